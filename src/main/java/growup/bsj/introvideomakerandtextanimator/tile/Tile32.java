/*
 * Sets up an intro tile that loads tile32.json through the inherited init(String), then registers
 * two default strings: a quote line followed by an author line.
 */
package growup.bsj.introvideomakerandtextanimator.tile;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_Tile;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;

public class Tile32 extends GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile32(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    public void init() {
        init(GROWUP_Constant.Tile_Folder + "/tile32.json");
        // Both strings are passed exactly as written, including the double space here and the
        // leading space of the next one.
        addTextDelegateField("LIFE IS  TRYING THINGS TO SEE IF THEY WORK.");
        addTextDelegateField(" AUTHOR");
    }
}
