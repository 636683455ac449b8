/*
 * Sets up an intro tile that loads tile6.json through the inherited init(String) and registers the
 * same three default strings as Tile5; only the asset differs.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile6 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile6(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        // The asset is loaded before any text field is added, the same order every tile class here
        // follows.
        init(GROWUP_Constant.Tile_Folder + "/tile6.json");
        addTextDelegateField("INTRO");
        addTextDelegateField("ANIMATION");
        addTextDelegateField("TITLE");
    }
}
