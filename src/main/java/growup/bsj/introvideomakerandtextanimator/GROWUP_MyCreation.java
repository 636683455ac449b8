/*
 * Lists the device's videos whose path has the app name followed by at least one more character
 * and ends in .mp4, newest first, and opens the tapped one in GROWUP_Preview. Each onResume starts
 * a LoadTask. The task hides the list and shows a progress bar, refills alpath through loadData on
 * a background thread, and then puts a new adapter over alpath on the UI thread. The click
 * listener reads the same alpath by position. A banner ad is added below the list during onCreate.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import growup.bsj.introvideomakerandtextanimator.adapter.GROWUP_CreationAdapter;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_RVGridSpacing;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_RecyclerTouchListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class GROWUP_MyCreation extends AppCompatActivity {

    TextView header;
    RecyclerView rcv;
    Context context;
    int width, height;
    /**
     * Video paths in display order, cleared and refilled by loadData on every load. The list is
     * handed to each new adapter and indexed by the click listener.
     */
    ArrayList<String> alpath = new ArrayList<>();
    GROWUP_CreationAdapter adapter;
    ProgressBar pbar;

    private AdView adViewFB_banner;
    LinearLayout bannerContainer;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_my_creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        loadBannerFB();

        header = findViewById(R.id.my_header_text);
        rcv = findViewById(R.id.rcvcreation);
        pbar = findViewById(R.id.pbar);

        width = GROWUP_Helper.getWidth(context);
        height = GROWUP_Helper.getHeight(context);

        forUI();

        init();
    }

    /**
     * Builds a single-column list with vertical spacing between rows, and sends a tap to the
     * preview screen.
     */
    private void init() {
        header.setText(R.string.my_creations);

        rcv.setLayoutManager(new LinearLayoutManager(context));
        // The gap is 32 on a 1920-high reference scale: on a 1280-pixel-high screen, 1280 * 32 /
        // 1920 = 21 pixels.
        rcv.addItemDecoration(new GROWUP_RVGridSpacing(1, getHeight(32), true));
        rcv.addOnItemTouchListener(new GROWUP_RecyclerTouchListener(context, rcv, new GROWUP_RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent in = new Intent(context, GROWUP_Preview.class);
                // The position is used directly as an index into alpath, the list the adapter was
                // built from. With fromEdit false, a back press on the preview screen may show an
                // interstitial before it closes.
                in.putExtra("path", alpath.get(position));
                in.putExtra("fromEdit", false);
                startActivity(in);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads on every resume, so coming back from a preview where the video was deleted
            // refreshes the list. Any exception thrown while starting the task is ignored and the
            // current list stays on screen.
            new LoadTask(context).execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs loadData off the UI thread. It swaps the progress bar and the list before and after the
     * load.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {
        Context context;

        public LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rcv.setVisibility(View.GONE);
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A fresh adapter is made on every load rather than notifying the old one.
            adapter = new GROWUP_CreationAdapter(context, alpath);
            rcv.setAdapter(adapter);
            rcv.setVisibility(View.VISIBLE);
            pbar.setVisibility(View.GONE);
        }
    }

    public void loadData() {
        alpath.clear();
        // Only the DATA column is read later. The name and date columns are requested but not
        // used.
        String[] projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED};
        // In SQL LIKE, "_" matches any single character. For an app name Abc, the pattern
        // "%Abc_%.mp4" matches both /dir/Abc_1.mp4 and /dir/AbcX.mp4.
        String[] selectionArgs = new String[]{"%" + context.getResources().getString(R.string.app_name) + "_%.mp4"};
        final String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.DATA + " like ? ", selectionArgs, sortOrder);
        if (cursor != null) {
            try {
                // The loop body runs once before moveToNext is checked. On an empty result,
                // getString throws, the catch handles it, and alpath stays empty. The cursor is
                // closed either way.
                cursor.moveToFirst();
                do {
                    String filepath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Skips a path that is already in the list. The check is linear, so the whole
                    // load is quadratic in the number of rows.
                    if (!alpath.contains(filepath)) {
                        alpath.add(filepath);
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }


    /**
     * Scales a design value from a 1080-wide reference: a 720-pixel width and a value of 540 give
     * 720 * 540 / 1080 = 360. getHeight does the same against 1920.
     */
    public int getWidth(int value) {
        return width * value / 1080;
    }

    public int getHeight(int value) {
        return height * value / 1920;
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Resets the shared isFromScreen flag to 0 before leaving this screen.
        GROWUP_Constant.isFromScreen = 0;
        super.onBackPressed();
        finish();
    }

    private void forUI() {

    }

    /**
     * Creates a 50dp-high banner, makes its container visible, adds the banner to it and starts
     * loading.
     */
    private void loadBannerFB() {
        adViewFB_banner = new AdView(this, getString(R.string.fb_banner_myCreation_id), AdSize.BANNER_HEIGHT_50);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(LinearLayout.VISIBLE);
        bannerContainer.addView(adViewFB_banner);
        adViewFB_banner.loadAd();
    }


}
