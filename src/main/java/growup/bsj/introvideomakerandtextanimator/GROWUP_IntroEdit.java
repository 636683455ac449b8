/*
 * Runs the intro editor screen. The user previews a text animation over a chosen background (a
 * solid color, a cropped gallery image, a second Lottie animation or a background video) and can
 * render the result to an MP4. onCreate sizes the layout, then setAnimation starts the text 500 ms
 * later. A background video is cut by FFmpeg into numbered JPEG frames; LockRunnable then shows
 * one frame about every 33 ms in ivbg and moves the front animation to the same frame index. The
 * fields currentItem, isPause, currentProgress, totalImages and alfpath are shared by play,
 * setItem, displayImage and the frame loop. Save, back and video-list actions may first show an
 * interstitial ad, and the dismissal callback finishes whichever action SplashActivity.adAction
 * names.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_TextEffect;
import growup.bsj.introvideomakerandtextanimator.color.GROWUP_AmbilWarnaDialog;
import growup.bsj.introvideomakerandtextanimator.render.GROWUP_RenderEngine;
import growup.bsj.introvideomakerandtextanimator.render.GROWUP_Renderer;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GROWUP_IntroEdit extends AppCompatActivity {

  Context context;
  GROWUP_TextEffect textEffect;
  InterstitialAd interstitialAd;
  private NativeAdLayout nativeAdLayout;
  private NativeAd nativeAd;
  TextView tvseek, tvpx, tvpy;
  ImageView ivdone, ivseek, ivbgcolor, ivgallery, ivtexture, ivbackground, ivpx, ivpy, ivbg;
  /**
   * width and height are the screen size from GROWUP_Helper. land_height is the 16:9 height for
   * that width, and ratio is the frame shape passed in by the caller.
   */
  int width, height, ratio, land_height;
  String ctextanim;
  LottieAnimationView lav, lavbg;
  RelativeLayout relanim, relpbar, relprog;
  ProgressBar pbar;
  SeekBar sscale, spx, spy;
  /**
   * bgvideo is the background video source handed to FFmpeg and the renderer; null or "" means no
   * video. bgimg is the path returned by the crop screen.
   */
  String bgvideo, bgimg;
  LinearLayout lbg, lseek, lpx, lpy;
  View vl1, vl2;
  TextView header;
  LinearLayout ltext;

  /**
   * Codes for setItem. CLOSE_ALL and CLEAR_VIDEO are actions, not selections; currentItem is only
   * ever set to ITEM_BGCOLOR, ITEM_GALLERY or ITEM_VIDEO.
   */
  final int ITEM_BGCOLOR = 201;
  final int ITEM_GALLERY = 202;
  final int ITEM_TEXTURE = 203;
  final int ITEM_BACKGROUND = 204;
  final int ITEM_VIDEO = 205;
  final int CLOSE_ALL = 200;
  final int CLEAR_VIDEO = 299;

  /**
   * Request codes that onActivityResult switches on to decide what to do with a returned result.
   */
  final int REQUEST_GALLERY = 101;
  final int REQUEST_CROP = 102;
  final int REQUEST_TEXTURE = 103;
  final int REQUEST_VIDEO = 104;

  int bgcolor = Color.BLACK;

  /**
   * Set when saving starts and cleared only after the media scan completes; while it is true,
   * onBackPressed does nothing beyond resetting GROWUP_Constant.isFromScreen.
   */
  boolean isSaving = false;

  /**
   * currentItem decides whether play/pause drive the frame loop or the Lottie view directly.
   * currentProgress is the next index into alfpath, and totalImages is the frame count.
   */
  int currentItem, currentProgress, totalImages;

  /**
   * isBgVideo decides whether bakeIntoMp4 hands the video to the renderer. isPause is read by the
   * play button and by every LockRunnable tick.
   */
  boolean isBgVideo = false, isPause = false;

  /**
   * alvlinks is passed on to the video list screen and may be null if the "links" extra is absent.
   * alfpath holds the absolute frame paths in frame-number order.
   */
  ArrayList<String> alvlinks = new ArrayList<>();
  ArrayList<String> alfpath = new ArrayList<>();

  /**
   * A single runnable instance is kept so that removeCallbacks can cancel its pending posts. The
   * handler is created with the activity on the main thread, so the frame loop runs there.
   */
  LockRunnable lockRunnable = new LockRunnable();
  Handler handler = new Handler();
  private LinearLayout adViewFBNative;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so that layout inflation for this activity goes through ViewPump.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.growup_activity_intro_edit);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    context = GROWUP_IntroEdit.this;
    // Loading starts at once, so the ad can be ready by the time the user saves, leaves or opens
    // the video list.
    loadInterstitialFB();
    header = findViewById(R.id.my_header_text);

    ivdone = findViewById(R.id.ivoption);
    relanim = findViewById(R.id.relanim);
    lav = findViewById(R.id.animfront);
    lavbg = findViewById(R.id.animbg);
    ltext = findViewById(R.id.lineartext);
    ivbg = findViewById(R.id.ivbg);
    sscale = findViewById(R.id.seekscale);
    spx = findViewById(R.id.seekpx);
    spy = findViewById(R.id.seekpy);
    relpbar = findViewById(R.id.relpbar);
    relprog = findViewById(R.id.relprog);
    pbar = findViewById(R.id.pbar);
    lbg = findViewById(R.id.linearbg);
    vl1 = findViewById(R.id.vline1);
    vl2 = findViewById(R.id.vline2);
    lseek = findViewById(R.id.linearseek);
    lpx = findViewById(R.id.linearposx);
    lpy = findViewById(R.id.linearposy);
    tvseek = findViewById(R.id.tvseek);
    tvpx = findViewById(R.id.tvposx);
    tvpy = findViewById(R.id.tvposy);
    ivseek = findViewById(R.id.ivscale);
    ivpx = findViewById(R.id.ivposx);
    ivpy = findViewById(R.id.ivposy);
    ivbgcolor = findViewById(R.id.ivbgcolor);
    ivgallery = findViewById(R.id.ivgallery);
    ivtexture = findViewById(R.id.ivtexture);
    ivbackground = findViewById(R.id.ivbackground);

    // forUI depends on width, so both sizes must be read before it runs.
    width = GROWUP_Helper.getWidth(context);
    height = GROWUP_Helper.getHeight(context);

    forUI();
    init();
  }

  private void forUI() {
    // With width 1080 this is 1080*9/16 = 607.5, which integer division truncates to 607.
    land_height = width * 9 / 16;
    // RATIO_LANDSCAPE is used when the extra is absent and keeps the landscape frame.
    ratio = getIntent().getIntExtra("ratio", GROWUP_Constant.RATIO_LANDSCAPE);
    setAspectRatio(ratio);

    GROWUP_Ui.setHeight(context, vl1, 3);
    GROWUP_Ui.setHeight(context, vl2, 3);
    GROWUP_Ui.setMarginTop(context, vl1, 20);
    GROWUP_Ui.setMarginBottom(context, vl2, 20);

    GROWUP_Ui.setHeightWidth(context, lseek, 1022, 180);
    GROWUP_Ui.setHeightWidth(context, lpx, 1022, 180);
    GROWUP_Ui.setHeightWidth(context, lpy, 1022, 180);
    GROWUP_Ui.setMarginBottom(context, lseek, 12);
    GROWUP_Ui.setMarginBottom(context, lpx, 12);
    GROWUP_Ui.setMarginBottom(context, lpy, 12);

    GROWUP_Ui.setHeightAsBoth(context, ivseek, 110);
    GROWUP_Ui.setHeightAsBoth(context, ivpx, 110);
    GROWUP_Ui.setHeightAsBoth(context, ivpy, 110);
    GROWUP_Ui.setMargins(context, ivseek, 50, 0, 35, 0);
    GROWUP_Ui.setMargins(context, ivpx, 50, 0, 35, 0);
    GROWUP_Ui.setMargins(context, ivpy, 50, 0, 35, 0);

    GROWUP_Ui.setPadding(context, tvseek, 0, 22, 0, 22);
    GROWUP_Ui.setPadding(context, tvpx, 0, 22, 0, 22);
    GROWUP_Ui.setPadding(context, tvpy, 0, 22, 0, 22);

    GROWUP_Ui.setWidth(context, sscale, 778);
    GROWUP_Ui.setWidth(context, spx, 778);
    GROWUP_Ui.setWidth(context, spy, 778);

    GROWUP_Ui.setHeight(context, lbg, 220);
    GROWUP_Ui.setHeight(context, ivbackground, 200);
    GROWUP_Ui.setHeightWidth(context, ivbgcolor, 280, 120);
    GROWUP_Ui.setHeightWidth(context, ivgallery, 280, 120);
    GROWUP_Ui.setHeightWidth(context, ivtexture, 280, 120);

    GROWUP_Ui.setHeightWidth(context, pbar, 765, 21);
    GROWUP_Ui.setMargins(context, pbar, 0, 845, 0, 25);
  }

  private void init() {
    header.setText(getString(R.string.intro_maker));
    ivdone.setVisibility(View.VISIBLE);
    lav.setRenderMode(RenderMode.SOFTWARE);
    lavbg.setRenderMode(RenderMode.SOFTWARE);
    // "tile" names the text animation for GROWUP_TextEffect, "video" is an optional starting
    // background video, and "links" is the list for the video picker.
    ctextanim = getIntent().getStringExtra("tile");
    bgvideo = getIntent().getStringExtra("video");
    alvlinks = getIntent().getStringArrayListExtra("links");

    // The first animation starts 500 ms after onCreate returns and runs on the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        setAnimation();
      }
    }, 500);
  }

  /**
   * Rebuilds the text animation from ctextanim. It is called at startup and again for
   * ITEM_TEXTURE. Each call registers one more composition listener, which only logs the frame
   * count and any warnings.
   */
  public void setAnimation() {
    lav.pauseAnimation();
    lavbg.pauseAnimation();
    lav.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
      @Override
      public void onCompositionLoaded(LottieComposition composition) {
        ArrayList<String> warn = composition.getWarnings();
        GROWUP_Helper.showLog("FFF", "Total Frames : " + lav.getMaxFrame());
        for (int i = 0; i < warn.size(); i++) {
          GROWUP_Helper.showLog("FFF", warn.get(i));
        }
      }
    });
    try {
      textEffect = new GROWUP_TextEffect(context, ctextanim, lav, ltext);
      // Old text views are removed before init so that a rebuild does not stack a second copy of
      // the text.
      ltext.removeAllViews();
      textEffect.init();
      textEffect.startAnimation();

      // TextUtils.isEmpty covers both null and "". After CLEAR_VIDEO has set bgvideo to "", a
      // texture rebuild therefore does not start extraction again.
      if (!TextUtils.isEmpty(bgvideo)) {
        setItem(ITEM_VIDEO);
      }
      // Each seek bar is reset to its midpoint; with a max of 100, progress becomes 50.
      sscale.setProgress(sscale.getMax() / 2);
      spx.setProgress(spx.getMax() / 2);
      spy.setProgress(spy.getMax() / 2);
    } catch (Exception e) {
      GROWUP_Helper.showLog("EEE", e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Called from the FFmpeg success callback. It switches the play mode to video, loads the sorted
   * frame list, hides the extraction overlay and starts playback from frame 0. If the folder is
   * missing or cannot be listed, the previous alfpath and totalImages stay as they were.
   */
  private void onFramesCreated(File folder) {
    currentItem = ITEM_VIDEO;
    if (folder.exists() && folder.isDirectory()) {
      File[] files = folder.listFiles();
      if (files != null) {
        // The listing comes in no set order: the frames are put in the order of their numbers,
        // temp_img1.jpg, temp_img2.jpg and so on.
        Arrays.sort(files, new Comparator<File>() {
          @Override
          public int compare(File o1, File o2) {
            // replaceAll("\\D", "") keeps only the digits, so "temp_img12.jpg" becomes 12 and
            // sorts after "temp_img2.jpg" (2).
            return Integer.parseInt(o1.getName().replaceAll("\\D", "")) - Integer.parseInt(o2.getName().replaceAll("\\D", ""));
          }
        });
        // The list is cleared first so that frames from an earlier video do not remain after the
        // new ones.
        alfpath.clear();
        for (File f : files) {
          alfpath.add(f.getAbsolutePath());
        }
        totalImages = alfpath.size();
      }
    }
    relprog.setVisibility(View.GONE);
    playAll();
  }

  /**
   * Toggles play and pause. In video mode, the frame loop also moves lav through setFrame, so only
   * pauseAll/playAll are used there. Resuming video goes through playAll, which restarts from
   * frame 0. The background animation lavbg is paused or resumed in both modes.
   */
  public void play(View v) {
    if (!isPause) {
      lav.pauseAnimation();
      lavbg.pauseAnimation();
      if (currentItem == ITEM_VIDEO) {
        pauseAll();
      } else {
        isPause = true;
      }
    } else {
      lavbg.playAnimation();
      if (currentItem == ITEM_VIDEO) {
        playAll();
      } else {
        lav.playAnimation();
        isPause = false;
      }
    }
  }

  /**
   * isSaving is set before the ad is shown, so back presses are ignored both while the ad is up
   * and during rendering.
   */
  public void option(View v) {
    isSaving = true;
    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
      // adAction must be set before show() so the dismissal callback resumes rendering.
      SplashActivity.adAction = 2;
      interstitialAd.show();
    } else bakeIntoMp4();
  }

  public void background(View view) {
    setItem(ITEM_BACKGROUND);
  }

  /**
   * Opens the background video list with the links; the chosen video returns under REQUEST_VIDEO.
   * If an ad is ready, adAction 3 defers the opening until the ad is dismissed.
   */
  public void texture(View view) {
    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
      SplashActivity.adAction = 3;
      interstitialAd.show();
    } else {
      Intent intent = new Intent(context, GROWUP_BgVideoList.class);
      intent.putExtra("links", alvlinks);
      startActivityForResult(intent, REQUEST_VIDEO);
    }
  }

  /**
   * The picked image is not used directly: onActivityResult sends it to the crop screen first.
   */
  public void gallery(View view) {
    Intent getPicture = new Intent(Intent.ACTION_PICK);
    getPicture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(getPicture, REQUEST_GALLERY);
  }

  /**
   * Opens the color picker without an alpha slider.
   */
  public void bgcolor(View view) {
    showColor(false);
  }

  /**
   * The frame and animation both start at width × land_height. RATIO_SQUARE makes the frame square
   * around the landscape animation. RATIO_PORTRAIT makes the frame portrait and shrinks the
   * animation to 16:9 inside it: with width 1080, the frame is 607×1080 and the animation 607×341.
   * Any other value keeps the defaults. land_height must be set before this runs.
   */
  private void setAspectRatio(int ratio) {
    int lw = width, lh = land_height;
    int aw = width, ah = land_height;

    switch (ratio) {
      case GROWUP_Constant.RATIO_SQUARE:
        // square frame, landscape animation
        lh = width;
        break;
      case GROWUP_Constant.RATIO_PORTRAIT:
        // portrait frame
        lw = land_height;
        lh = width;
        aw = land_height;
        ah = land_height * 9 / 16;
        break;
    }

    // These calls change fields of the existing LayoutParams objects. Because this runs during
    // onCreate, before the first layout pass, the sizes apply when the views are first laid out.
    relanim.getLayoutParams().width = lw;
    relanim.getLayoutParams().height = lh;

    lav.getLayoutParams().width = aw;
    lav.getLayoutParams().height = ah;
  }

  /**
   * The output goes to the helper's main folder as "<app name>_<current millis>.mp4". The progress
   * overlay is shown, and a native ad is requested to fill it. The renderer gets the frame view,
   * both Lottie views and the ratio; the background video and ivbg are added only while a video is
   * the background.
   */
  public void bakeIntoMp4() {
    GROWUP_Helper.showLog("PPP", "Record started");
    try {
      String path = GROWUP_Helper.getMainFolder(context);
      String name = context.getResources().getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".mp4";
      File dst = new File(path, name);
      relpbar.setVisibility(View.VISIBLE);
      loadNativeAdFB();
      GROWUP_Renderer renderer = new GROWUP_Renderer(context, relanim, lav, lavbg, ratio);
      if (isBgVideo) {
        renderer.setBgVideoPath(bgvideo);
        renderer.setVideoImageView(ivbg);
      }
      renderer.setInterfaceRenderEngine(new GROWUP_RenderEngine.InterfaceRenderEngine() {
        @Override
        public void onProgressChange(float progress) {
          GROWUP_Helper.showLog("PPP", "onProgressChange: " + progress);
          // The float progress is truncated, so 42.7 shows as 42.
          pbar.setProgress((int) progress);
        }

        @Override
        public void onRendered(File src) {
          GROWUP_Helper.showLog("PPP", "Completed");
          MediaScannerConnection.scanFile(context, new String[]{src.getAbsolutePath()},
            new String[]{".mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
              // The scan callback gets the scanned path. It clears isSaving, opens the preview
              // with fromEdit set, and finishes this editor so that back from the preview does not
              // return here.
              public void onScanCompleted(String path, Uri uri) {
                isSaving = false;
                Intent intent = new Intent(context, GROWUP_Preview.class);
                intent.putExtra("path", path);
                intent.putExtra("fromEdit", true);
                startActivity(intent);
                finish();
              }
            });
        }
      });
      // The destination is set last, after the listener and any video settings are in place.
      renderer.setSource(dst);
    } catch (Exception e) {
      GROWUP_Helper.showLog("PPP", e.toString());
      e.printStackTrace();
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and results with no Intent are ignored for every request.
    if (resultCode == Activity.RESULT_OK && data != null) {
      switch (requestCode) {
        case REQUEST_GALLERY:
          Uri uri = data.getData();
          if (uri != null) {
            Intent intent = new Intent(context, GROWUP_Crop.class);
            intent.putExtra("path", uri.toString());
            // The frame ratio is passed on so that the crop can match the frame shape.
            intent.putExtra("ratio", ratio);
            startActivityForResult(intent, REQUEST_CROP);
          }
          break;
        case REQUEST_CROP:
          bgimg = data.getStringExtra("path");
          // CLEAR_VIDEO runs first to stop the frame loop and blank ivbg, so a queued video frame
          // cannot overwrite the new image.
          setItem(CLEAR_VIDEO);
          setItem(ITEM_GALLERY);
          break;
        case REQUEST_TEXTURE:
          setItem(CLEAR_VIDEO);
          setItem(ITEM_TEXTURE);
          break;
        case REQUEST_VIDEO:
          // The order matters here: CLEAR_VIDEO sets bgvideo to "", so the new path has to be read
          // after it and before ITEM_VIDEO starts extraction.
          setItem(CLEAR_VIDEO);
          bgvideo = data.getStringExtra("video");
          setItem(ITEM_VIDEO);
          break;
      }
    }
  }

  /**
   * Applies a background choice or a panel action. ITEM_VIDEO does not set currentItem;
   * onFramesCreated sets it once extraction succeeds, so until then play/pause keep the previous
   * mode. CLEAR_VIDEO also leaves currentItem unchanged and is always followed by another item in
   * this activity's calls.
   */
  public void setItem(int i) {
    switch (i) {
      case CLOSE_ALL:
        lbg.setVisibility(View.GONE);
        break;
      case ITEM_VIDEO:
        ivbg.setVisibility(View.VISIBLE);
        lavbg.setVisibility(View.GONE);
        lbg.setVisibility(View.GONE);
        lav.pauseAnimation();
        lavbg.pauseAnimation();
        lavbg.clearAnimation();
        ivbg.setBackgroundColor(Color.TRANSPARENT);
        // CENTER_CROP is used for non-landscape frames so the video fills them. RATIO_LANDSCAPE
        // keeps the current scale type.
        if (ratio != GROWUP_Constant.RATIO_LANDSCAPE) {
          ivbg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        isBgVideo = true;
        // The overlay stays up until onFramesCreated hides it or the failure branch of the FFmpeg
        // callback does.
        relprog.setVisibility(View.VISIBLE);
        extractFramesFromVideo(context, bgvideo);
        break;
      case CLEAR_VIDEO:
        bgvideo = "";
        isBgVideo = false;
        // Setting isPause alone stops the loop at its next tick; removing the callbacks also drops
        // a tick that is already queued.
        isPause = true;
        try {
          if (handler != null) {
            lockRunnable.pause();
            handler.removeCallbacks(lockRunnable);
            handler.removeCallbacksAndMessages(lockRunnable);
          }
        } catch (Exception e) {
          GROWUP_Helper.showLog("EEE", "Removing Callbacks : " + e.toString());
        }
        ivbg.setImageDrawable(null);
        ivbg.setBackgroundColor(Color.TRANSPARENT);
        break;
      case ITEM_BACKGROUND:
        if (lbg.getVisibility() == View.VISIBLE) lbg.setVisibility(View.GONE);
        else lbg.setVisibility(View.VISIBLE);
        break;
      case ITEM_BGCOLOR:
        currentItem = ITEM_BGCOLOR;
        ivbg.setVisibility(View.VISIBLE);
        lavbg.setVisibility(View.GONE);
        // Any drawable and background are cleared before the solid color is applied, so only the
        // color shows.
        ivbg.setBackground(null);
        ivbg.setImageDrawable(null);
        ivbg.setBackgroundColor(bgcolor);
        lavbg.clearAnimation();
        lbg.setVisibility(View.GONE);
        break;
      case ITEM_GALLERY:
        ivbg.setVisibility(View.VISIBLE);
        lavbg.setVisibility(View.GONE);
        currentItem = ITEM_GALLERY;
        ivbg.setScaleType(ImageView.ScaleType.CENTER);
        // A new millisecond signature on every call makes Glide treat each load as uncached, so a
        // file rewritten at the same path is read again.
        Glide.with(context).load(bgimg).transition(DrawableTransitionOptions.withCrossFade()).signature(new ObjectKey(Long.toString(System.currentTimeMillis()))).into(ivbg);
        ivbg.setBackgroundColor(Color.TRANSPARENT);
        lavbg.clearAnimation();
        lbg.setVisibility(View.GONE);
        break;
      case ITEM_TEXTURE:
        ivbg.setVisibility(View.GONE);
        lavbg.setVisibility(View.VISIBLE);
        lbg.setVisibility(View.GONE);
        // ITEM_TEXTURE only swaps which view is visible and rebuilds the text animation; it leaves
        // currentItem as it was.
        setAnimation();
        break;
    }
  }

  /**
   * Restarts from the first frame; the first tick runs 33 ms later.
   */
  void playAll() {
    currentProgress = 0;
    isPause = false;
    lockRunnable.play();
  }

  void pauseAll() {
    isPause = true;
    lockRunnable.pause();
  }

  // Shows the next extracted frame roughly every 33 ms while not paused
  private class LockRunnable implements Runnable {
    /**
     * Each tick reschedules itself only while isPause is false, so pausing just stops the chain at
     * the next tick.
     */
    public void run() {
      if (!isPause) {
        displayImage();
        handler.postDelayed(lockRunnable, 33);
      }
    }

    private void play() {
      isPause = false;
      handler.postDelayed(lockRunnable, 33);
    }

    private void pause() {
      isPause = true;
    }
  }

  /**
   * Shows frame currentProgress in ivbg and sets lav to the same frame index. For a 10 s clip at
   * 30 fps, totalImages is 300 and indices run 0 to 299. When currentProgress reaches 300, it is
   * clamped to 299, that last frame is shown, and playback pauses. The increment is posted to
   * ivbg's queue, so it runs after this tick's work.
   */
  private synchronized void displayImage() {
    try {
      if (currentProgress >= totalImages) {
        if (alfpath.size() > totalImages - 1) {
          currentProgress = totalImages - 1;
          generateBitmapAndShow(alfpath.get(currentProgress));
          lav.setFrame(currentProgress);
          pauseAll();
        }
      } else {
        if (alfpath.size() > currentProgress) {
          generateBitmapAndShow(alfpath.get(currentProgress));
          lav.setFrame(currentProgress);
          ivbg.post(new Runnable() {
            @Override
            public void run() {
              currentProgress++;
            }
          });
        }
      }
    } catch (Exception e) {
      GROWUP_Helper.showLog("EEE", "Display Image : " + e.toString());
    }
  }

  /**
   * Decodes the whole JPEG as ARGB_8888 on the calling thread for every frame. If decodeStream
   * cannot decode the file it returns null, which clears ivbg. A failure to open the file is
   * logged, and the old image stays.
   */
  public void generateBitmapAndShow(String value) {
    try {
      File imgFile = new File(value);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap myBitmap;
      try (FileInputStream in = new FileInputStream(imgFile)) {
        myBitmap = BitmapFactory.decodeStream(in, null, options);
      }
      ivbg.setImageBitmap(myBitmap);
    } catch (Exception e) {
      GROWUP_Helper.showLog("EEE", "generateBitmapAndShow : " + e.toString());
    }
  }

  public void showColor(boolean supportsAlpha) {
    // The picker opens on the current bgcolor. OK stores the new color, drops any video and shows
    // the color; cancel only closes the dialog.
    GROWUP_AmbilWarnaDialog colorPickerDialog = new GROWUP_AmbilWarnaDialog(context, supportsAlpha, bgcolor,
      new GROWUP_AmbilWarnaDialog.OnAmbilWarnaListener() {
        @Override
        public void onOk(GROWUP_AmbilWarnaDialog dialog, int color) {
          bgcolor = color;
          setItem(CLEAR_VIDEO);
          setItem(ITEM_BGCOLOR);
          dialog.getDialog().dismiss();
        }

        @Override
        public void onCancel(GROWUP_AmbilWarnaDialog dialog) {
          dialog.getDialog().dismiss();
        }
      });
    colorPickerDialog.show();
  }

  /**
   * Scales a size from a 1080-wide layout to the screen width; with width 720, getWidth(540) is
   * 720*540/1080 = 360.
   */
  public int getWidth(int i) {
    return ((width * i) / 1080);
  }

  /**
   * Scales from a 1920-tall layout in the same way; with height 1280, getHeight(960) is 640.
   */
  public int getHeight(int i) {
    return ((height * i) / 1920);
  }

  public void back(View view) {
    onBackPressed();
  }

  /**
   * The frame loop's pending posts are removed before leaving. If an ad is ready, adAction 1 makes
   * its dismissal finish the activity; otherwise the activity finishes at once.
   */
  @Override
  public void onBackPressed() {
    GROWUP_Constant.isFromScreen = 0;
    if (!isSaving) {
      try {
        if (handler != null) {
          handler.removeCallbacks(lockRunnable);
          handler.removeCallbacksAndMessages(lockRunnable);
        }
      } catch (Exception e) {
        GROWUP_Helper.showLog("EEE", "Removing Callbacks : " + e.toString());
      }

      if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
        SplashActivity.adAction = 1;
        interstitialAd.show();
      } else finish();
    }
  }

  private String copyAssets(String filename) {
    AssetManager assetManager = getAssets();
    InputStream in = null;
    OutputStream out = null;
    String newFileName = GROWUP_Helper.getVideoFile(context);
    try {
      in = assetManager.open(filename);

      File f = new File(newFileName);

      if (f.exists()) {
        GROWUP_Helper.deleteFolder(f);
      }

      GROWUP_Helper.showLog("CCC", "Copying : " + filename);

      out = new FileOutputStream(f);

      copyFile(in, out);
    } catch (IOException e) {
      GROWUP_Helper.showLog("CCC", "Failed to copy asset file: " + filename);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          GROWUP_Helper.showLog("CCC", "Close Failed Ignore : " + filename);
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          GROWUP_Helper.showLog("CCC", "Close Failed Ignore : " + filename);
        }
      }
    }
    return newFileName;
  }

  private void copyFile(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
  }

  public class AssetCopy extends AsyncTask<Void, Void, Void> {

    String vpath, path;

    AssetCopy(String path) {
      this.path = path;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      relprog.setVisibility(View.VISIBLE);
      GROWUP_Helper.showLog("CCC", "assest copy started");
    }

    @Override
    protected Void doInBackground(Void... voids) {
      vpath = copyAssets(path);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      GROWUP_Helper.showLog("CCC", "assest copied");
      extractFramesFromVideo(context, vpath);
    }
  }

  /**
   * The frames folder is deleted and recreated, so only this video's frames are in it when
   * onFramesCreated lists it. Extraction runs asynchronously through FFmpeg, and its result is
   * handled in the callback.
   */
  private void extractFramesFromVideo(Context context, String vpath) {
    String framesFolder = GROWUP_Helper.getFramesFolder(context);
    final File folder = new File(framesFolder);
    GROWUP_Helper.deleteFolder(folder);
    Log.i("CCC", String.valueOf(folder.mkdirs()));

    String TEN_SECONDS = String.valueOf(10);
    String FRAMERATE = String.valueOf(30);
    String IMG_NAME = "/temp_img%01d.jpg";
    String IMG_QUALITY = String.valueOf(5);
    // -t 10 reads only the first 10 seconds and -r 30 outputs 30 frames per second, so at most 300
    // images are written. -qscale:v 5 sets the JPEG quality on FFmpeg's scale, where lower is
    // better. %01d numbers the files from 1, giving temp_img1.jpg, temp_img2.jpg and so on.
    final String[] command = {"-t", TEN_SECONDS, "-i", vpath, "-r", FRAMERATE, "-qscale:v", IMG_QUALITY, framesFolder + IMG_NAME};
    GROWUP_Helper.showLog("CCC", "Frame Extract Started");
    FFmpeg.executeAsync(command, new ExecuteCallback() {

      @Override
      public void apply(long executionId, int returnCode) {
        if (returnCode == Config.RETURN_CODE_SUCCESS) {
          Log.i(Config.TAG, "Async command execution completed successfully.");
          GROWUP_Helper.showLog("CCC", "Frame Extract Success");
          onFramesCreated(folder);
        } else if (returnCode == Config.RETURN_CODE_CANCEL) {
          Log.i(Config.TAG, "Async command execution cancelled by user.");
        } else {
          Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
          GROWUP_Helper.showLog("CCC", "Frame Extract Failed :");
          relprog.setVisibility(View.GONE);
          GROWUP_Helper.show(context, "Error extracting frames");
          setItem(CLEAR_VIDEO);
        }
      }
    });
  }

  public void nothing(View view) {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the interstitial held in the field, which is the most recently created one.
    if (interstitialAd != null) interstitialAd.destroy();
  }

  /**
   * Each call creates a new interstitial and replaces the field. It is called again after actions
   * 2 and 3 so that a fresh ad is ready for the next use; after action 1 the activity finishes, so
   * no reload follows. Only the dismissal callback changes behavior; the other callbacks log or do
   * nothing.
   */
  private void loadInterstitialFB() {
    interstitialAd = new InterstitialAd(GROWUP_IntroEdit.this, getString(R.string.fb_fullscreen_introEdit_id));
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

      @Override
      public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "Interstitial ad displayed.");
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // adAction records which action opened the ad: 1 leaves the screen, 2 renders the video, 3
        // opens the video list. It is reset to -1 once handled.
        if (SplashActivity.adAction == 1) {
          finish();
        } else if (SplashActivity.adAction == 2) {
          bakeIntoMp4();
          loadInterstitialFB();
        } else if (SplashActivity.adAction == 3) {
          Intent intent = new Intent(context, GROWUP_BgVideoList.class);
          intent.putExtra("links", alvlinks);
          startActivityForResult(intent, REQUEST_VIDEO);
          loadInterstitialFB();
        }
        SplashActivity.adAction = -1;
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "onError: " + adError);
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
    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
  }

  /**
   * Requested when saving starts so that the ad can appear over the progress overlay.
   */
  private void loadNativeAdFB() {
    nativeAd = new NativeAd(this, getString(R.string.fb_native_introEdit_id));
    NativeAdListener nativeAdListener = new NativeAdListener() {

      @Override
      public void onMediaDownloaded(Ad ad) {
      }


      @Override
      public void onError(Ad ad, AdError adError) {
      }


      @Override
      public void onAdLoaded(Ad ad) {
        // Ignores a load callback that does not belong to the ad now held in nativeAd.
        if (nativeAd == null || nativeAd != ad) return;
        inflateAd(nativeAd);
      }

      @Override
      public void onAdClicked(Ad ad) {
      }


      @Override
      public void onLoggingImpression(Ad ad) {
      }
    };
    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
  }

  private void inflateAd(NativeAd nativeAd) {
    // Views registered for an earlier load are unregistered before new ones are bound.
    nativeAd.unregisterView();
    nativeAdLayout = findViewById(R.id.native_ad_container);
    LayoutInflater inflater = LayoutInflater.from(this);
    adViewFBNative = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
    nativeAdLayout.addView(adViewFBNative);
    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
    adChoicesContainer.removeAllViews();
    // The AdChoices container is emptied first so that only one options view is shown.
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
    // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call to
    // action.
    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);
    // Only the title and the call-to-action button are registered as clickable, together with the
    // media and icon views.
    nativeAd.registerViewForInteraction(adViewFBNative, nativeAdMedia, nativeAdIcon, clickableViews);
  }

}
