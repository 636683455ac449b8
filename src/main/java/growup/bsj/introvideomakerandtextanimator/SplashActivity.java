/*
 * Shows a splash screen with a GIF and a heading sized in proportion to the screen. It asks for
 * storage read and write permission on API 23 and later. Once every permission is granted, it
 * waits four seconds and then opens GROWUP_Home. A denial or an empty permission result closes the
 * app from this screen. The class also holds the static adAction code that other screens use
 * around interstitial dismissal.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends Activity {

    GifImageView gif;
    ImageView heading;
    final int REQUEST_CODE = 101;
    /**
     * The action that waits for the interstitial being shown, shared by GROWUP_Preview, GROWUP_Crop
     * and GROWUP_IntroEdit. Each sets its own code just before show(), and the dismissal sets -1
     * once it has run that action.
     */
    public static int adAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gif = findViewById(R.id.gif);
        heading = findViewById(R.id.heading);

        // Width and height are scaled separately from an 800 x 800 design on a 1080 x 1920
        // reference. On 720 x 1280 that gives 533 x 533, and the GIF is centred.
        gif.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, getResources().getDisplayMetrics().heightPixels * 800 / 1920));
        ((RelativeLayout.LayoutParams) gif.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        // The heading is 702 x 269 on the same reference, centred horizontally and placed below
        // the GIF.
        heading.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 702 / 1080, getResources().getDisplayMetrics().heightPixels * 269 / 1920));
        ((RelativeLayout.LayoutParams) heading.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) heading.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.gif);

        checkPermissions();
    }

    private void checkPermissions() {
        String[] Permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Above LOLLIPOP_MR1 means API 23 and later, where dangerous permissions are requested at
        // run time. Older versions grant them at install and go straight on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(Permission, REQUEST_CODE);
        } else {
            onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty result means the request was interrupted, and this is treated like a
            // denial.
            if (grantResults.length > 0) {
                boolean Granted = true;
                // One denied permission is enough to close the screen.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        Granted = false;
                        break;
                    }
                }
                if (Granted) {
                    onSuccess();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    public void onSuccess() {
        // The Handler is tied to the main thread's looper, so the navigation runs there after 4000
        // ms. Finishing the splash keeps back from returning to it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, GROWUP_Home.class);
                startActivity(i);
                finish();
            }
        }, 4000);
    }
}
