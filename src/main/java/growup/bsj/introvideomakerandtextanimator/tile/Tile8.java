/*
 * Sets up an intro tile that loads tile8.json, switches the animation view to center-crop scaling,
 * and registers three default strings. init() reads its own animationView field, so the reference
 * stored by the constructor is the one that gets rescaled.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile8 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile8(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        init(GROWUP_Constant.Tile_Folder + "/tile8.json");
        // CENTER_CROP scales the animation uniformly until it fills the view on both axes, then
        // crops whatever overflows.
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addTextDelegateField("INTRO");
        addTextDelegateField("ANIMATION");
        addTextDelegateField("TITLE");
    }
}
