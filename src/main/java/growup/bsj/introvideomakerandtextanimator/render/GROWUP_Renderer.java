/*
 * Turns the on-screen frame view into a video: setSource pauses both animations, clears a render
 * folder under the temp folder, then steps the foreground animation one frame per main-thread
 * message, drawing the frame view into a PNG each time. Posting each frame as its own message lets
 * the screen and progress update in between. With a video background and image view set, the
 * matching extracted video frame is shown before each draw. After the last frame the folder goes
 * to GROWUP_RenderEngine.encode. setInterfaceRenderEngine must be called before setSource, as
 * every frame reports progress to it.
 */
package growup.bsj.introvideomakerandtextanimator.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the frame view, as it is on screen, once for every frame of the foreground animation,
 * and hands the pictures to GROWUP_RenderEngine.
 */
public class GROWUP_Renderer {

    private Context context;
    private View frameView;
    private LottieAnimationView animationView, backgroundView;
    private String bgVideoPath;
    private ImageView videoImageView;
    private GROWUP_RenderEngine.InterfaceRenderEngine interfaceRenderEngine;
    private Handler handler = new Handler(Looper.getMainLooper());

    public GROWUP_Renderer(Context context, View frameView, LottieAnimationView animationView, LottieAnimationView backgroundView, int ratio) {
        this.context = context;
        this.frameView = frameView;
        this.animationView = animationView;
        this.backgroundView = backgroundView;
    }

    /**
     * With a video background, frame i of the render shows the video's extracted frame i.
     */
    public void setBgVideoPath(String bgVideoPath) {
        this.bgVideoPath = bgVideoPath;
    }

    public void setVideoImageView(ImageView videoImageView) {
        this.videoImageView = videoImageView;
    }

    public void setInterfaceRenderEngine(GROWUP_RenderEngine.InterfaceRenderEngine interfaceRenderEngine) {
        this.interfaceRenderEngine = interfaceRenderEngine;
    }

    /**
     * Starts the render into dst: one frame per main-thread message, so progress shows as it goes.
     */
    public void setSource(final File dst) {
        final File folder = new File(GROWUP_Helper.getTempFolder(context), "render");
        // The encoder reads frame0.png, frame1.png and on until a number is missing, so leftover
        // frames from a longer earlier render would otherwise be appended to this video.
        GROWUP_Helper.deleteFolder(folder);
        folder.mkdirs();
        animationView.pauseAnimation();
        backgroundView.pauseAnimation();
        // E.g. min frame 0 and max frame 89 give count 90, frames 0 to 89.
        final int first = (int) animationView.getMinFrame();
        // From the first frame to the last one, both included.
        final int count = (int) animationView.getMaxFrame() - first + 1;
        final String framesFolder = GROWUP_Helper.getFramesFolder(context);
        String[] videoFrames = new File(framesFolder).list();
        final int videoCount = videoFrames == null ? 0 : videoFrames.length;

        handler.post(new Runnable() {
            int frame = 0;

            @Override
            public void run() {
                try {
                    animationView.setFrame(first + frame);
                    if (bgVideoPath != null && videoImageView != null && videoCount > 0) {
                        // Extracted frames are numbered from 1, so render frame 0 shows
                        // temp_img1.jpg; with 30 video frames, every render frame from 29 on shows
                        // temp_img30.jpg.
                        String image = framesFolder + "/temp_img" + (Math.min(frame, videoCount - 1) + 1) + ".jpg";
                        videoImageView.setImageBitmap(BitmapFactory.decodeFile(image));
                    }
                    // Width and height are rounded down to even numbers, e.g. 1081 to 1080,
                    // because yuv420p encoding needs even sizes.
                    Bitmap bitmap = Bitmap.createBitmap(frameView.getWidth() / 2 * 2, frameView.getHeight() / 2 * 2, Bitmap.Config.ARGB_8888);
                    frameView.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(new File(folder, "frame" + frame + ".png"))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    bitmap.recycle();
                } catch (IOException e) {
                    GROWUP_Helper.showLog("PPP", "Frame " + frame + " : " + e.toString());
                }
                // With count 90 the last frame reports 90 * 100 / 91, about 98.9, so progress
                // stays under 100 until encoding ends.
                frame++;
                // 100 is reported once the video is encoded.
                interfaceRenderEngine.onProgressChange(frame * 100f / (count + 1));
                if (frame < count) {
                    handler.post(this);
                } else {
                    GROWUP_RenderEngine.encode(folder, dst, interfaceRenderEngine);
                }
            }
        });
    }
}
