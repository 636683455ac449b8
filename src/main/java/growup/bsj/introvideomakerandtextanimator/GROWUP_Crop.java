/*
 * Lets the user crop an image, given as a URI string in the "path" extra, to the aspect ratio
 * named by the "ratio" extra, with flip and rotate buttons, and returns the resulting path.
 * option() shows a Facebook interstitial if one is ready, with SplashActivity.adAction set to 1,
 * and the crop starts when that ad is dismissed. Otherwise the crop starts at once. The cropped
 * bitmap arrives in onCropImageComplete and is saved by SaveBitmap on a background thread, which
 * stores the new file path in the shared path field and then calls onBackPressed to finish with
 * RESULT_OK.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class GROWUP_Crop extends AppCompatActivity implements
        CropImageView.OnCropImageCompleteListener {

    Uri uri;
    int ratio;
    String path;
    CropImageView civ;
    LinearLayout lbtm;
    ImageView ivdone, ivfh, ivfv, ivrl, ivrr;
    TextView header;
    Context context;
    int width;
    int height;
    RelativeLayout relpbar;
    InterstitialAd interstitialAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_crop);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        loadInterstitialFB();

        header = findViewById(R.id.my_header_text);
        ivdone = findViewById(R.id.ivoption);

        civ = findViewById(R.id.cropImageView);
        lbtm = findViewById(R.id.lcropbottom);
        ivfh = findViewById(R.id.ivfh);
        ivfv = findViewById(R.id.ivfv);
        ivrl = findViewById(R.id.ivrl);
        ivrr = findViewById(R.id.ivrr);
        relpbar = findViewById(R.id.relpbar);

        width = GROWUP_Helper.getWidth(context);
        height = GROWUP_Helper.getHeight(context);

        forUI();
        init();
    }

    private void forUI() {
        // Lays out the crop view and bottom bar through GROWUP_Ui in reference units, with the
        // same size, 90, for all four tool icons.
        GROWUP_Ui.setMargins(context, civ, 37, 33, 37, 33);

        GROWUP_Ui.setHeight(context, lbtm, 200);
        GROWUP_Ui.setHeightAsBoth(context,ivfh, 90);
        GROWUP_Ui.setHeightAsBoth(context,ivfv, 90);
        GROWUP_Ui.setHeightAsBoth(context,ivrl, 90);
        GROWUP_Ui.setHeightAsBoth(context,ivrr, 90);
    }

    private void init() {

        header.setText(R.string.crop);
        ivdone.setVisibility(View.VISIBLE);

        uri = Uri.parse(getIntent().getStringExtra("path"));
        // A missing extra defaults to RATIO_LANDSCAPE, which is 16:9. Any other code leaves
        // the aspect ratio unchanged.
        ratio = getIntent().getIntExtra("ratio", GROWUP_Constant.RATIO_LANDSCAPE);
        // path starts as the input URI string, so backing out before any crop hands the original
        // image back.
        path = uri.toString();

        switch (ratio){
            case GROWUP_Constant.RATIO_LANDSCAPE:
                civ.setAspectRatio(16,9);
                break;

            case GROWUP_Constant.RATIO_SQUARE:
                civ.setAspectRatio(1,1);
                break;

            case GROWUP_Constant.RATIO_PORTRAIT:
                civ.setAspectRatio(9,16);
                break;
        }

        // The image loads asynchronously, and the listener set next receives the result of every
        // getCroppedImageAsync call.
        civ.setImageUriAsync(uri);
        civ.setOnCropImageCompleteListener(this);
    }


    public void option(View v){
        // The progress overlay stays up through the ad and the save, and only
        // SaveBitmap.onPostExecute hides it again.
        relpbar.setVisibility(View.VISIBLE);

        if (interstitialAd != null && interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated()) {
            // The flag tells the dismissal listener that this ad was shown for a pending crop.
            SplashActivity.adAction=1;
            interstitialAd.show();
        } else {
            civ.getCroppedImageAsync();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Bitmap bitmap = result.getBitmap();
        // Saving runs in a background task so the file write does not block the UI thread.
        new SaveBitmap(context, bitmap).execute();
    }

    public void fliph(View v){
        civ.flipImageHorizontally();
    }

    public void flipv(View v){
        civ.flipImageVertically();
    }

    public void rotatel(View v){
        // Rotates a quarter turn in the opposite direction to rotater.
        civ.rotateImage(-90);
    }

    public void rotater(View v){
        civ.rotateImage(90);
    }

    public int getWidth(int i) {
        return (width * i) / 1080;
    }

    public int getHeight(int i) {
        return (height * i) / 1920;
    }

    public void back(View v) {
        onBackPressed();
    }

    public void nothing(View v) {

    }

    @Override
    public void onBackPressed() {
        // Every exit returns RESULT_OK with path, which holds the cropped file after a save or the
        // original URI string if nothing was cropped.
        Intent i = new Intent();
        i.putExtra("path", path);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial together with the activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }




    private void loadInterstitialFB(){

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_fullscreen_crop_id));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // crop only when the ad was shown from option()
                if (SplashActivity.adAction==1) {
                    civ.getCroppedImageAsync();
                    // Resetting the flag keeps a later dismissal from starting another crop.
                    SplashActivity.adAction=-1;
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "onError: " +adError );
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Loading starts in onCreate so the ad can be ready by the time option() checks it.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }



    /**
     * Declared as an inner, non-static class so it can write the activity's path field and reach
     * relpbar and onBackPressed.
     */
    public class SaveBitmap extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap;
        Context context;

        SaveBitmap(Context context, Bitmap bitmap){
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread, and path is read only afterwards, by onBackPressed on the
            // main thread once onPostExecute runs.
            path = GROWUP_Helper.saveCropBitmap(context,bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the overlay shown by option() and finishes, returning the saved path.
            relpbar.setVisibility(View.GONE);
            onBackPressed();
        }
    }
}
