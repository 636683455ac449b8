/*
 * Shows the template grid and turns a tapped tile into a downloaded background video for the
 * editor. onCreate wires a two-column grid. initData gets a Firebase instance token, and LoadData
 * posts it off the main thread and fills alvlinks from the JSON reply, sorted by the number in
 * each file name. isSuccess, set only when that parse succeeds, gates tile clicks. A click
 * downloads the matching link into the temp folder as bg.mp4, then a dialog asks for landscape,
 * square or portrait and starts GROWUP_IntroEdit. showLoading swaps the progress view and the list
 * during each wait.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import growup.bsj.introvideomakerandtextanimator.adapter.GROWUP_TileAdapter;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_RVGridSpacing;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GROWUP_IntroList extends AppCompatActivity implements GROWUP_TileAdapter.OnTileListener {
    RelativeLayout relpbar;
    TextView header;
    RecyclerView rcv;
    private static final String TAG = "GROWUP_IntroList";
    Context context;
    /**
     * Banner added to bannerContainer in loadBannerFB.
     */
    private AdView adViewFB_banner;
    LinearLayout bannerContainer;
    int width, height;
    Dialog dialog;
    /**
     * Stays false until a server reply has been parsed into alvlinks; onTileClicked refuses clicks
     * until then.
     */
    boolean isSuccess = false;
    /**
     * Download links sorted by their file-name number. A tile number pos maps to index pos-1.
     */
    ArrayList<String> alvlinks=new ArrayList<>();
    GROWUP_TileAdapter adapter;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_intro_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        context=this;
        // Called after setContentView so banner_container can be found.
        loadBannerFB();
        header=findViewById(R.id.my_header_text);
        rcv=findViewById(R.id.rcvlist);
        relpbar=findViewById(R.id.relpbar);

        width= GROWUP_Helper.getWidth(context);
        height= GROWUP_Helper.getHeight(context);

        forUI();

        init();
    }

    private void init() {
        header.setText(R.string.templates);
        // Two columns; the spacing is scaled from 26 design pixels, e.g. 17 pixels on a 720-wide
        // screen.
        rcv.setLayoutManager(new GridLayoutManager(context,2));

        rcv.addItemDecoration(new GROWUP_RVGridSpacing(2,getWidth(26),true));
        // This activity is passed as the listener that receives onTileClicked.
        adapter = new GROWUP_TileAdapter(context,this);
        rcv.setAdapter(adapter);
        initData();
    }

    private void initData() {
            if (GROWUP_Helper.isNetworkAvailable(context)) {
                showLoading(true);
                // Initialized here, before getInstance, so the token request can run even if
                // Firebase was not set up earlier.
                FirebaseApp.initializeApp(context);
                FirebaseInstanceId.getInstance().getInstanceId().
                        addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {

                                // The token is passed into the background task, which sends it
                                // with the request.
                                new LoadData(context,instanceIdResult.getToken()).execute();
                            }
                        })

                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Each failure path clears isSuccess and restores the list, so the
                                // screen never stays on the spinner.
                                isSuccess = false;
                                showLoading(false);
                                GROWUP_Helper.show(context, "No Internet Connection");
                                GROWUP_Helper.showLog("EEE", "Firebase Token Failed : " + e.toString());
                            }
                        });
            }else {
                isSuccess = false;
                showLoading(false);
                GROWUP_Helper.show(context, "No Internet Connection");
            }
    }

    @Override
    public void onTileClicked(int pos) {
        if (isSuccess){
            // Only reached when links were loaded.
            downloadVideo(pos);
        }else {
            GROWUP_Helper.show(context,"Theme not Found, Try restarting application !");
        }
    }

    private void downloadVideo(final int pos){
        final String folder = GROWUP_Helper.getTempFolder(context);
        // Tiles are numbered from 1, so tile 1 takes alvlinks index 0. pos must be between 1 and
        // the list size.
        final String link = alvlinks.get(pos-1);


        // Fixed name, so each download overwrites the previous video in the temp folder.
        final String fileName = "bg.mp4";
        PRDownloader.download(link, folder, fileName).build().setOnStartOrResumeListener(
                new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        showLoading(true);
                    }
                }
        ).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Percentage used only for logging, e.g. 512000 of 2048000 bytes gives 25.
                long pro = (progress.currentBytes*100)/progress.totalBytes;
                GROWUP_Helper.showLog("DDD","Downloaded : "+pro);
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                showLoading(false);

                // The ratio dialog appears only once the file is fully written.
                showRatioDialog(pos);
            }

            @Override
            public void onError(Error error) {
                showLoading(false);
                GROWUP_Helper.showLog("EEE","Download Error : "+error.getServerErrorMessage());
                GROWUP_Helper.show(context,"Error While Downloading Theme");
            }
        });
    }

    private void showRatioDialog(final int pos) {
        // When a dialog is already showing, this call only closes it and opens nothing, so a
        // second completion cannot stack dialogs.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            return;
        }


        final String video = GROWUP_Helper.getVideoFile(context);


        // One intent is shared by the three buttons; each adds its own ratio extra before starting
        // the editor.
        final Intent intent = new Intent(context, GROWUP_IntroEdit.class);
        intent.putExtra("tile","Tile"+pos);
        intent.putExtra("video",video);
        intent.putExtra("links",alvlinks);

        dialog = new Dialog(context,R.style.Theme_TransparentDialog);
        dialog.setContentView(R.layout.growup_dialog_ratio);

        LinearLayout lrmain = dialog.findViewById(R.id.lrmain);
        TextView tvtitle = dialog.findViewById(R.id.tvrtitle);
        LinearLayout lrbtn = dialog.findViewById(R.id.lrbtn);
        ImageView ivlan = dialog.findViewById(R.id.ivlandscape);
        ImageView ivsq = dialog.findViewById(R.id.ivsquare);
        ImageView ivpt = dialog.findViewById(R.id.ivportrait);

        // Sizes given in design pixels for the dialog, its title and the three ratio buttons.
        GROWUP_Ui.setHeightWidth(context,lrmain,867,920);
        GROWUP_Ui.setHeight(context,tvtitle,110);
        GROWUP_Ui.setHeightWidth(context,ivlan,678,178);
        GROWUP_Ui.setHeightWidth(context,ivsq,678,178);
        GROWUP_Ui.setHeightWidth(context,ivpt,678,178);

        ivlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                intent.putExtra("ratio",GROWUP_Constant.RATIO_LANDSCAPE);
                startActivity(intent);
            }
        });

        ivsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                intent.putExtra("ratio",GROWUP_Constant.RATIO_SQUARE);
                startActivity(intent);
            }
        });

        ivpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                intent.putExtra("ratio",GROWUP_Constant.RATIO_PORTRAIT);
                startActivity(intent);
            }
        });

        dialog.show();

    }


    /**
     * Empty click handler; a click routed here has no effect.
     */
    public void nothing(View v){
    }
    /**
     * The progress view and the list are never visible together.
     */
    private void showLoading(boolean isLoading){
        int ploading, list;
        if (isLoading){
            ploading = View.VISIBLE;
            list = View.GONE;
        }else {
            ploading = View.GONE;
            list = View.VISIBLE;
        }

        relpbar.setVisibility(ploading);
        rcv.setVisibility(list);
    }
    private void forUI() {
    }
    public int getWidth(int width) {
        return (this.width * width) / 1080;
    }

    public int getHeight(int height) {
        return (this.height * height) / 1920;
    }
    public void back(View v){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Resets the shared screen marker before leaving.
        GROWUP_Constant.isFromScreen = 0;
        super.onBackPressed();
        // Cancels any running template download, so its completion callback cannot open the ratio
        // dialog after this screen has closed.
        PRDownloader.cancelAll();
        finish();
    }

    private class LoadData extends AsyncTask<Void, Void, String> {

        String token;
        Context context;

        LoadData(Context context, String tok){
            this.context = context;
            this.token = tok;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request, so a reload never adds links to an old
            // list.
            alvlinks.clear();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Blocking network call, kept off the main thread here.
            return getVideoList(token);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                GROWUP_Helper.showLog("RRR", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Expected shape: an object "data" holding an array "posts" whose items each
                    // carry "file_name"; any missing key lands in the catch.
                    JSONArray posts = data.getJSONArray("posts");

                    for (int i=0;i<posts.length();i++){
                        JSONObject object = posts.getJSONObject(i);
                        String link =  object.getString("file_name");

                        alvlinks.add(link);
                    }

                    // Sort by the number between the last "g" and the extension
                    Collections.sort(alvlinks, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {

                            // For a name ending in g7.mp4 the key is 7. A name whose key is not an
                            // integer throws here, and the catch marks the load failed.
                            String s = o1.substring(o1.lastIndexOf("g") + 1, o1.lastIndexOf("."));
                            String s1 = o2.substring(o2.lastIndexOf("g") + 1, o2.lastIndexOf("."));
                            return Integer.parseInt(s) - Integer.parseInt(s1);
                        }
                    });

                    // Set only after parse and sort both succeed.
                    isSuccess = true;
                    showLoading(false);
                    GROWUP_Helper.showLog("RRR","Video Links : "+alvlinks.size());
                } catch (Exception e) {
                    isSuccess = false;
                    showLoading(false);
                    GROWUP_Helper.show(context,"Json Parse Error");
                    GROWUP_Helper.showLog("EEE", "Load Data : " + e.toString());
                }
            } else {
                isSuccess = false;
                showLoading(false);
                GROWUP_Helper.show(context,"Json Result not found !");
            }
        }
    }

    private String getVideoList(String token) {
        // Returns null with no request when the token is null or empty.
        if (token != null && !token.equalsIgnoreCase("")) {
            Log.i(TAG, "getVideoList: token received");
            Log.i(TAG, "getVideoList: " + "https://videostatus.example/getvideostatus.php");
            OkHttpClient client = new OkHttpClient();
            // The form sends the package id, the Firebase token and a password field taken from
            // GROWUP_Constant.
            FormBody body = new FormBody.Builder().
                            add("package",GROWUP_Constant.id)
                    .add("token", token)
                            .add("password",GROWUP_Constant.pass).build();
            Request request = new Request.Builder().url("https://videostatus.example/getvideostatus.php").post(body).build();

            try {
                // Synchronous execute, so this method must run off the main thread, as LoadData
                // does.
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    // Closed before throwing; the IOException is caught below and the method
                    // returns null.
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    if (response.body() != null) {
                        // The body can be read only once, so the string is returned straight away.
                        return response.body().string();
                    } else {
                        return null;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void loadBannerFB(){
        // A 50dp-high banner built with the id stored in the string resources.
        adViewFB_banner = new AdView(this, getString(R.string.fb_banner_introList_id), AdSize.BANNER_HEIGHT_50);

        bannerContainer = findViewById(R.id.banner_container);
        // The container is made visible before the banner is added, and loadAd then fills it when
        // an ad arrives.
        bannerContainer.setVisibility(View.VISIBLE);

        bannerContainer.addView(adViewFB_banner);
        adViewFB_banner.loadAd();
    }
}
