/*
 * Builds one text-entry row inside a given LinearLayout and ties it to a LottieAnimationView; the
 * row holds an EditText, a visibility toggle and a color swatch. The expected order is to
 * construct the object, optionally call setKeyPath, then call addText, which inflates the row,
 * sizes it, wires its listeners and returns the EditText. showColor and setVisibility use views
 * that addText creates, so they need it to have run first. Choosing a color recolors the swatch
 * and sets that color on the animation, either through keyPath or, when no key path is set, on
 * everything under the layer named by the placeholder. Hiding the row saves its text and blanks
 * the field, and showing it restores that text or falls back to the placeholder.
 */
package growup.bsj.introvideomakerandtextanimator.animutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import growup.bsj.introvideomakerandtextanimator.R;
import growup.bsj.introvideomakerandtextanimator.color.GROWUP_AmbilWarnaDialog;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

public class GROWUP_AddEditText {

    private static final String TAG="GROWUP_AddEditText";
    private Context context;
    private LinearLayout linearLayout;
    boolean visible;
    String currentText;
    public  String placeholder;

    /**
     * When set, this takes precedence over the placeholder-based path in showColor.
     */
    public KeyPath keyPath;
    private Boolean isMasked = false;
    public LottieAnimationView animationView;

    LinearLayout lmain,lcolor;
    private EditText et;
    ImageView ivvisible,ivcolor;
    /**
     * init replaces this with R.color.green, so the first dialog opens on green.
     */
    int color=Color.BLACK;

    Bitmap pbitmap;
    Drawable pointer;


    public GROWUP_AddEditText(Context context, LinearLayout linearLayout, String placeholder, LottieAnimationView animationView) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.placeholder = placeholder;
        this.animationView = animationView;
    }

    public void setKeyPath(String[] keys) {
        this.keyPath = new KeyPath(keys);
    }

    public void setMasked(Boolean masked) {
        isMasked = masked;
    }

    public EditText addText(){

        try {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the XML root's layout params are not applied, which is why forUI
            // sets the sizes explicitly.
            View view = vi.inflate(R.layout.growup_item_edittext, null);

            lmain=view.findViewById(R.id.linearemain);
            lcolor=view.findViewById(R.id.linearcolor);
            et=view.findViewById(R.id.ettheme);
            ivvisible=view.findViewById(R.id.ivvisibility);
            ivcolor=view.findViewById(R.id.ivcolor);

            forUI();
            init();

            linearLayout.addView(view);
        }catch (Exception e){
            e.printStackTrace();
            GROWUP_Helper.showLog("EEE",e.toString());
        }


        return et;
    }

    private void forUI() {
        GROWUP_Ui.setHeightWidth(context,lmain,1022,140);
        GROWUP_Ui.setMarginBottom(context,lmain,12);
        GROWUP_Ui.setHeightAsBoth(context,ivvisible,70);
        GROWUP_Ui.setMarginLeft(context,ivvisible,40);
        GROWUP_Ui.setPadding(context,et, 40, 0,40, 0);

        GROWUP_Ui.setHeightAsBoth(context,ivcolor,62);

    }


    private void init() {

        visible=true;
        color=context.getResources().getColor(R.color.green);

        et.setSingleLine();
        et.setHint(placeholder);
        // The AllCaps filter applies to typed text and to setText, so a restored placeholder is
        // also upper-cased.
        et.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);



        pointer=context.getResources().getDrawable(R.drawable.color_pointer);
        // Tints the pointer drawable with the current color into a 62 by 62 bitmap for the swatch.
        pbitmap=convertToBitmap(pointer,62,62,color);
        ivcolor.setImageBitmap(pbitmap);

        ivvisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, with "HELLO" in the field, hiding leaves the field empty and
                // currentText set to "HELLO", and showing it again puts "HELLO" back.
                if(visible){
                    currentText=et.getText().toString();
                    et.setText("");
                    visible=false;
                }else{

                    // An empty saved text, or none when setVisibility(false) hid the row, falls
                    // back to the placeholder, so the row never comes back blank.
                    if(currentText==null || currentText.equals(""))
                        et.setText(placeholder);
                    else
                        et.setText(currentText);

                    visible=true;
                }

                // The icon is chosen from the new state after the toggle.
                int mimg=visible? R.drawable.visible: R.drawable.invisible;
                ivvisible.setImageResource(mimg);
            }
        });

        lcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the swatch opens the picker without alpha support.
                showColor(false);
            }
        });

    }

    public void showColor(boolean supportsAlpha) {

        GROWUP_AmbilWarnaDialog dialog = new GROWUP_AmbilWarnaDialog(context, supportsAlpha, color, new GROWUP_AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(GROWUP_AmbilWarnaDialog dialog, int c) {

                // Storing the color makes the next dialog open on it.
                color = c;
                pbitmap=convertToBitmap(pointer,62,62,color);
                ivcolor.setImageBitmap(pbitmap);

                if (keyPath != null) {
                    animationView.addValueCallback(
                            keyPath,
                            LottieProperty.COLOR,
                            new LottieValueCallback<>(color)
                    );
                } else {
                    // In Lottie, "**" matches all nested content, so the color applies to every
                    // element under the layer whose name equals the placeholder.
                    animationView.addValueCallback(
                            new KeyPath(placeholder, "**"),
                            LottieProperty.COLOR,
                            new LottieValueCallback<>(color)
                    );
                }

                dialog.getDialog().dismiss();

            }

            @Override
            public void onCancel(GROWUP_AmbilWarnaDialog dialog) {
                dialog.getDialog().dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Updates only the flag and the icon, leaving the field's text untouched and currentText
     * unsaved. A later tap then clears the field, or restores the placeholder when no text was
     * saved before.
     */
    public void setVisibility(boolean visibility){
        visible=visibility;
        int mimg=visible? R.drawable.visible: R.drawable.invisible;
        ivvisible.setImageResource(mimg);
    }


    /**
     * This will convert the original drawable to whatever color we choose
     */
    public  Bitmap convertToBitmap(Drawable pointer, int W, int H, int c) {
        // SRC_IN keeps the drawable's shape, taken from its alpha, but replaces its color with c.
        // The filter stays set on the shared drawable after this call.
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pointer.setBounds(0, 0, W, H);
        pointer.setColorFilter(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_IN));
        pointer.draw(canvas);
        return bitmap;
    }
}
