/*
 * Sets up the tile2 title tile: the constructor passes the context, animation view and layout to
 * GROWUP_Tile and keeps its own references, and init() gives the superclass tile2.json under
 * GROWUP_Constant.Tile_Folder and registers two text fields.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile2 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile2(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile2.json");

        // Both fields use the three-argument form, each passing its text twice plus "**", unlike
        // the one-argument calls in most other tiles.
        addTextDelegateField("INTRO", "INTRO", "**");
        addTextDelegateField("ANIMATION TITLE", "ANIMATION TITLE", "**");
    }
}
