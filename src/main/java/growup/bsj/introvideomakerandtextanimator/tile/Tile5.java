/*
 * Sets up an intro tile that loads tile5.json through the inherited init(String) and registers
 * three one-word default strings, INTRO, ANIMATION and TITLE, in that order.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile5 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    /**
     * Passes the context, animation view and layout to GROWUP_Tile and keeps its own references to
     * the same objects.
     */
    public Tile5(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        init(GROWUP_Constant.Tile_Folder + "/tile5.json");
        addTextDelegateField("INTRO");
        addTextDelegateField("ANIMATION");
        addTextDelegateField("TITLE");
    }
}
