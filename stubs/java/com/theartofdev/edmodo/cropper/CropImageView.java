// Stand-in for the image cropper library, which is not served here: shows the picture, turned and
// flipped as asked, and crops it for real.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * This extends ImageView, whereas the library's CropImageView is a FrameLayout with a crop overlay
 * the user can move.
 */
public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Matrix transform = new Matrix();
    private Bitmap source;
    private int aspectX, aspectY;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the picture off the main thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                main.post(() -> {
                    source = bitmap;
                    show();
                });
            } catch (Exception e) {
                // A failed load is only logged, where the library reports it to its
                // OnSetImageUriCompleteListener.
                Log.w("CropImageView", "Loading " + uri + " : " + e);
            }
        }).start();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void flipImageHorizontally() {
        transform.postScale(-1, 1);
        show();
    }

    public void flipImageVertically() {
        transform.postScale(1, -1);
        show();
    }

    public void rotateImage(int degrees) {
        transform.postRotate(degrees);
        show();
    }

    /**
     * Cuts the largest centred window of the set aspect ratio out of the turned picture, off the
     * main thread, and hands it to the listener on the main thread.
     */
    public void getCroppedImageAsync() {
        final Bitmap picture = source;
        final Matrix matrix = new Matrix(transform);
        new Thread(() -> {
            Bitmap turned = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            int width = turned.getWidth(), height = turned.getHeight();
            // The window is always the largest centred one, whereas the library crops the window
            // the user has set.
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            final Bitmap cropped = Bitmap.createBitmap(turned, (turned.getWidth() - width) / 2,
                    (turned.getHeight() - height) / 2, width, height);
            main.post(() -> {
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
                }
            });
        }).start();
    }

    private void show() {
        if (source != null) {
            setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true));
        }
    }
}
