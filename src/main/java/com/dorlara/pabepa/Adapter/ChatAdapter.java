/*
 * Renders a chat thread in a RecyclerView with two row types: messages whose sender equals "admin"
 * use the gray layout and the admin holder, and all others use the purple layout and the user
 * holder. getItemViewType decides the type and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then casts the holder back by its type and fills in content, time and
 * date. Both row types share the view ids tvDate and tvTime but differ in their row and content
 * ids.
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

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type constants returned by getItemViewType and switched on when creating and binding.
     * Their values only need to be distinct.
     */
    private static final int User = 0;
    private static final int Admin = 1;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    List<Message> messages;
    Context context;
    public ChatAdapter( Context context,List<Message> messages) {
        this.messages = messages;
        this.context = context;
    }
    private class ItemUsrViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rowLayout;
        TextView contentView , dateView , timeView;
        public ItemUsrViewHolder(View itemView){
            super(itemView);
            rowLayout = itemView.findViewById(R.id.itemRowUserMessage);
            contentView = itemView.findViewById(R.id.tcContentUserMessage);
            dateView = itemView.findViewById(R.id.tvDate);
            timeView = itemView.findViewById(R.id.tvTime);
        }

    }
    private class ItemAdminViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rowLayout;
        TextView contentView , dateView , timeView;
        public ItemAdminViewHolder(View itemView){
            super(itemView);
            rowLayout = itemView.findViewById(R.id.itemRowAdminMessage);
            contentView = itemView.findViewById(R.id.tvContentAdminMessage);
            dateView = itemView.findViewById(R.id.tvDate);
            timeView = itemView.findViewById(R.id.tvTime);
        }

    }




    /**
     * The date string is split on whitespace runs. With exactly two tokens, the first goes to the
     * time view and the second to the date view. With any other count, or no date, neither view is
     * set, so a recycled row keeps the previous message's text.
     */
    private void configureAdminViewHolder(ItemAdminViewHolder adminViewHolder,int position) {
        adminViewHolder.contentView.setText(messages.get(position).getContent());
        if(messages.get(position).getCDate() != null){
            String date = messages.get(position).getCDate();
            String[] parts = date.split("\\s+");
            if(parts.length==2){
                adminViewHolder.timeView.setText(parts[0]);
                adminViewHolder.dateView.setText(parts[1]);
            }
        }
    }

    /**
     * Parses the same way as the admin version. A date of "A B" sets the time to "A" and the date
     * to "B". "A", "A B C" or a null date leaves both views as the recycled row had them.
     */
    private void configureUserViewHolder(ItemUsrViewHolder user, int position) {
        user.contentView.setText(messages.get(position).getContent());
        if(messages.get(position).getCDate() != null){
            String date = messages.get(position).getCDate();
            String[] parts = date.split("\\s+");
            if(parts.length==2){
                user.timeView.setText(parts[0]);
                user.dateView.setText(parts[1]);
            }
        }

    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, so "Admin" falls into the user type. A null
        // sender throws here, because equals is called on it.
        if (messages.get(position).getSender().equals("admin"))  {
            return Admin;
        } else {
            return  User ;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type, rather than recomputing it from the position, keeps
        // each cast in line with the layout the holder was created with.
        switch (holder.getItemViewType()) {
            case User:
                ItemUsrViewHolder user = (ItemUsrViewHolder) holder;
                configureUserViewHolder(user, position);
                break;
            case Admin:
                ItemAdminViewHolder admin = (ItemAdminViewHolder) holder;
                configureAdminViewHolder(admin, position);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns User or Admin, so this adapter's own types never reach the
        // default branch that leaves viewHolder null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case User:
                view = inflater.inflate(R.layout.item_chat_purple, parent, false);
                viewHolder = new ItemUsrViewHolder(view);
                break;
            case Admin:
                view = inflater.inflate(R.layout.item_chat_gray, parent, false);
                viewHolder = new ItemAdminViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }
}
