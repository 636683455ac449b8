/*
 * Shows a full-screen exit dialog whose confirm image, when tapped, closes this activity and the
 * activities below it in the task that share its affinity.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Exit extends Activity
{


    ImageView yes;
    LinearLayout lay;
    private boolean isFirstDone= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.exit_dialog);


        yes = findViewById(R.id.ivok);

        lay = findViewById(R.id.lay);
        // Sizes scale from a 1080x1920 reference screen with truncating integer division: on a
        // 720x1280 display the button is 720*423/1080 = 282 by 1280*104/1920 = 69 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 423) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 104) / 1920);

        layoutParams.gravity = Gravity.CENTER;
        yes.setLayoutParams(layoutParams);


        // The container keeps the button's width but is 200/1920 of the screen tall, centred
        // horizontally and pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 423) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 200) / 1920);

        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lay.setLayoutParams(layoutParams2);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

    }
}
