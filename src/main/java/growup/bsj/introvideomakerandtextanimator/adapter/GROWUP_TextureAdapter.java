/*
 * Lists texture entries, whose paths may end in .mp4, and shows each one as a PNG thumbnail whose
 * path is derived from the entry. Tapping a row records its position in selected, redraws every
 * row and reports the zero-based position to an OnTextureListener. The list is kept by reference,
 * so changes the owner makes become visible once it notifies this adapter. Holders size their
 * container once, at creation.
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
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import java.util.ArrayList;

public class GROWUP_TextureAdapter extends RecyclerView.Adapter<GROWUP_TextureAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> allink;
    private OnTextureListener listener;

    private int width,height;
    private int selected=-1;

    /**
     * number is the zero-based adapter position of the tapped row.
     */
    public interface OnTextureListener {
        void onTextureClicked(int number);
    }

    public GROWUP_TextureAdapter(Context context, ArrayList<String> allink, OnTextureListener listener){

        this.context=context;
        this.listener=listener;
        // Not copied: the adapter reads the caller's list directly.
        this.allink=allink;

        width= GROWUP_Helper.getWidth(context);
        height= GROWUP_Helper.getHeight(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater != null ? inflater.inflate(R.layout.growup_item_texture, parent, false) : null;

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        String path=allink.get(position);
        // String.replace swaps every occurrence. Writing the id as ID, "a/ID/x.mp4" becomes
        // "a/ID/thumbs/x.png". A path without the id keeps its folder and only has its extension
        // changed.
        String mthumbpath= path.replace(GROWUP_Constant.id, GROWUP_Constant.id+"/thumbs").replace(".mp4",".png");
        Glide.with(context)
                .load(mthumbpath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.ivthumb);


        // A fresh listener is attached on every bind, so the captured position is the row's
        // position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected=position;
                // notifyDataSetChanged rebinds all visible rows, which also reattaches their click
                // listeners.
                notifyDataSetChanged();

                // With no listener set, a tap only updates selected.
                if(listener!=null){
                    listener.onTextureClicked(position);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return allink.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lmain;
        ImageView ivthumb;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lmain=itemView.findViewById(R.id.linearttmain);
            ivthumb=itemView.findViewById(R.id.ivthumb);

            forUI();
        }

        private void forUI() {
            GROWUP_Ui.setWidthAsHeight(context,lmain,500,281);
            GROWUP_Ui.setPaddingAllWidth(context,lmain,2);
        }
    }
}
