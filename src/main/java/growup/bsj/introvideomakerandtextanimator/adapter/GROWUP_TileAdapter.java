/*
 * Lists tile thumbnails. The number of rows comes from the file names in an assets folder, but
 * each image is loaded by its 1-based number from GROWUP_Path.TEXT_THUMB, not by the listed name.
 * For example, position 0 loads "1.png", and position 2 loads "3.png". A tap stores the zero-based
 * position in selected, redraws every row and reports the 1-based number to OnTileListener.
 */
package growup.bsj.introvideomakerandtextanimator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import growup.bsj.introvideomakerandtextanimator.R;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Constant;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Path;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class GROWUP_TileAdapter extends RecyclerView.Adapter<GROWUP_TileAdapter.MyViewHolder> {


    Context context;
    OnTileListener listener;
    ArrayList<String> alpath;
    String[] tile;

    int width,height;
    int selected=-1;


    public interface OnTileListener {
        void onTileClicked(int number);
    }

    public GROWUP_TileAdapter(Context context, OnTileListener listener) {
        this.context = context;
        this.listener=listener;

        // AssetManager.list throws IOException on failure. The exception is printed and tile stays
        // null.
        try {
            tile=context.getAssets().list(GROWUP_Constant.Tile_Thumb_Folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // alpath is built only from a non-null listing. Its names serve only as the row count.
        if(tile!=null){
            alpath = new ArrayList<>(Arrays.asList(tile));
        }

        width= GROWUP_Helper.getWidth(context);
        height= GROWUP_Helper.getHeight(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater != null ? inflater.inflate(R.layout.growup_item_tile, parent, false) : null;

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Thumbnails are numbered from 1
        String path= GROWUP_Path.TEXT_THUMB.wrap((position+1)+".png");

        // The image is loaded straight into the holder's view with a cross-fade and no cropping.
        Glide.with(context)
                .load(path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.ivthumb);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected=position;
                notifyDataSetChanged();

                if(listener!=null){
                    // Reporting position+1 keeps the reported number equal to the thumbnail number
                    // loaded above, so the third tile reports 3.
                    listener.onTileClicked(position+1);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count comes from the asset listing, while the images come from numbered names under
        // TEXT_THUMB. The two must agree for every row to show an image.
        return alpath.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lmain;
        ImageView ivthumb;

        public MyViewHolder(@NonNull View v) {
            super(v);
            lmain=v.findViewById(R.id.lineartmain);
            ivthumb=v.findViewById(R.id.ivthumb);

            forUI();
        }

        private void forUI() {
            GROWUP_Ui.setWidthAsHeight(context,lmain,500,281);
            GROWUP_Ui.setPaddingAllWidth(context,lmain,2);
        }
    }
}
