/*
 * Loads a background class by name at runtime through reflection and runs it against a
 * LottieAnimationView. init must run before startAnimation: it resolves the class under the app
 * package's texture subpackage and builds an instance through its (Context, LottieAnimationView)
 * constructor. startAnimation then calls that instance's own no-argument init. Every reflection
 * failure propagates to the caller.
 */
package growup.bsj.introvideomakerandtextanimator.animutil;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GROWUP_DynamicBg {

    private Class mClass;
    private Object classInstance;

    private Context context;
    private LottieAnimationView animationView;
    private String className;

    public GROWUP_DynamicBg(Context context, String backgroundName, LottieAnimationView lottieAnimationView){
        this.context=context;
        this.className = backgroundName;
        this.animationView=lottieAnimationView;
    }

    public String getClassName() {
        return className;
    }

    public void init() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {

        // Background classes are looked up by name in the app's texture package
        Class backgroundClass = Class.forName(context.getPackageName() +".texture."+ className);
        // The target class needs a constructor with exactly these two parameter types.
        Object background = backgroundClass.getDeclaredConstructor(Context.class, LottieAnimationView.class).newInstance(context, animationView);
        mClass = backgroundClass;
        classInstance = background;

    }

    public void startAnimation() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getDeclaredMethod finds only methods declared on that class itself, not inherited ones.
        Method method = mClass.getDeclaredMethod("init");
        method.invoke(classInstance);
    }


}
