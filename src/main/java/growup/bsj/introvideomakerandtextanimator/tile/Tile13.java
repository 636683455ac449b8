/*
 * Sets up the tile13 animation: init() gives GROWUP_Tile the tile13.json path under
 * GROWUP_Constant.Tile_Folder, then makes the view fill its bounds with center-crop scaling and
 * registers one text field.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile13 extends GROWUP_Tile {
    private Context context;
    /**
     * Holds the view also passed to super, so the scale change in init() acts on the superclass's
     * view.
     */
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile13(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile13.json");

        // Comes after init(String), overriding any scale type that call set; CENTER_CROP keeps the
        // aspect ratio and crops overflow rather than leaving empty margins.
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addTextDelegateField("INTRO TITLE");
    }
}
