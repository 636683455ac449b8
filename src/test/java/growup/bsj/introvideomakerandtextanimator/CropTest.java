/*
 * Tests GROWUP_Crop with Robolectric on a 400x300 picture whose left half is red and right half
 * blue. Each test opens the crop screen with the picture's URI and a ratio code, and done()
 * presses the option button and decodes the file whose path comes back. Colours at known pixels
 * show which part was kept and which way the picture was turned.
 */
package growup.bsj.introvideomakerandtextanimator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private String picture;

    /** A 400x300 picture: its left half red, its right half blue. */
    @Before
    public void picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Blue everywhere first, then x 0 to 199 painted red, so the split is at x = 200.
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = Uri.fromFile(file).toString();
    }

    private GROWUP_Crop open(int ratio) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GROWUP_Crop.class).putExtra("path", picture).putExtra("ratio", ratio);
        GROWUP_Crop crop = Robolectric.buildActivity(GROWUP_Crop.class, intent).setup().get();
        Support.waitFor("the picture", () -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        return crop;
    }

    private static Bitmap done(GROWUP_Crop crop) {
        crop.findViewById(R.id.ivoption).performClick();
        Support.waitFor("the crop", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void cropsTheLargestCentredWindowOfTheRatio() {
        // A 300x300 window centred in 400x300 spans x 50 to 349, so crop x 10 is source x 60 (red)
        // and crop x 290 is source x 340 (blue).
        Bitmap square = done(open(302));
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        assertEquals(Color.RED, square.getPixel(10, 150));
        assertEquals(Color.BLUE, square.getPixel(290, 150));

        // With 303 the window keeps the full height of 300 and is 168 wide.
        Bitmap portrait = done(open(303));
        assertEquals(168, portrait.getWidth());
        assertEquals(300, portrait.getHeight());
    }

    @Test
    public void flipAndRotateTurnThePictureFirst() {
        GROWUP_Crop flipped = open(302);
        flipped.findViewById(R.id.ivfh).performClick();
        Bitmap mirror = done(flipped);
        // After the mirror flip, crop x 10 is source x 339, in the blue half.
        assertEquals(Color.BLUE, mirror.getPixel(10, 150));
        assertEquals(Color.RED, mirror.getPixel(290, 150));

        GROWUP_Crop turned = open(301);
        // Turned right, the picture is 300 wide and 400 tall with red on top in rows 0 to 199; a
        // 168-high window centred on it spans rows 116 to 283, so crop row 10 (source 126) is red
        // and row 160 (source 276) is blue.
        turned.findViewById(R.id.ivrr).performClick();
        Bitmap right = done(turned);
        assertEquals(300, right.getWidth());
        assertEquals(168, right.getHeight());
        assertEquals(Color.RED, right.getPixel(150, 10));
        assertEquals(Color.BLUE, right.getPixel(150, 160));
    }

    @Test
    public void backReturnsTheIncomingPath() {
        GROWUP_Crop crop = open(302);
        // Leaving without cropping still reports RESULT_OK, with the path it was given.
        crop.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(picture, shadowOf(crop).getResultIntent().getStringExtra("path"));
    }
}
