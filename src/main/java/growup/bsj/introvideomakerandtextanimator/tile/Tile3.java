/*
 * Sets up the tile3 intro tile, with init() giving GROWUP_Tile the tile3.json path under
 * GROWUP_Constant.Tile_Folder and adding one text field, and overrides the one-argument
 * addTextDelegateField so that each field added through this object also switches the animation
 * view to center-crop scaling.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile3 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile3(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile3.json");

        addTextDelegateField("INTRO VIDEO");
    }

    /**
     * Chosen by dynamic dispatch, so init()'s call lands here, as would any call to this signature
     * made from GROWUP_Tile on this object; the superclass version runs first and CENTER_CROP is
     * then applied, once per call.
     */
    @Override
    public void addTextDelegateField(@NonNull String KeyMatch) {
        super.addTextDelegateField(KeyMatch);
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
