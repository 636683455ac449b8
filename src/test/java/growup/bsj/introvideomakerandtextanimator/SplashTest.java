/*
 * Checks the splash screen's two permission outcomes with the main looper's clock driven by hand:
 * granted opens home after a four-second delay, denied finishes at once and never opens home.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private SplashActivity answer(int result) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Support.answerPermissions(splash, result);
        return splash;
    }

    @Test
    public void grantedOpensHomeAfterFourSeconds() {
        SplashActivity splash = answer(PackageManager.PERMISSION_GRANTED);
        // Idling 3900 ms then 100 ms pins the delay to the last tenth of a second before 4000 ms:
        // nothing has started at 3900 and home has started by 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GROWUP_Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedCloses() {
        SplashActivity splash = answer(PackageManager.PERMISSION_DENIED);
        assertTrue(splash.isFinishing());
        // Idling five seconds, past the granted delay, shows no delayed start is left after a
        // denial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
