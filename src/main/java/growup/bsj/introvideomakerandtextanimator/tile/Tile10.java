/*
 * Configures the tile10 animation by passing the shared context, view and layout up to
 * GROWUP_Tile; init() then names tile10.json under GROWUP_Constant.Tile_Folder and adds a single
 * text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile10 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile10(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    /**
     * The asset path goes to the superclass first and the text field second, the same order every
     * TileN class here follows.
     */
    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile10.json");

        addTextDelegateField("INTRO VIDEO ANIMATION");
    }
}
