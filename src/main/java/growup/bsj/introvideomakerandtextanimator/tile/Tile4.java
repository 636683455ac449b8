/*
 * Sets up an intro tile backed by tile4.json. init() loads the asset through the inherited
 * init(String), then adds two default strings, a main title and a second title line, in that
 * order.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile4 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile4(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        // The asset path is Tile_Folder plus "/tile4.json", so reassigning Tile_Folder changes
        // where this tile loads from.
        init(GROWUP_Constant.Tile_Folder + "/tile4.json");
        new TextDelegate(animationView);
        addTextDelegateField("INTRO ANIMATION");
        addTextDelegateField("VIDEO TITLE");
    }
}
