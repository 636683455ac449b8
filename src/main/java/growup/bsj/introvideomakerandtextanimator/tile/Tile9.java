/*
 * Sets up an intro tile that loads tile9.json, sets center-crop scaling on the animation view, and
 * registers one default string, "INTRO TITLE".
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile9 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile9(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        init(GROWUP_Constant.Tile_Folder + "/tile9.json");
        // Setting this after init(String) replaces whatever scale type the view had before, so the
        // animation fills the view and its edges may be cut off.
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addTextDelegateField("INTRO TITLE");
    }
}
