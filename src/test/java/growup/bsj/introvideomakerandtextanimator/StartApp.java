/*
 * Runs the app from the launcher intent through splash to the home screen with every permission
 * request granted, then draws the home window into target/screen.png and prints what it saw. If
 * the http.proxyPort system property is set, a TemplateServer serving stubs/server is first
 * started on that port.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import templateserver.TemplateServer;

/**
 * Starts the app under Robolectric, as the README says: not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Integer.getInteger("http.proxyPort") != null) {
            TemplateServer.start(Integer.getInteger("http.proxyPort"), new File("stubs/server"));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
                "growup.bsj.introvideomakerandtextanimator", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Support.answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        // Four seconds covers the splash delay before home starts; home's own permission request
        // is then answered the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        GROWUP_Home home = Support.next(splash, GROWUP_Home.class);
        Support.answerPermissions(home, PackageManager.PERMISSION_GRANTED);
        // One more idle second lets home's queued main-thread work run before the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the saved image covers exactly the
        // window.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Splash finished: " + splash.isFinishing() + "; the screen that is up: " + home.getClass().getSimpleName()
                + " (" + window.getWidth() + "x" + window.getHeight() + "), saved as " + png.getAbsolutePath());
    }
}
