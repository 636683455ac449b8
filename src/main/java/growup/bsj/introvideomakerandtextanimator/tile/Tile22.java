/*
 * Sets up the tile22 title tile: init() gives GROWUP_Tile the tile22.json path built from
 * GROWUP_Constant.Tile_Folder, then registers three text fields one after another.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile22 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile22(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile22.json");

        // Three separate one-argument calls, so TITLE, ANIMATION and INTRO become distinct fields,
        // added in that order, reversed from the wording used in Tile14.
        addTextDelegateField("TITLE");
        addTextDelegateField("ANIMATION");
        addTextDelegateField("INTRO");
    }
}
