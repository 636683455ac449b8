/*
 * Prepares the tile12 title tile: the superclass gets the context, view and layout, and init()
 * hands it tile12.json from GROWUP_Constant.Tile_Folder, sets center-crop scaling on the view and
 * adds one text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile12 extends GROWUP_Tile {
    private Context context;
    /**
     * Same view object the superclass received; init() reads it here to change scaling.
     */
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile12(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile12.json");

        // Placed after the asset call so a scale type chosen there does not survive; CENTER_CROP
        // fills the view and trims the edges that fall outside it.
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addTextDelegateField("INTRO ANIMATION");
    }
}
