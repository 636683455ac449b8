package growup.bsj.introvideomakerandtextanimator.animutil;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.TextDelegate;

import java.util.ArrayList;

/**
 * Base of every tile: plays one animation from assets and adds one editable row per text layer,
 * whose text replaces that layer's text in the animation as the user types.
 */
public class GROWUP_Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;
    private TextDelegate textDelegate;
    private ArrayList<EditText> editTexts = new ArrayList<>();

    public GROWUP_Tile(@NonNull Context context, @NonNull LottieAnimationView animationView, @NonNull LinearLayout linearLayout) {
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
    }

    /**
     * Loads the animation at this asset path into the view and plays it in a loop.
     */
    public void init(String assetName) {
        animationView.setAnimation(assetName);
        textDelegate = new TextDelegate(animationView);
        animationView.setTextDelegate(textDelegate);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
    }

    /**
     * Adds a row for the text layer whose text is exactly KeyMatch; its colour goes to the layer
     * named KeyMatch.
     */
    public void addTextDelegateField(@NonNull String KeyMatch) {
        addRow(new GROWUP_AddEditText(context, linearLayout, KeyMatch, animationView));
    }

    /**
     * Adds a row for the text layer whose text is exactly KeyMatch; its colour goes to the key path
     * layer / child.
     */
    public void addTextDelegateField(@NonNull String KeyMatch, @NonNull String layer, @NonNull String child) {
        GROWUP_AddEditText row = new GROWUP_AddEditText(context, linearLayout, KeyMatch, animationView);
        row.setKeyPath(new String[]{layer, child});
        addRow(row);
    }

    private void addRow(final GROWUP_AddEditText row) {
        EditText et = row.addText();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textDelegate.setText(row.placeholder, s.toString());
            }
        });
        et.setText(row.placeholder);
        editTexts.add(et);
    }

    public ArrayList<EditText> getEditTexts() {
        return editTexts;
    }

    public void setEditTexts(ArrayList<EditText> editTexts) {
        this.editTexts = editTexts;
    }
}
