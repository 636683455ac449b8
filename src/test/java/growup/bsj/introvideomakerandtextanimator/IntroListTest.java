/*
 * Checks the template list against a TemplateServer serving stubs/server: it shows one tile per
 * fetched link, downloads the tapped tile's video and hands it with the chosen ratio to the
 * editor, and toasts each failure along the way. Each test that needs a server keeps it in the
 * server field so the After method can stop it. The background video list, which takes its links
 * as an intent extra and returns the downloaded file as its result, is checked here too.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import templateserver.TemplateServer;

@RunWith(RobolectricTestRunner.class)
public class IntroListTest {
    private TemplateServer server;

    @After
    public void stop() throws Exception {
        // Cleared so a proxy pointed at one test's server does not route the next test's requests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("https.proxyHost");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Reaches the list the way a user does, through the start button on home, and returns the list
     * activity that click started.
     */
    private static GROWUP_IntroList openFromHome() {
        GROWUP_Home home = Robolectric.setupActivity(GROWUP_Home.class);
        home.findViewById(R.id.ivstart).performClick();
        Support.waitFor("the template list", () -> shadowOf(home).peekNextStartedActivity() != null);
        return Support.next(home, GROWUP_IntroList.class);
    }

    private static void tapTile(GROWUP_IntroList list, int position) {
        RecyclerView grid = list.findViewById(R.id.rcvlist);
        // A tile's view holder exists only once the adapter has items and the grid has laid them
        // out, so the test waits for it before clicking.
        Support.waitFor("the tile", () -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void expectToast(String text) {
        Support.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tileDownloadsItsVideoAndOpensTheEditorAtTheChosenRatio() throws Exception {
        server = Support.templateServer();
        GROWUP_IntroList list = openFromHome();
        // The adapter count must equal the 33 links fetched from the stub server.
        Support.waitFor("the links", () -> list.alvlinks.size() == 33);
        assertEquals(33, ((RecyclerView) list.findViewById(R.id.rcvlist)).getAdapter().getItemCount());
        assertTrue(list.alvlinks.get(1).endsWith("/YOUR_SERVER_ID/bg2.mp4"));

        tapTile(list, 1);
        // The ratio dialog shows only after the download, so by then the file must hold the same
        // bytes as the stub bg2.mp4 behind tile 1.
        Support.waitFor("the ratio dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        File video = new File(GROWUP_Helper.getVideoFile(list));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/bg2.mp4").toPath()), Files.readAllBytes(video.toPath()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ivsquare).performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(GROWUP_IntroEdit.class.getName(), editor.getComponent().getClassName());
        assertEquals("Tile2", editor.getStringExtra("tile"));
        assertEquals(video.getAbsolutePath(), editor.getStringExtra("video"));
        assertEquals(list.alvlinks, editor.getStringArrayListExtra("links"));
        // Position 1 gives the tile name Tile2, and the square button sends 302 as the ratio.
        assertEquals(302, editor.getIntExtra("ratio", 0));
    }

    @Test
    public void withoutNetworkTheListStaysEmptyAndTilesSayNoTheme() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        GROWUP_IntroList list = Robolectric.setupActivity(GROWUP_IntroList.class);
        expectToast("No Internet Connection");
        tapTile(list, 0);
        expectToast("Theme not Found, Try restarting application !");
    }

    @Test
    public void serverErrorsAreToasted() throws Exception {
        // Binding port 0 picks a free port and the try block closes it, so the proxy then points
        // at a port with nothing listening and the fetch cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Support.proxy(closed.getLocalPort());
        }
        Robolectric.setupActivity(GROWUP_IntroList.class);
        expectToast("Json Result not found !");

        // This server answers 200 with the four-byte body oops, which connects but is not JSON,
        // giving the parse-error toast instead.
        server = TemplateServer.start(0, exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
        });
        Support.proxy(server.getPort());
        Robolectric.setupActivity(GROWUP_IntroList.class);
        expectToast("Json Parse Error");
    }

    @Test
    public void aFailedDownloadIsToasted() throws Exception {
        server = Support.templateServer();
        GROWUP_IntroList list = Robolectric.setupActivity(GROWUP_IntroList.class);
        Support.waitFor("the links", () -> list.alvlinks.size() == 33);
        // Stopping the server after the links loaded makes only the tile download fail; null keeps
        // the After method from stopping it twice.
        server.stop();
        server = null;
        tapTile(list, 0);
        expectToast("Error While Downloading Theme");
        // After the failed download the grid is still visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rcvlist).getVisibility());
    }

    @Test
    public void backgroundVideoListDownloadsTheTappedVideo() throws Exception {
        server = Support.templateServer();
        ArrayList<String> links = new ArrayList<>();
        // Three links, bg1 to bg3; position 2 is bg3, whose stub bytes the result file must match.
        for (int i = 1; i <= 3; i++) {
            links.add("http://videostatus.example/YOUR_SERVER_ID/bg" + i + ".mp4");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GROWUP_BgVideoList.class).putExtra("links", links);
        GROWUP_BgVideoList list = Robolectric.buildActivity(GROWUP_BgVideoList.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcvbgvlist);
        assertEquals(3, grid.getAdapter().getItemCount());
        Support.waitFor("the cell", () -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Support.waitFor("the download", list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        String video = shadowOf(list).getResultIntent().getStringExtra("video");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/bg3.mp4").toPath()), Files.readAllBytes(new File(video).toPath()));

        // A fresh instance with the same intent checks that back without a tap returns
        // RESULT_CANCELED.
        GROWUP_BgVideoList again = Robolectric.buildActivity(GROWUP_BgVideoList.class, intent).setup().get();
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
