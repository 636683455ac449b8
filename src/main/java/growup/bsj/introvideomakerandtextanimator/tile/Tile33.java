/*
 * Sets up an intro tile: init() loads tile33.json from the tile folder through the inherited
 * init(String) and registers two default strings, "ANIMATION" then "VIDEO EFFECT".
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile33 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    /**
     * Hands all three views to GROWUP_Tile and also keeps its own references to them in private
     * fields.
     */
    public Tile33(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        init(GROWUP_Constant.Tile_Folder + "/tile33.json");
        addTextDelegateField("ANIMATION");
        addTextDelegateField("VIDEO EFFECT");
    }
}
