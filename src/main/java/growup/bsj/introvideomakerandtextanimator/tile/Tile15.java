/*
 * Sets up the tile15 animation: the superclass receives the context, view and layout, and init()
 * passes it tile15.json from GROWUP_Constant.Tile_Folder before adding one text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile15 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile15(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    /**
     * Call after construction; the asset path is handed over first and the single text field added
     * second, matching the other tiles.
     */
    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile15.json");

        addTextDelegateField("INTRO ANIMATION");
    }
}
