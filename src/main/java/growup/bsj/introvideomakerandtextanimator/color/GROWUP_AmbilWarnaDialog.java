/*
 * Builds a colour picker in the constructor: a vertical layout with a swatch and one 0 to 255
 * slider per channel, each slider writing its channel into the shared argb array and repainting
 * the swatch. OK hands the colour built from argb to the listener's onOk, while Cancel, the back
 * key or a tap outside go to onCancel. Nothing appears until show() is called, and getDialog()
 * gives the built AlertDialog.
 */
package growup.bsj.introvideomakerandtextanimator.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker: one slider for each of red, green and blue (and alpha when supportsAlpha),
 * starting from the given colour, a swatch of the colour, OK and Cancel.
 */
public class GROWUP_AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(GROWUP_AmbilWarnaDialog dialog);

        void onOk(GROWUP_AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final View swatch;
    /**
     * Channels in alpha, red, green, blue order, 0 to 255 each; the sliders write into it and
     * getColor reads it, so the swatch and the OK result come from the same values.
     */
    private final int[] argb;

    public GROWUP_AmbilWarnaDialog(Context context, boolean supportsAlpha, int color, final OnAmbilWarnaListener listener) {
        // Without alpha support the alpha slot is fixed at 255, so the result is opaque whatever
        // the input alpha: 0x80FF0000 gives {255, 255, 0, 0}, and OK returns opaque red.
        argb = new int[]{supportsAlpha ? Color.alpha(color) : 255, Color.red(color), Color.green(color), Color.blue(color)};

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        // Starting at 1 skips the alpha slider, so without alpha the sliders are red, green and
        // blue, in that order.
        for (int i = supportsAlpha ? 0 : 1; i < 4; i++) {
            final int channel = i;
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(255);
            // The progress is set before the listener is attached, so this does not call
            // showColor; the single call after the loop paints the starting colour.
            seekBar.setProgress(argb[channel]);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    argb[channel] = progress;
                    showColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        showColor();

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(GROWUP_AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(GROWUP_AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(GROWUP_AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    private int getColor() {
        return Color.argb(argb[0], argb[1], argb[2], argb[3]);
    }

    private void showColor() {
        swatch.setBackgroundColor(getColor());
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
