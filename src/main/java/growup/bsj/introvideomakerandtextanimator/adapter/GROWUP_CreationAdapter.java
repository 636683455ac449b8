/*
 * Shows a list of image paths in a RecyclerView, with each cell loading its path through Glide
 * using a cross-fade and a center crop. The constructor copies the given list, so the item count
 * and every bound position come from that private copy. Each holder sizes and pads its row
 * container once, when it is created.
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
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;
import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Ui;

import java.util.ArrayList;

public class GROWUP_CreationAdapter extends RecyclerView.Adapter<GROWUP_CreationAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> alpath;

    int width,height;


    public GROWUP_CreationAdapter(Context context, ArrayList<String> alpath) {
        this.context = context;
        // Because the list is copied, paths added to or removed from the caller's list later never
        // change what this adapter shows.
        this.alpath = new ArrayList<>(alpath);

        width= GROWUP_Helper.getWidth(context);
        height= GROWUP_Helper.getHeight(context);
    }



    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // RecyclerView asks only for positions below getItemCount, which is the size of the copy,
        // so this lookup stays in range.
        String path=alpath.get(position);
        Glide.with(context)
                .load(path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(holder.iv);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater != null ? inflater.inflate(R.layout.growup_item_creation, parent, false) : null;

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return alpath.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lmain;
        ImageView iv;


        public MyViewHolder(View v){
            super(v);

            lmain=v.findViewById(R.id.linearcmain);
            iv=v.findViewById(R.id.ivcitem);

            // Sizing runs at creation rather than in onBindViewHolder because holders are reused
            // and the layout does not depend on the position.
            forUI();
        }

        private void forUI() {
            GROWUP_Ui.setHeightWidth(context,lmain,1004,565);
            GROWUP_Ui.setPadding(context,lmain,2);
        }
    }

}
