/*
 * Prepares the tile16 intro tile: the constructor forwards its three arguments to GROWUP_Tile and
 * keeps copies, and init() gives the superclass tile16.json under GROWUP_Constant.Tile_Folder plus
 * one text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile16 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile16(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile16.json");

        // Only a single field is registered, holding just the word INTRO as its starting text.
        addTextDelegateField("INTRO");
    }
}
