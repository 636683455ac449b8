package growup.bsj.introvideomakerandtextanimator.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import growup.bsj.introvideomakerandtextanimator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen sizes, the app's folders and small shared actions.
 */
public class GROWUP_Helper {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Downloads, extracted frames and crops live here. The folder is created when missing, and
     * the home screen deletes it on every resume.
     */
    public static String getTempFolder(Context context) {
        return folder(new File(context.getExternalFilesDir(null), "temp"));
    }

    /**
     * Every download is saved as bg.mp4 in the temp folder, so this is the latest one.
     */
    public static String getVideoFile(Context context) {
        return getTempFolder(context) + "/bg.mp4";
    }

    public static String getFramesFolder(Context context) {
        return getTempFolder(context) + "/frames";
    }

    /**
     * Rendered videos are saved in a folder named after the app, in the shared storage.
     */
    public static String getMainFolder(Context context) {
        return folder(new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name)));
    }

    private static String folder(File folder) {
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFolder(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolder(f);
            }
        }
        file.delete();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " " + STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share App"));
    }

    /**
     * Opens the app's store page in the store app, or in a browser when no store app is there.
     */
    public static void rate(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.getPackageName())));
        }
    }

    /**
     * Writes the bitmap as crop.png in the temp folder, replacing the last crop, and returns its
     * path.
     */
    public static String saveCropBitmap(Context context, Bitmap bitmap) {
        File file = new File(getTempFolder(context), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            showLog("EEE", "Save Crop : " + e.toString());
        }
        return file.getAbsolutePath();
    }
}
