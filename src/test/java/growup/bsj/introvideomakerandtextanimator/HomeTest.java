/*
 * Drives the home screen under Robolectric and checks where each button leads: the template list,
 * my creations, a share chooser and a store link built from the package name, a privacy policy
 * page that needs a network, and back finishing the activity. Every test starts once the logo is
 * visible again after the native ad fails to load, with any activity started during that setup
 * cleared.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private GROWUP_Home home;

    @Before
    public void start() {
        home = Robolectric.setupActivity(GROWUP_Home.class);
        Support.waitFor("the native ad to fail", () -> home.findViewById(R.id.ivlogo).getVisibility() == View.VISIBLE);
        // Drops activities started during creation or while waiting, so each test's
        // getNextStartedActivity sees only what its own clicks start.
        shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void startAndMyCreationsOpenTheirScreensWhenNoAdLoads() {
        home.findViewById(R.id.ivstart).performClick();
        // The launch can come after the click returns, so the test peeks until an activity is
        // queued; peeking leaves it in place for the get that follows.
        Support.waitFor("the template list", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(GROWUP_IntroList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ivcreation).performClick();
        Support.waitFor("my creations", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(GROWUP_MyCreation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        home.findViewById(R.id.ivshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is fixed: it must finish with the store details query for
        // this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));

        home.findViewById(R.id.ivrate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());
    }

    @Test
    public void privacyOpensThePolicyOnlyWithNetwork() {
        home.findViewById(R.id.ivpp).performClick();
        GROWUP_PrivacyPolicy policy = Support.next(home, GROWUP_PrivacyPolicy.class);
        assertEquals(home.getString(R.string.privacy_policy_url), shadowOf(policy.webView).getLastLoadedUrl());

        // With no active network the same button must show the toast and start nothing, the other
        // half of the only-with-network rule.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.ivpp).performClick();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backClosesTheTask() {
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
