/*
 * Renders edited intros to MP4 end to end and reads the files back with the ffprobe and ffmpeg
 * command-line tools, which must be on the PATH. render presses done and takes the preview intent,
 * renderOnColour builds a Tile1 intro with one text line on a picked solid background, and probe
 * reports size, frame count and one pixel. The tests then follow the file into my creations, where
 * renders are listed newest first, and into the preview, which shares it through a content URI and
 * deletes it.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {

    /** Presses done in the editor and waits for the preview that it opens. */
    private static Intent render(GROWUP_IntroEdit editor) {
        editor.findViewById(R.id.ivoption).performClick();
        // Rendering goes on after the click returns, so the test waits for the editor to finish
        // before taking the started activity.
        Support.waitFor("the render", editor::isFinishing);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(GROWUP_Preview.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    private static Intent renderOnColour(int colour) throws Exception {
        GROWUP_IntroEdit editor = EditorTest.open("Tile1", EditorTest.download(1), 301);
        ((EditText) ((LinearLayout) editor.findViewById(R.id.lineartext)).getChildAt(0).findViewById(R.id.ettheme)).setText("MY INTRO");
        // Opens the background options first, then their colour button, then picks the colour.
        editor.findViewById(R.id.ivbackground).performClick();
        editor.findViewById(R.id.ivbgcolor).performClick();
        EditorTest.pickColour(colour);
        Intent preview = render(editor);
        // A progress of 100 shows the render ran to its end.
        assertEquals(100, ((ProgressBar) editor.findViewById(R.id.pbar)).getProgress());
        return preview;
    }

    /** Width, height and frame count of the video, and the colour of its first frame's pixel (3, 3). */
    private static String[] probe(String path) throws Exception {
        // ffprobe prints width, height and frame count of the first video stream as one
        // comma-separated line; -count_frames makes it decode the stream so nb_read_frames is
        // filled.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=width,height,nb_read_frames", "-of", "csv=p=0", path).start();
        String[] stream = new String(probe.getInputStream().readAllBytes()).trim().split(",");
        // ffmpeg decodes only the first frame to raw rgb24 on stdout, three bytes per pixel in row
        // order.
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = frame.getInputStream().readAllBytes();
        // Byte offset of pixel (3, 3): 3 rows of width pixels plus 3 columns, times 3 bytes; for
        // width 320 that is (960 + 3) * 3 = 2889.
        int at = (3 * Integer.parseInt(stream[0]) + 3) * 3;
        // Java bytes are signed, so & 255 brings each back to 0 to 255 before Color.rgb packs
        // them.
        return new String[]{stream[0], stream[1], stream[2], String.valueOf(Color.rgb(rgb[at] & 255, rgb[at + 1] & 255, rgb[at + 2] & 255))};
    }

    @Test
    public void doneRendersTheEditedFrameViewIntoAnMp4AndOpensThePreview() throws Exception {
        Intent preview = renderOnColour(Color.rgb(200, 30, 30));
        assertTrue(preview.getBooleanExtra("fromEdit", false));
        File video = new File(preview.getStringExtra("path"));
        // Renders land in the app's main folder, named Intro Editor_ followed by 13 digits.
        assertEquals(GROWUP_Helper.getMainFolder(Robolectric.setupActivity(GROWUP_Home.class)), video.getParent());
        assertTrue(video.getName(), video.getName().matches("Intro Editor_\\d{13}\\.mp4"));
        String[] probed = probe(video.getPath());
        assertEquals("320", probed[0]);
        assertEquals("180", probed[1]);
        assertEquals("30", probed[2]);
        assertTrue(EditorTest.near(Color.rgb(200, 30, 30), Integer.parseInt(probed[3])));

        // Ratio 303 with Tile3 swaps the size to 180 by 320; the test waits for the editor's 30
        // frames before rendering.
        GROWUP_IntroEdit editor = EditorTest.open("Tile3", EditorTest.download(3), 303);
        Support.waitFor("the frames", () -> editor.totalImages == 30);
        probed = probe(render(editor).getStringExtra("path"));
        assertEquals("180", probed[0]);
        assertEquals("320", probed[1]);
        // With no colour picked, the sampled pixel comes from the tile's background video.
        assertTrue(EditorTest.near(EditorTest.videoColour(3), Integer.parseInt(probed[3])));
    }

    @Test
    public void myCreationsListsRendersNewestFirstAndOpensTheTappedOne() throws Exception {
        String first = renderOnColour(Color.BLUE).getStringExtra("path");
        // The pause puts time between the two renders so the second is strictly newer and must be
        // listed first.
        Thread.sleep(1000);
        String second = renderOnColour(Color.GREEN).getStringExtra("path");

        GROWUP_MyCreation creations = Robolectric.setupActivity(GROWUP_MyCreation.class);
        RecyclerView list = creations.findViewById(R.id.rcvcreation);
        Support.waitFor("the list", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(second, creations.alpath.get(0));
        assertEquals(first, creations.alpath.get(1));

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The row is tapped with a raw down and up touch pair at its centre, 50 ms apart,
        // dispatched to the RecyclerView itself.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent preview = shadowOf(creations).getNextStartedActivity();
        assertEquals(GROWUP_Preview.class.getName(), preview.getComponent().getClassName());
        assertEquals(first, preview.getStringExtra("path"));
        assertFalse(preview.getBooleanExtra("fromEdit", true));
    }

    @Test
    public void previewSharesAndDeletesTheVideo() throws Exception {
        Intent opened = renderOnColour(Color.YELLOW);
        File video = new File(opened.getStringExtra("path"));
        GROWUP_Preview preview = Robolectric.buildActivity(GROWUP_Preview.class, opened).setup().get();

        preview.findViewById(R.id.ivshare).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        // The share must grant read access to a content URI whose authority is the package name
        // and whose path ends with the file name.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(preview.getPackageName(), uri.getAuthority());
        assertTrue(uri.getPath().endsWith(video.getName()));

        preview.findViewById(R.id.ivdelete).performClick();
        Support.waitFor("the preview to close", preview::isFinishing);
        // Deleting removes the file, closes the preview and leaves my creations with no entries.
        assertFalse(video.exists());
        GROWUP_MyCreation creations = Robolectric.setupActivity(GROWUP_MyCreation.class);
        Support.waitFor("the list", () -> ((RecyclerView) creations.findViewById(R.id.rcvcreation)).getAdapter() != null);
        assertTrue(creations.alpath.isEmpty());
    }
}
