/*
 * Presents the texture video links passed in the "links" extra as a two-column grid and returns
 * one of them as a downloaded file. Tapping a cell reaches onTextureClicked, which downloads that
 * link with PRDownloader into the helper's temp folder as bg.mp4 while a progress overlay replaces
 * the grid. On success the activity finishes with RESULT_OK and a "video" extra holding the path
 * from GROWUP_Helper.getVideoFile, while back finishes with RESULT_CANCELED. A banner ad is
 * created in onCreate and destroyed in onDestroy.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import growup.bsj.introvideomakerandtextanimator.adapter.GROWUP_TextureAdapter;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_RVGridSpacing;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class GROWUP_BgVideoList extends AppCompatActivity implements GROWUP_TextureAdapter.OnTextureListener {


    ArrayList<String> alvlinks = new ArrayList<>();
    RecyclerView rcv;

    LinearLayout bannerContainer;
    private AdView adViewFB_banner;


    Context context;
    TextView header;
    int width;
    int height;
    RelativeLayout relpbar;
    GROWUP_TextureAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_bgvideo_list);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        // Must follow setContentView, because loadBannerFB looks up banner_container in the
        // inflated layout.
        loadBannerFB();

        header = findViewById(R.id.my_header_text);

        rcv = findViewById(R.id.rcvbgvlist);
        relpbar= findViewById(R.id.relpbar);

        // Screen size is read before init(), whose grid spacing is scaled from it through
        // getWidth.
        width = GROWUP_Helper.getWidth(context);
        height = GROWUP_Helper.getHeight(context);

        forUI();
        init();
    }

    private void forUI() {
    }

    private void init() {

        header.setText(R.string.texture);

        // The grid shows exactly this list, and the positions the adapter reports are indexes into
        // it.
        alvlinks = getIntent().getStringArrayListExtra("links");

        rcv.setLayoutManager(new GridLayoutManager(context, 2));
        // A spacing of 26 reference units scales with screen width: 26 px on a 1080-wide screen
        // and 720*26/1080 = 17 px on a 720-wide one.
        rcv.addItemDecoration(new GROWUP_RVGridSpacing(2, getWidth(26), true));
        adapter = new GROWUP_TextureAdapter(context, alvlinks, this);
        rcv.setAdapter(adapter);

    }


    @Override
    public void onTextureClicked(int position) {

        downloadVideo(position);

    }

    private void onDownloadCompleted() {

        String path = GROWUP_Helper.getVideoFile(context);
        Intent i = new Intent();
        i.putExtra("video", path);
        setResult(RESULT_OK, i);
        finish();
    }



    private void downloadVideo(int position) {

        String dirPath = GROWUP_Helper.getTempFolder(context);

        // Every selection downloads to the same file name, bg.mp4, in the temp folder.
        PRDownloader.download(alvlinks.get(position), dirPath, "bg.mp4")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        showLoading(true);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplying before dividing keeps the long percentage exact to the whole
                        // number, so 5,000,000 of 20,000,000 bytes gives 25. The value is only
                        // logged.
                        long per = progress.currentBytes * 100 / progress.totalBytes;
                        GROWUP_Helper.showLog("DDD", "Downloaded : " + per);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The overlay is hidden before the result is posted and the activity
                        // finishes.
                        showLoading(false);
                        onDownloadCompleted();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On failure the grid is shown again so another item can be picked, and
                        // the error is logged and shown as a message.
                        showLoading(false);
                        GROWUP_Helper.showLog("EEE", "Download Error : " + error.getServerErrorMessage());
                        GROWUP_Helper.show(context, "Error While Downloading Theme");
                    }
                });



    }

    private void showLoading(boolean b) {
        // The overlay and the grid always get opposite visibilities, so exactly one of them is
        // shown.
        int vis1 = b ? View.VISIBLE : View.GONE;
        int vis2 = b ? View.GONE : View.VISIBLE;

        relpbar.setVisibility(vis1);
        rcv.setVisibility(vis2);
    }

    /**
     * Converts a length on the 1080-wide reference design to pixels on this screen.
     */
    public int getWidth(int i){
        return (width*i)/1080;
    }

    public int getHeight(int i){
        return (height*i)/1920;
    }

    public void back(View v){
        onBackPressed();
    }

    public void nothing(View v){

    }

    @Override
    public void onBackPressed() {
        // Cancelling tells the caller that no video was chosen, and no extra is attached.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner with the activity.
        if (adViewFB_banner != null) {
            adViewFB_banner.destroy();
        }
    }


    private void loadBannerFB(){
        adViewFB_banner = new AdView(this, getString(R.string.fb_banner_videoList_id) , AdSize.BANNER_HEIGHT_50);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.addView(adViewFB_banner);

        adViewFB_banner.loadAd();
    }


}
