/*
 * Supplies a RecyclerView with one chat-layout row per Message and counts zero rows when the list
 * is null. When onCreateViewHolder inflates a row, its MyViewHolder looks up the title, content,
 * date and time text views and the row layout once.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.R;

import java.util.List;

public class SecondMessageAdapter extends RecyclerView.Adapter<SecondMessageAdapter.MyViewHolder> {

    private Context context;
    List<Message> messages;

    public SecondMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing on size().
        if (messages != null) {
            return messages.size();
        } else return 0;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's own parameters apply while
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The view lookups run once per inflated row. The casts expect the ids in item_chat to name
     * TextViews and a ConstraintLayout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, contentView, dateView, timeView;
        ConstraintLayout rowLayout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            rowLayout = (ConstraintLayout) itemView.findViewById(R.id.itemRowChat);
        }
    }
}
