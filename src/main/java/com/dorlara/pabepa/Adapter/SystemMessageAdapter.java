/*
 * Shows system inbox messages as rows with a subject, content, a time and date split from one
 * CDate string, and a dot that turns gray once the message is viewed. Tapping an unviewed row
 * reports it to the server through WebApiClient.viewedMessageService and calls
 * changeNotifBadgeNum(false). Every tap then grays the dot and opens AddressDetailActivity for the
 * message's address, with notif true and activity 3.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.Network.WebApiClient;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MyViewHolder> {
    private Context context;
    List<Message> messages;

    public SystemMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so holders are not reused between messages.
        return position;
    }

    @NonNull
    @Override
    public SystemMessageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Only viewed messages change the dot; unviewed rows keep the drawable set in the layout.
        if(messages.get(position).isViewed()){
            holder.bluePoint.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_gray));
        }
        holder.subject.setText(messages.get(position).getSubject());
        holder.content.setText(messages.get(position).getContent());
        // Splits on runs of whitespace. For example, a CDate made of two tokens separated by one
        // or more spaces gives value.length 2: the first token goes to the time view and the
        // second to the date view. Any other token count leaves both views unchanged.
        String[] value=messages.get(position).getCDate().split("\\s+");
        if(value.length==2){
            holder.time.setText(value[0]);
            holder.date.setText(value[1]);
        }
        holder.itemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service call and badge change run only when the model says the message is
                // unviewed; the dot is grayed and the detail screen opened on every tap.
                if(!messages.get(position).isViewed()){
                new WebApiClient(context).viewedMessageService(messages.get(position).getInboxCode(),1);
                new User(context).changeNotifBadgeNum(false);}
                holder.bluePoint.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_gray));
                Intent intent = new Intent(context, AddressDetailActivity.class);

                // Unlike SendAddressAdapter, only the address and inbox codes are passed, plus
                // notif true and activity 3.
                intent.putExtra("AddressCode", messages.get(position).getAddressCode());
                intent.putExtra("InboxCode", messages.get(position).getInboxCode());
                intent.putExtra("notif", true);
                intent.putExtra("activity",3);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Views are looked up once per holder, and since every position has its own type, each holder
     * serves a single message.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView subject;
        TextView content;
        TextView date;
        TextView time;
        ImageView bluePoint;
        ConstraintLayout itemRow;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRow = (ConstraintLayout) itemView.findViewById(R.id.itemRowSysMessage);
            subject = (TextView) itemView.findViewById(R.id.tvSubject);
            content = (TextView) itemView.findViewById(R.id.tvContent);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            bluePoint = (ImageView) itemView.findViewById(R.id.bluePoint);
        }
    }
}
