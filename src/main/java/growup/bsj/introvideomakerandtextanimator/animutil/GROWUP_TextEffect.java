/*
 * Loads a text effect class by name from the app package's tile subpackage through reflection and
 * drives it against a LottieAnimationView and a LinearLayout. init must run first, because every
 * other call uses the class and instance it stores. startAnimation calls the effect's own
 * no-argument init. getEditFields and setEditFields reach methods declared on the effect's direct
 * superclass. Reflection failures propagate to the caller.
 */
package growup.bsj.introvideomakerandtextanimator.animutil;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class GROWUP_TextEffect {

    private Class mClass;
    private Object effectInstance;

    private Context context;
    private LottieAnimationView animationView;
    private String effectName;
    private LinearLayout linearLayout;

    public GROWUP_TextEffect(Context context, String effectName, LottieAnimationView lottieAnimationView, LinearLayout linearLayout){
        this.context=context;
        this.effectName = effectName;
        this.animationView=lottieAnimationView;
        this.linearLayout=linearLayout;

    }

    public String getEffectName() {
        return effectName;
    }

    public void init() throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, ClassNotFoundException {

        // Effect classes are looked up by name in the app's tile package
        Class effectClass = Class.forName(context.getPackageName() +".tile."+ effectName);
        // The effect needs a constructor taking exactly (Context, LottieAnimationView,
        // LinearLayout).
        Object effect = effectClass.getDeclaredConstructor(Context.class, LottieAnimationView.class, LinearLayout.class).newInstance(context, animationView, linearLayout);
        mClass = effectClass;
        effectInstance = effect;

    }

    public void startAnimation() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        // Only an init declared on the effect class itself is found, not one it inherits.
        Method method = mClass.getDeclaredMethod("init");
        method.invoke(effectInstance);
    }

    public List<EditText> getEditFields() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // The lookup is on the direct superclass only, so the effect must extend the class that
        // declares getEditTexts. The cast is unchecked.
        Method method = mClass.getSuperclass().getDeclaredMethod("getEditTexts");
        return (List<EditText>) method.invoke(effectInstance);
    }

    public void setEditFields(List<EditText> editTexts) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // The parameter type is matched by the runtime class of the list passed. For example, an
        // ArrayList matches only a setEditTexts(ArrayList) declared on the superclass, and any
        // other type raises NoSuchMethodException.
        Method method = mClass.getSuperclass().getDeclaredMethod("setEditTexts", editTexts.getClass());
        method.invoke(effectInstance, editTexts);
    }

    public Class getmClass() {
        return mClass;
    }

    public Object getEffectInstance() {
        return effectInstance;
    }

}
