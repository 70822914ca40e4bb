/*
 * Lists a user's activity points in two row kinds. An entry with type_view 0 becomes a row showing
 * its title and its CDate passed through CalendarManager.ConvertToPersianDate. Any other type_view
 * becomes a progress row for loading more. Bound holders are marked non-recyclable, so each row
 * keeps its own views.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Datamodel.AppUserPoint;
import com.dorlara.pabepa.Helper.CalendarManager;
import com.dorlara.pabepa.R;

import java.util.List;

public class UserActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<AppUserPoint> activityPoints;
    /**
     * ITEM and MOREITEM are the only two view types getItemViewType returns.
     */
    private static final int ITEM = 0;
    private static final int MOREITEM = 1;
    public UserActivityAdapter(List<AppUserPoint> activityPoints, Context context) {
        this.activityPoints = activityPoints;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if(activityPoints!=null){
            return activityPoints.size();}
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type_view 0 gives ITEM, while 1 or any other value gives MOREITEM.
        return (activityPoints.get(position).getType_view() == 0) ? ITEM : MOREITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Keeps RecyclerView from returning this holder to its pool for reuse.
        holder.setIsRecyclable(false);
        // Loading rows carry no data, so only ItemViewHolder is filled.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.title.setText(activityPoints.get(position).getTitle());
            // A new CalendarManager is created on each bind to convert the entry's CDate string
            // before display.
            CalendarManager calendarManager = new CalendarManager();
            itemViewHolder.cdate.setText(calendarManager.ConvertToPersianDate(activityPoints.get(position).getCDate()));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType ==ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_my_activity, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == MOREITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_loadmore_address, parent, false);
            return new LoadingViewHolder(view);
        }
        // Not reached, since getItemViewType only yields ITEM or MOREITEM.
        return null;
    }

    /**
     * Row for a normal entry; title and cdate are filled in onBindViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title, score,cdate;

        RelativeLayout rowLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleAddressAcitivy);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rowAddressActivity);
            cdate =(TextView) itemView.findViewById(R.id.cdate);
        }
    }

    /**
     * Row for a load-more entry, showing only the progress bar from its layout.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLoadMore);
        }
    }
}
