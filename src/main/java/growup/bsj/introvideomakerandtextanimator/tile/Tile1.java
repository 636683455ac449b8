/*
 * Sets up the tile1 animated title: the constructor hands the context, animation view and layout
 * to GROWUP_Tile and also keeps its own references, then init() gives the superclass the
 * tile1.json path under GROWUP_Constant.Tile_Folder and registers one editable text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile1 extends GROWUP_Tile {
    private static final String TAG = "Tile1";
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile1(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        init(GROWUP_Constant.Tile_Folder + "/tile1.json");

        // Uses the three-argument form, passing the same text twice plus the "**" pattern, where
        // most other tiles pass the text alone.
        addTextDelegateField("INTRO ANIMATION", "INTRO ANIMATION", "**");
    }
}
