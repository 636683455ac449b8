/*
 * Sets up the tile18 title tile: the superclass takes the context, view and layout, and init()
 * hands it the tile18.json path under GROWUP_Constant.Tile_Folder before adding one text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile18 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile18(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        // The asset path is built by appending the file name to GROWUP_Constant.Tile_Folder,
        // giving tile18.json inside that folder, and the single field is added after it.
        init(GROWUP_Constant.Tile_Folder + "/tile18.json");

        addTextDelegateField("INTRO VIDEO");
    }
}
