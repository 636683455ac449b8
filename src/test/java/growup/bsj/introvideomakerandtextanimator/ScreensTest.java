/*
 * Checks two small screens: the exit screen's OK button finishes it, and the texture list shows
 * its header, returns the tapped texture name as an OK result and cancels from its back control.
 * The texture list gets its links as an intent extra, as the background video list does.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void exitOkClosesTheTask() {
        Exit exit = Robolectric.setupActivity(Exit.class);
        exit.findViewById(R.id.ivok).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void textureListReturnsTheTappedTextureAndBackCancels() {
        ArrayList<String> links = new ArrayList<>(Arrays.asList("http://videostatus.example/YOUR_SERVER_ID/bg1.mp4",
                "http://videostatus.example/YOUR_SERVER_ID/bg2.mp4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GROWUP_TextureList.class).putExtra("links", links);
        GROWUP_TextureList list = Robolectric.buildActivity(GROWUP_TextureList.class, intent).setup().get();
        TextView header = list.findViewById(R.id.my_header_text);
        assertEquals(list.getString(R.string.texture), header.getText().toString());
        RecyclerView grid = list.findViewById(R.id.rcvtlist);
        // Waits for the second cell's view holder, which exists only after the grid has laid out.
        Support.waitFor("the cell", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Tapping position 1 yields the texture name GROWUP_Bg1 in the result extra texture.
        assertEquals("GROWUP_Bg1", shadowOf(list).getResultIntent().getStringExtra("texture"));

        GROWUP_TextureList again = Robolectric.buildActivity(GROWUP_TextureList.class, intent).setup().get();
        ((ViewGroup) again.findViewById(R.id.my_header_text).getParent()).getChildAt(0).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
