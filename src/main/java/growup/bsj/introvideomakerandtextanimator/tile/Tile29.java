/*
 * Builds the tile29 animation: the constructor forwards its three arguments to GROWUP_Tile, and
 * init() names tile29.json under GROWUP_Constant.Tile_Folder and then registers two text fields.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile29 extends GROWUP_Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile29(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout){
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init(){
        init(GROWUP_Constant.Tile_Folder + "/tile29.json");

        // The first field starts as the single letter A and the second as VIDEO EFFECT, each
        // through a separate one-argument call, in that order.
        addTextDelegateField("A");
        addTextDelegateField("VIDEO EFFECT");
    }
}
