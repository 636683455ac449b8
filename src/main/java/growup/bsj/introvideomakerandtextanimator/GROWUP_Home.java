/*
 * Home screen that sizes its buttons, asks for storage permissions and shows two kinds of Facebook
 * Audience Network ads. A native ad is requested once in onCreate and drawn into the layout by
 * inflateAd; the logo image stands in for it when the device is offline or the ad fails. Each of
 * start and creation shows a non-cancelable progress dialog, loads the shared interstitial, shows
 * it once loaded, and opens the next screen when it is dismissed or fails. A new interstitial
 * object is built only after a dismissal, and onResume clears the temporary folder that the
 * template screen downloads into.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GROWUP_Home extends AppCompatActivity {
    ImageView ivlogo,ivstart,ivmy,ivs,ivr,ivp;
    Context context;
    LinearLayout lhome;
    ProgressDialog progress;
    private LinearLayout adViewFBNative;
    private InterstitialAd interstitialAdFB;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    /**
     * Must match the check in onRequestPermissionsResult; a result carrying another code is
     * ignored.
     */
    final int REQUEST_CODE = 101;
    /**
     * Screen size in pixels, read once in onCreate, used by getWidth and getHeight to scale design
     * values.
     */
    int width, height;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        ivlogo=findViewById(R.id.ivlogo);
        lhome=findViewById(R.id.linearhome);
        ivstart=findViewById(R.id.ivstart);
        ivmy=findViewById(R.id.ivcreation);
        ivs=findViewById(R.id.ivshare);
        ivr=findViewById(R.id.ivrate);
        ivp=findViewById(R.id.ivpp);

        // The interstitial object must exist before start or creation can call loadAd on it.
        // loadNativeAdFB hides the logo, and the network check below shows it again when offline.
        loadInterstitialFB();
        loadNativeAdFB();
        if(!isNetworkAvailable()){
            ivlogo.setVisibility(View.VISIBLE);
        }
        width= GROWUP_Helper.getWidth(context);
        height= GROWUP_Helper.getHeight(context);

        // Must run after the views are looked up, since it resizes them using the design numbers
        // passed in.
        forUI();

        // The permission prompt is shown every time this activity is created; a denial closes it
        // in onRequestPermissionsResult.
        checkPermissions();

        init();
    }

    private void forUI() {
        GROWUP_Ui.setWidthAsHeight(context,ivlogo,1080,1053);
        GROWUP_Ui.setMargins(context,lhome,0,50,0,100);
        GROWUP_Ui.setHeightAsWidth(context,ivstart,277,331);
        GROWUP_Ui.setHeightAsWidth(context,ivmy,277,331);
        GROWUP_Ui.setHeightAsBoth(context,ivs,140);
        GROWUP_Ui.setHeightAsBoth(context,ivp,140);
        GROWUP_Ui.setHeightAsBoth(context,ivr,140);
    }

    private void init() {

    }

    /**
     * Click handler for the start button: a progress dialog covers the wait, then the listener
     * below decides when GROWUP_IntroList opens. If the ad never calls back, the dialog stays up
     * because it cannot be cancelled.
     */
    public void start(View v){
        DisplayProgress();
        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Navigation and the replacement ad are run on the UI thread, so the new screen
                // opens only after the ad is closed.
                GROWUP_Home.this.runOnUiThread(new Runnable() {
                    public void run() {
                        startActivity(new Intent(context, GROWUP_IntroList.class));
                        // The shown ad is used up, so a new unloaded instance is built for the
                        // next click.
                        loadInterstitialFB();
                    }
                });
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Without an ad the user still reaches the template list. The dialog is closed
                // here because nothing else would close it.
                progress.dismiss();
                startActivity(new Intent(context, GROWUP_IntroList.class));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The dialog is closed before show so it does not stay behind the full-screen ad.
                progress.dismiss();
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
            // Every click triggers a fresh load on the current instance; the listener passed here
            // owns what happens next.
            interstitialAdFB.loadAd(
                    interstitialAdFB.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

    }
    /**
     * Same flow as start, but it ends in GROWUP_MyCreation.
     */
    public void creation(View v){
        DisplayProgress();
        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                GROWUP_Home.this.runOnUiThread(new Runnable() {
                    public void run() {
                        startActivity(new Intent(context, GROWUP_MyCreation.class));
                        loadInterstitialFB();
                    }
                });
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progress.dismiss();
                startActivity(new Intent(context, GROWUP_MyCreation.class));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                progress.dismiss();
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAdFB.loadAd(
                interstitialAdFB.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
    public void share(View v){
        GROWUP_Helper.share(context);
    }

    public void rate(View v){
        GROWUP_Helper.rate(context);
    }
    public void privacy(View v){
        // The privacy screen is opened only with a connection; otherwise a long toast is shown
        // instead.
        if(isNetworkAvailable())
            startActivity(new Intent(context,GROWUP_PrivacyPolicy.class));
        else
            Toast.makeText(context,"Please Connect to Internet", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the temp folder each time this screen returns, which removes a template video
        // left by GROWUP_IntroList. Any exception is swallowed so a missing folder cannot stop the
        // resume.
        try {
            String tempFolder = GROWUP_Helper.getTempFolder(context);
            GROWUP_Helper.deleteFolder(new File(tempFolder));
        }catch (Exception e){}
    }

    private void checkPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime prompts exist only above API 22; older devices got the permissions at install
        // and go straight to onSuccess.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty result array means the request was interrupted, which is treated like a
            // denial.
            if (grantResults.length > 0) {
                for (int per : grantResults) {
                    // One denied permission is enough to finish the activity.
                    if (per != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }

                onSuccess();
            } else {
                finish();
            }
        }
    }

    /**
     * Empty hook called once all storage permissions are granted.
     */
    public void onSuccess() {
    }
    /**
     * Scales a value from a 1080-wide design, with integer division: on a 720-pixel-wide screen,
     * getWidth(26) = 720*26/1080 = 17.
     */
    public int getWidth(int width) {
        return (this.width * width) / 1080;
    }

    /**
     * Same scaling against a 1920-high design: on a 1280-pixel-high screen, getHeight(110) =
     * 140800/1920 = 73.
     */
    public int getHeight(int height) {
        return (this.height * height) / 1920;
    }
    public void back(View v){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Closes this activity and any below it in the same task, so back from home leaves the app
        // rather than returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ads with the activity.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void DisplayProgress() {

        // A new dialog replaces the field on each call. Being non-cancelable, it goes away only
        // when an ad callback dismisses it.
        progress=new ProgressDialog(this);
        progress.setMessage("Showing Ads...");
        progress.setCancelable(false);
        progress.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports being connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public void loadInterstitialFB(){
        // The ad that was shown is released before the next one takes its place.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB=new InterstitialAd(GROWUP_Home.this,getString(R.string.fb_fullscreen_home_id));
    }
    private void loadNativeAdFB(){
        // The logo is hidden while the ad loads; onError shows it again.
        findViewById(R.id.ivlogo).setVisibility(View.INVISIBLE);

        nativeAd=new NativeAd(GROWUP_Home.this,getString(R.string.fb_native_home_id));
        NativeAdListener nativeAdListener=new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                findViewById(R.id.ivlogo).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current one, including after
                // nativeAd has been cleared.
                if (nativeAd == null || nativeAd!= ad) {
                    return;
                }
                findViewById(R.id.ivlogo).setVisibility(View.INVISIBLE);

                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }
    private void inflateAd(NativeAd nativeAd) {
        // Detaches views registered earlier for this ad before new ones are bound.
        nativeAd.unregisterView();


        nativeAdLayout=findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(GROWUP_Home.this);
        // Inflated without attaching so the parameters come from the container, then added
        // explicitly on the next line.
        adViewFBNative = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adViewFBNative);

        // Looked up from the activity after the ad view is added, so it is found whether it sits
        // in the activity layout or in the inflated ad layout.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(GROWUP_Home.this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adViewFBNative.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adViewFBNative.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adViewFBNative.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adViewFBNative.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adViewFBNative.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adViewFBNative.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adViewFBNative.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Kept INVISIBLE rather than GONE, so the layout does not shift when there is no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to taps; media and icon are passed
        // separately below.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adViewFBNative, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
