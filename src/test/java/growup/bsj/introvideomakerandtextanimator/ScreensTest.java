package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void exitOkClosesTheTask() {
        Exit exit = Robolectric.setupActivity(Exit.class);
        exit.findViewById(R.id.ivok).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void textureListShowsItsHeaderAndBackCancels() {
        GROWUP_TextureList list = Robolectric.setupActivity(GROWUP_TextureList.class);
        TextView header = list.findViewById(R.id.my_header_text);
        assertEquals(list.getString(R.string.texture), header.getText().toString());
        ((ViewGroup) header.getParent()).getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }
}
