// Stand-in for the host's media scanner: Robolectric has no MediaProvider, and its own
// MediaScannerConnection shadow never calls back. Named in robolectric.properties (shadows=).
package mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {

    /**
     * Records each path that is a file in the media store, drops each one that is not, and calls
     * the listener back on the main thread for each path, with the file's content URI or null.
     */
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        // Robolectric's own FakeMediaProvider names inserted files itself, so it can't index them.
        if (!(ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) instanceof MediaStoreProvider)) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }
        ContentResolver resolver = context.getContentResolver();
        Handler main = new Handler(Looper.getMainLooper());
        for (final String path : paths) {
            File file = new File(path);
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri uri = null;
            if (file.isFile()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            final Uri scanned = uri;
            if (callback != null) {
                main.post(() -> callback.onScanCompleted(path, scanned));
            }
        }
    }
}
