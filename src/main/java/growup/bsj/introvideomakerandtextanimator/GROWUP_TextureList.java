/*
 * Shows a two-column grid of textures built from the "links" string list extra, and returns the
 * chosen one to the calling activity. The adapter reports a tap through onTextureClicked. That
 * puts "GROWUP_Bg" plus the position into the "texture" extra, with RESULT_OK, and finishes. Back
 * returns RESULT_CANCELED with no data, so callers must start this screen for a result and handle
 * both codes.
 */
package growup.bsj.introvideomakerandtextanimator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import growup.bsj.introvideomakerandtextanimator.adapter.GROWUP_TextureAdapter;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_RVGridSpacing;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class GROWUP_TextureList extends AppCompatActivity implements GROWUP_TextureAdapter.OnTextureListener {

    RecyclerView rcv;
    Context context;
    GROWUP_TextureAdapter adapter;
    TextView header;
    RelativeLayout relpbar;
    int width, height;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growup_activity_texture_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        header = findViewById(R.id.my_header_text);
        rcv = findViewById(R.id.rcvtlist);
        relpbar = findViewById(R.id.relpbar);

        width = GROWUP_Helper.getWidth(context);
        height = GROWUP_Helper.getHeight(context);

        forUI();

        init();
    }

    private void init() {
        header.setText(R.string.texture);
        rcv.setLayoutManager(new GridLayoutManager(context, 2));
        // The column gap is 26 on the 1080-wide reference: a 720-pixel width gives 720 * 26 / 1080
        // = 17 pixels.
        rcv.addItemDecoration(new GROWUP_RVGridSpacing(2, getWidth(26), true));
        // The textures are the caller's links, as in GROWUP_BgVideoList.
        adapter = new GROWUP_TextureAdapter(context, getIntent().getStringArrayListExtra("links"), this);
        rcv.setAdapter(adapter);
    }


    @Override
    public void onTextureClicked(int pos) {
        Intent in = new Intent();
        // Position 3, for example, returns "GROWUP_Bg3". The caller gets an identifier built from
        // the position, not the link itself.
        in.putExtra("texture", "GROWUP_Bg" + pos);
        setResult(RESULT_OK, in);
        finish();
    }

    public void nothing(View v) {
    }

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
        // Sets the result before finish so the caller sees a cancel rather than a missing result.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void forUI() {
    }
}
