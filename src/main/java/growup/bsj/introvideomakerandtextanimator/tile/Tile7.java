/*
 * Sets up the simplest intro tile here: init() loads tile7.json through the inherited init(String)
 * and registers a single default string.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile7 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile7(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        // With Tile_Folder unchanged this resolves to "IntroEffects/tile7.json", and only one
        // default string follows it.
        init(GROWUP_Constant.Tile_Folder + "/tile7.json");
        addTextDelegateField("INTRO ANIMATION");
    }
}
