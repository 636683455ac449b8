/*
 * Tests the intro editor GROWUP_IntroEdit with Robolectric. The static helpers copy a stub server
 * video into the download file, start the editor with the extras a template list passes (tile,
 * video, links, ratio) and wait for its text rows and frame extraction, draw the frame view at the
 * animation's first frame, and drive the colour dialog. Tests then press the editor's views and
 * check drawn frames, pixel counts and the activities it starts for result.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.airbnb.lottie.LottieAnimationView;

import growup.bsj.introvideomakerandtextanimator.animutil.GROWUP_AddEditText;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Copies the template server's video into the download file, as the template list does. */
    static String download(int n) throws Exception {
        // The path is always bg.mp4 in the temp folder, so each call replaces the previous
        // download, as the app's own downloads do.
        File video = new File(GROWUP_Helper.getVideoFile(RuntimeEnvironment.getApplication()));
        Files.copy(new File("stubs/server/bg" + n + ".mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return video.getAbsolutePath();
    }

    /** Starts the editor with the extras that the template list gives, once its rows are there. */
    static GROWUP_IntroEdit open(String tile, String video, int ratio) {
        ArrayList<String> links = new ArrayList<>();
        // This list is passed on to the background video list, as
        // backgroundPanelColourAndVideoList checks.
        links.add("http://videostatus.example/YOUR_SERVER_ID/bg1.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GROWUP_IntroEdit.class)
                .putExtra("tile", tile).putExtra("video", video).putExtra("links", links).putExtra("ratio", ratio);
        GROWUP_IntroEdit editor = Robolectric.buildActivity(GROWUP_IntroEdit.class, intent).setup().get();
        LottieAnimationView lav = editor.findViewById(R.id.animfront);
        LinearLayout rows = editor.findViewById(R.id.lineartext);
        Support.waitFor("the animation", () -> lav.getComposition() != null && rows.getChildCount() > 0);
        // The overlay takes every tap until the video's frames are extracted.
        Support.waitFor("the frames", () -> editor.findViewById(R.id.relprog).getVisibility() == View.GONE);
        return editor;
    }

    /** The frame view as drawn at the animation's first frame. */
    static Bitmap frame(GROWUP_IntroEdit editor) {
        View relanim = editor.findViewById(R.id.relanim);
        ((LottieAnimationView) editor.findViewById(R.id.animfront)).setFrame(0);
        Bitmap bitmap = Bitmap.createBitmap(relanim.getWidth(), relanim.getHeight(), Bitmap.Config.ARGB_8888);
        relanim.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Sets the colour dialog that is up to this colour and presses OK. */
    static void pickColour(int colour) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = new ArrayList<>();
        // SeekBars are gathered depth-first in layout order; the first three are treated as red,
        // green and blue, which matches a dialog built without an alpha slider.
        collect(dialog.getWindow().getDecorView(), bars);
        bars.get(0).setProgress(Color.red(colour));
        bars.get(1).setProgress(Color.green(colour));
        bars.get(2).setProgress(Color.blue(colour));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the chosen colour reaches the views before the caller
        // draws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    private static int count(Bitmap bitmap, int colour) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                found += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return found;
    }

    /** The colour of the template server's video n, read off its thumbnail. */
    static int videoColour(int n) {
        return BitmapFactory.decodeFile("stubs/server/thumbs/bg" + n + ".png").getPixel(0, 0);
    }

    static boolean near(int expected, int actual) {
        // Sums the red, green and blue differences and ignores alpha: (100, 100, 100) against
        // (108, 108, 106) sums to 22 and counts as near, while 24 or more does not. Decoded video
        // frames are compared with a thumbnail colour, which need not match to the unit.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /** The video frame that the frame view's image view shows, if any. */
    private static Bitmap shownFrame(GROWUP_IntroEdit editor) {
        ImageView ivbg = editor.findViewById(R.id.ivbg);
        // Null until an image is set, or while the image view holds a drawable of another kind,
        // such as a colour.
        return ivbg.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) ivbg.getDrawable()).getBitmap() : null;
    }

    @Test
    public void eachTextRowEditsHidesAndColoursItsText() throws Exception {
        // Tile14 is expected to give three rows, with INTRO VIDEO as the first placeholder and
        // TITLE as the third.
        GROWUP_IntroEdit editor = open("Tile14", download(14), 301);
        LinearLayout rows = editor.findViewById(R.id.lineartext);
        assertEquals(3, rows.getChildCount());
        EditText first = rows.getChildAt(0).findViewById(R.id.ettheme);
        assertEquals("INTRO VIDEO", first.getText().toString());
        assertEquals("TITLE", ((EditText) rows.getChildAt(2).findViewById(R.id.ettheme)).getText().toString());

        Bitmap original = frame(editor);
        first.setText("hello");
        // Typed text comes back upper-cased, and the drawn frame changes with it.
        assertEquals("HELLO", first.getText().toString());
        Bitmap typed = frame(editor);
        assertFalse(original.sameAs(typed));

        View eye = rows.getChildAt(0).findViewById(R.id.ivvisibility);
        // The eye empties the field and its text in the drawing; a second press brings back the
        // text and a frame identical to the one before hiding.
        eye.performClick();
        assertEquals("", first.getText().toString());
        Bitmap hidden = frame(editor);
        assertFalse(hidden.sameAs(typed));
        eye.performClick();
        assertEquals("HELLO", first.getText().toString());
        assertTrue(frame(editor).sameAs(typed));

        rows.getChildAt(0).findViewById(R.id.linearcolor).performClick();
        pickColour(Color.MAGENTA);
        // typed holds no magenta pixels, so any magenta in the new drawing comes from the colour
        // just picked.
        assertEquals(0, count(typed, Color.MAGENTA));
        assertTrue(count(frame(editor), Color.MAGENTA) > 20);

        // A row hidden through setVisibility, not the eye, shows its placeholder again.
        GROWUP_AddEditText row = new GROWUP_AddEditText(editor, rows, "TITLE", editor.findViewById(R.id.animfront));
        EditText field = row.addText();
        row.setVisibility(false);
        // The new row is the fourth child, index 3; pressing its eye after setVisibility(false)
        // brings back the placeholder TITLE.
        rows.getChildAt(3).findViewById(R.id.ivvisibility).performClick();
        assertEquals("TITLE", field.getText().toString());
    }

    @Test
    public void videoFramesPlayInTurnAndPause() throws Exception {
        GROWUP_IntroEdit editor = open("Tile5", download(5), 301);
        // Tile5's video gives 30 extracted frames, listed in order as temp_img1.jpg to
        // temp_img30.jpg, with nothing else in the frames folder.
        Support.waitFor("the frames", () -> editor.totalImages == 30);
        for (int i = 0; i < 30; i++) {
            assertTrue(editor.alfpath.get(i).endsWith("/temp_img" + (i + 1) + ".jpg"));
        }
        assertEquals(30, new File(GROWUP_Helper.getFramesFolder(editor)).list().length);
        // After a few frames have played, the shown frame must carry the video's colour and then
        // be replaced by another one.
        Support.waitFor("a few frames", () -> editor.currentProgress >= 3);
        Bitmap shown = shownFrame(editor);
        assertTrue(near(videoColour(5), shown.getPixel(10, 10)));
        Support.waitFor("the next frame", () -> shownFrame(editor) != shown);

        // A tap pauses playback, so half a second of main-looper time leaves currentProgress
        // unchanged; a second tap resumes from a lower count, which then climbs again.
        editor.findViewById(R.id.relanim).performClick();
        int paused = editor.currentProgress;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, editor.currentProgress);
        editor.findViewById(R.id.relanim).performClick();
        assertTrue(editor.currentProgress < paused);
        Support.waitFor("playing again", () -> editor.currentProgress > paused);
    }

    @Test
    public void backgroundPanelColourAndVideoList() throws Exception {
        GROWUP_IntroEdit editor = open("Tile5", download(5), 301);
        View panel = editor.findViewById(R.id.linearbg);
        // The background button toggles the panel; the third press opens it again so the colour
        // button can be used.
        editor.findViewById(R.id.ivbackground).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        editor.findViewById(R.id.ivbackground).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        editor.findViewById(R.id.ivbackground).performClick();

        editor.findViewById(R.id.ivbgcolor).performClick();
        pickColour(Color.rgb(10, 200, 30));
        // Picking a colour closes the panel and paints the image view's background, which shows at
        // the frame's corner pixel.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Color.rgb(10, 200, 30), ((ColorDrawable) editor.findViewById(R.id.ivbg).getBackground()).getColor());
        assertEquals(Color.rgb(10, 200, 30), frame(editor).getPixel(3, 3));
        LottieAnimationView lav = editor.findViewById(R.id.animfront);
        // Each tap on the frame view flips whether the foreground animation is playing.
        editor.findViewById(R.id.relanim).performClick();
        boolean playing = lav.isAnimating();
        editor.findViewById(R.id.relanim).performClick();
        assertNotEquals(playing, lav.isAnimating());

        editor.findViewById(R.id.ivtexture).performClick();
        // The texture button asks GROWUP_BgVideoList for a video, handing it the editor's
        // alvlinks.
        ShadowActivity.IntentForResult list = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GROWUP_BgVideoList.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(editor.alvlinks, list.intent.getStringArrayListExtra("links"));
        String video = download(20);
        // The returned path becomes bgvideo, and its frames replace the old ones in the image
        // view.
        shadowOf(editor).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("video", video));
        assertEquals(video, editor.bgvideo);
        Support.waitFor("the new video's frames", () -> shownFrame(editor) != null && near(videoColour(20), shownFrame(editor).getPixel(10, 10)));
    }

    @Test
    public void galleryPictureIsCroppedToTheRatioAndBecomesTheBackground() throws Exception {
        GROWUP_IntroEdit editor = open("Tile9", download(9), 302);
        editor.findViewById(R.id.ivgallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery button asks for a picture from the shared image store.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File picture = new File(editor.getCacheDir(), "picture.png");
        Bitmap orange = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        orange.eraseColor(Color.rgb(250, 140, 0));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            orange.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The picked picture goes to the crop screen with the editor's own ratio, 302 here.
        assertEquals(302, crop.intent.getIntExtra("ratio", 0));
        // The cropper runs as its own activity on the editor's intent, and its result intent is
        // handed back to the editor by hand.
        GROWUP_Crop cropper = Robolectric.buildActivity(GROWUP_Crop.class, crop.intent).setup().get();
        Support.waitFor("the picture", () -> ((ImageView) cropper.findViewById(R.id.cropImageView)).getDrawable() != null);
        cropper.findViewById(R.id.ivoption).performClick();
        Support.waitFor("the crop", cropper::isFinishing);

        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // An all-orange picture crops to orange, so the frame's pixel at (160, 20) turns orange
        // once the crop is the background.
        Support.waitFor("the picture background", () -> frame(editor).getPixel(160, 20) == Color.rgb(250, 140, 0));
    }

    @Test
    public void aFileThatIsNotAVideoIsToasted() throws Exception {
        File notVideo = new File(GROWUP_Helper.getVideoFile(RuntimeEnvironment.getApplication()));
        // A few text bytes in the download file make frame extraction fail.
        Files.write(notVideo.toPath(), "not a video".getBytes());
        GROWUP_IntroEdit editor = open("Tile1", notVideo.getAbsolutePath(), 301);
        Support.waitFor("the toast", () -> "Error extracting frames".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress overlay is gone and currentItem is not 205.
        assertEquals(View.GONE, editor.findViewById(R.id.relprog).getVisibility());
        assertNotEquals(205, editor.currentItem);
    }
}
