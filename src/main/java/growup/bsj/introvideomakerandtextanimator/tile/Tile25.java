/*
 * Sets up the tile25 animation: GROWUP_Tile takes the context, view and layout, and init() gives
 * it the tile25.json path under GROWUP_Constant.Tile_Folder followed by two text fields.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile25 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile25(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile25.json");

        // INTRO ANIMATION and VIDEO EFFECT are added as two separate fields, in that order, each
        // by its own one-argument call.
        addTextDelegateField("INTRO ANIMATION");
        addTextDelegateField("VIDEO EFFECT");
    }
}
