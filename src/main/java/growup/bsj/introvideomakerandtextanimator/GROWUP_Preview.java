/*
 * Plays the video file named by the "path" extra in a 16:9 box as wide as the screen, loops it,
 * and lets the user share or delete it. onCreate requests an interstitial ad and a native ad
 * before it binds the views. The native ad is inflated into its container only when its own load
 * succeeds. On back, the interstitial is shown only if the screen was opened with fromEdit false
 * and the ad is ready. In that case SplashActivity.adAction is set to 1, so the dismiss callback
 * finishes the activity. Deleting rescans the path in the media store and then runs the same back
 * logic.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class GROWUP_Preview extends AppCompatActivity {

    LinearLayout lpreview;
    VideoView vv;
    TextView header;
    String path;
    View vl1, vl2;
    ImageView ivshare, ivdelete;
    int width, height;
    /**
     * False when opened from the creations list, which lets a back press try the interstitial.
     * When true, back always finishes at once.
     */
    boolean fromEdit;
    Context context;

    private LinearLayout adViewFBNative;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    InterstitialAd interstitialAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        // The ads are requested early. inflateAd looks up its containers by id, which works
        // because setContentView has already run.
        loadInterstitialFB();
        loadNativeAdFB();
        header = findViewById(R.id.my_header_text);
        lpreview = findViewById(R.id.linearpreview);
        vv = findViewById(R.id.vvpreview);
        vl1 = findViewById(R.id.vline1);
        vl2 = findViewById(R.id.vline2);

        ivshare = findViewById(R.id.ivshare);
        ivdelete = findViewById(R.id.ivdelete);

        width = GROWUP_Helper.getWidth(context);
        height = GROWUP_Helper.getHeight(context);

        forUI();

        init();
    }

    private void forUI() {
        lpreview.getLayoutParams().width = width;
        // The box keeps a 16:9 ratio with integer division: a width of 1080 gives 1080 * 9 / 16 =
        // 607.
        lpreview.getLayoutParams().height = width * 9 / 16;

        GROWUP_Ui.setHeightWidth(context, ivshare, 280, 120);
        GROWUP_Ui.setHeightWidth(context, ivdelete, 280, 120);

        GROWUP_Ui.setHeight(context, vl1, 3);
        GROWUP_Ui.setHeight(context, vl2, 3);
        GROWUP_Ui.setMarginTop(context, vl1, 20);
        GROWUP_Ui.setMarginBottom(context, vl2, 165);
    }

    private void init() {
        header.setText(R.string.preview);
        path = getIntent().getStringExtra("path");
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        vv.setVideoPath(path);
        // Starting in the prepared callback makes the video play as soon as it can, with no tap.
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop until the screen pauses it.
                mp.start();
            }
        });
        // The controller anchored to the video view gives play, pause and seek controls.
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(vv);
        vv.setMediaController(mediaController);
    }

    public void share(View v) {
        if (vv != null) {
            vv.pause();
        }
        // Pauses playback first, then sends the file through a FileProvider content URI. The
        // authority is the package name, so a provider with that authority must cover the file's
        // folder, or getUriForFile throws IllegalArgumentException.
        File fileToShare = new File(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri fileUri = FileProvider.getUriForFile(this, context.getPackageName(), fileToShare);
        // Lets the app that receives the share read the content URI without holding storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type is guessed from the file extension. An unknown extension gives a null
        // type.
        shareIntent.setType(URLConnection.guessContentTypeFromName(fileToShare.getName()));
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(shareIntent, "Share File"));
    }

    public void delete(View v) {
        if (vv != null) {
            vv.pause();
        }
        File file = new File(path);
        GROWUP_Helper.deleteFolder(file);

        // Rescans the deleted path so the media store entry is updated and the creations list
        // query stops returning it.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The scan callback does not arrive on the main thread, so the back navigation is
                // posted to the UI thread.
                GROWUP_Preview.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes playback on return, paired with the pause in onPause. Any exception from the
            // video view is ignored.
            if (vv != null) {
                vv.resume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        try {
            if (vv != null) {
                vv.pause();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * Same 1080 x 1920 reference scaling as the other screens: a 1440 width and a value of 270
     * give 360.
     */
    public int getWidth(int value) {
        return width * value / 1080;
    }

    public int getHeight(int value) {
        return height * value / 1920;
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        GROWUP_Constant.isFromScreen = 0;
        if (!fromEdit) {
            // The ad must exist, have loaded and not be invalidated. If any of these fails, the
            // screen finishes without an ad.
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                // Set just before show so that onInterstitialDismissed knows to finish this
                // screen.
                SplashActivity.adAction = 1;
                interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ads with the activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void loadInterstitialFB() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_fullscreen_preview_id));
        InterstitialAdListener listener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Finishes only for code 1, the code this screen sets, then resets the code to -1.
                if (SplashActivity.adAction == 1) {
                    finish();
                    SplashActivity.adAction = -1;
                }
            }

            // Ad not loaded
            @Override
            public void onError(Ad ad, AdError adError) {
                // After a load error, isAdLoaded stays false, so a later back press goes straight
                // to finish.
                Log.e("TAG", "onError: " + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            // Ad clicked callback
            @Override
            public void onAdClicked(Ad ad) {
            }

            // Ad impression logged callback
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener is attached through the load config, so every callback comes from this one
        // request.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());

    }

    private void loadNativeAdFB() {
        nativeAd = new NativeAd(this, getString(R.string.fb_native_preview_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
                Log.e("TAG", "onError====: " + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad this activity requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    private void inflateAd(NativeAd nativeAd) {
        // Clears any earlier view registration before the ad is bound to freshly inflated views.
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so the container's layout
        // params apply without attaching twice.
        adViewFBNative = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adViewFBNative);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clears the choices container before adding, so repeated inflation never stacks
        // AdOptionsViews.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adViewFBNative.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adViewFBNative.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adViewFBNative.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adViewFBNative.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adViewFBNative.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adViewFBNative.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adViewFBNative.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The body and
        // social text are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adViewFBNative, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
