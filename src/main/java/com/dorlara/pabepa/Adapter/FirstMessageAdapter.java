/*
 * Draws the top-level message menu in a RecyclerView, with one row per entry in items, each
 * showing that item's subject. The first two positions get special treatment. Position 0 shows the
 * inbox icon with inboxCount in its badge, and position 1 shows the message icon with
 * messageCount.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class FirstMessageAdapter extends RecyclerView.Adapter<FirstMessageAdapter.MyViewHolder> {
    private Context context;
    List<Message> items;
    List<Message> extraMessages;
    List<Message> archivedMessages;
    int messageCount;
    int inboxCount;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        ConstraintLayout rowLayout;
        TextView subjectView,dateView,timeView;
        Button badgeButton ;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.civPic);
            rowLayout = itemView.findViewById(R.id.itemRowMainMessage);
            subjectView = itemView.findViewById(R.id.tvSubject);
            dateView = itemView.findViewById(R.id.tvDate);
            timeView = itemView.findViewById(R.id.tvTime);
            badgeButton = itemView.findViewById(R.id.btnBadge);
        }
    }

    /**
     * The counts are plain ints copied here, so later changes to the caller's totals don't reach
     * the badges.
     */
    public FirstMessageAdapter(Context context, List<Message> items, List<Message> extraMessages, List<Message> archivedMessages,int messageCount,int inboxCount) {
        this.context = context;
        this.items = items;
        this.extraMessages = extraMessages;
        this.archivedMessages = archivedMessages;
        this.messageCount = messageCount;
        this.inboxCount = inboxCount;
    }

    @Override
    public int getItemCount() {
        if(items!=null)
            return items.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Positions past 1 set no icon and leave the badge alone, so a recycled holder can keep
        // the previous row's icon and visible badge.
        switch (position){
            case 0:
                Glide.with(context)
                        .load(R.drawable.ic_inbox)
                        .into(holder.iconView);
                holder.badgeButton.setVisibility(View.VISIBLE);
                holder.badgeButton.setText(String.valueOf(inboxCount));
                break;
            case 1:
                Glide.with(context)
                        .load(R.drawable.ic_message)
                        .into(holder.iconView);
                holder.badgeButton.setVisibility(View.VISIBLE);
                holder.badgeButton.setText(String.valueOf(messageCount));
                break;
        }
        // items needs an entry at every position. Index 0 is the inbox row and index 1 is the
        // message row.
        holder.subjectView.setText(items.get(position).getSubject());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_message, parent, false);
        return new MyViewHolder(itemView);
    }
}
