/*
 * Lists selectable default pictures as circular icons in a RecyclerView. Each row loads its image
 * with Picasso from the item's icon and shows a placeholder until the image arrives. A tap hands
 * the item's code, not its position, to the onImageClicked callback supplied by the caller.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Datamodel.Default;
import com.dorlara.pabepa.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DefaultPrivatePictureAdapter extends RecyclerView.Adapter<DefaultPrivatePictureAdapter.DefaultPrivatePictureViewHolder> {

    /**
     * The caller's list is kept by reference, so changes to it only show after a notify call on
     * this adapter.
     */
    public DefaultPrivatePictureAdapter (Context context, List<Default> pictures, onImageClicked listener,int selected) {
        this.context = context;
        this.pictures = pictures;
        this.clickListener = listener;
        selectedPosition = selected;
    }

    public interface onImageClicked{
        void onClicked(int code);
    }
    int selectedPosition = 0;
    onImageClicked clickListener;
    Context context;
    List<Default> pictures;

    public class DefaultPrivatePictureViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        public DefaultPrivatePictureViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.defaultimage);

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if(pictures == null)
            return 0;
        else
            return pictures.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultPrivatePictureViewHolder holder, final int position) {
        Picasso.with(context)
                .load(pictures.get(position).getIcon())
                .placeholder(R.drawable.usersampleframepic)
                .into(holder.icon);
        // A new listener is attached on every bind and captures the bind-time position.
        // clickListener must be non-null, because it is called without a check.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClicked(pictures.get(position).getCode());
            }
        });

    }



    @NonNull
    @Override
    public DefaultPrivatePictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_default_private_picture, parent, false);
        return new DefaultPrivatePictureViewHolder(itemView);
    }
}
