/*
 * Sets up one intro-text animation tile. init() loads tile31.json from the tile folder through the
 * inherited init(String), then registers three default text strings with addTextDelegateField in a
 * fixed order.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile31 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile31(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        // With Tile_Folder at its initial value, the path built here is
        // "IntroEffects/tile31.json".
        init(GROWUP_Constant.Tile_Folder + "/tile31.json");
        addTextDelegateField("VIDEO ANIMATION");
        addTextDelegateField("YOURSITE.COM");
        addTextDelegateField("WWW.YOURSITE.COM");

    }
}
