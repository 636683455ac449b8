/*
 * Configures the tile23 animation: the superclass receives the context, view and layout, and
 * init() hands it tile23.json under GROWUP_Constant.Tile_Folder before registering three text
 * fields.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile23 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile23(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile23.json");

        // VIDEO, ANIMATION and TITLE are registered as three distinct fields, in that order,
        // through one call each rather than one combined string.
        addTextDelegateField("VIDEO");
        addTextDelegateField("ANIMATION");
        addTextDelegateField("TITLE");
    }
}
