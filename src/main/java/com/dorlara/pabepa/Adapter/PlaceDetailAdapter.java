/*
 * Binds a list of MyAddress places to RecyclerView rows, using the same row layout for every item.
 * onCreateViewHolder inflates the row, and PlaceDetailViewHolder looks up its views once.
 * onBindViewHolder then fills in the title, the address, the category title, a category icon that
 * PublicIcon picks from the parent and category codes, and a distance number with a label beside
 * it. The adapter reads the list it was given directly, so changes to that list show only after
 * the owner notifies the adapter.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PlaceDetailAdapter extends RecyclerView.Adapter<PlaceDetailAdapter.PlaceDetailViewHolder> {
    private Context context;
    private List<MyAddress> addresses;
    PublicIcon publicIcon;

    public PlaceDetailAdapter(Context context, List<MyAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
        publicIcon = new PublicIcon();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning a constant puts every row in one view type, so any created holder may serve
        // any position.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final PlaceDetailViewHolder holder, int position) {
        // Holders marked non-recyclable are not returned to the pool, so style changes made below,
        // such as the smaller text size for the nearby case, cannot carry over into another row;
        // the cost is that a new holder is inflated whenever a row is bound again.
        holder.setIsRecyclable(false);
        MyAddress myAddress = addresses.get(position);
        holder.title.setText(myAddress.getTitle());
        holder.address.setText(myAddress.getAddress());
        int picLogo = publicIcon.chooseCategoryPicWithDrawable(myAddress.getParentCode(), myAddress.getCategoryCode());

        // Up to API 23 the icon resource is inflated through VectorDrawableCompat with the
        // context's theme; later versions load it through Resources.getDrawable directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            Drawable  drawable = VectorDrawableCompat.create(context.getResources(),picLogo,context.getTheme());
            holder.logo.setImageDrawable(drawable);
        }else {
            holder.logo.setImageDrawable(context.getResources().getDrawable(picLogo));
        }


        if ((addresses.get(position).getDistance() - addresses.get(position).getDistance()) != 0.0f) {
            holder.distance.setText(String.format("%.2f", addresses.get(position).getDistance()));
            holder.placedistancetitle.setText("کیلومتر");
        } else {
            // A distance that rounds to zero, for example 0.4 giving 0, shows a fixed two-label
            // pair at text size 10 instead of a number.
            if (Math.round(addresses.get(position).getDistance()) == 0) {
                holder.distance.setTextSize(10.0f);
                holder.distance.setText("همین");
                holder.placedistancetitle.setText("حوالی");
            } else {
                // Otherwise the rounded whole value is shown with its unit label, for example 12.6
                // is displayed as 13.
                holder.distance.setText(String.valueOf(Math.round(addresses.get(position).getDistance())));
                holder.placedistancetitle.setText("متر");
            }

        }
        holder.cateTitle.setText(addresses.get(position).getCategoryTitle());
    }

    @NonNull
    @Override
    public PlaceDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_detail_address, parent, false);
        return new PlaceDetailViewHolder(view);
    }

    public class PlaceDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView title, address;
        private TextView distance, placedistancetitle;
        private CircleImageView logo;
        private TextView cateTitle;
        public PlaceDetailViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivplacelogo);
            title = itemView.findViewById(R.id.placetitle);
            address = itemView.findViewById(R.id.placeaddress);
            distance = itemView.findViewById(R.id.placedistancenumber);
            placedistancetitle = itemView.findViewById(R.id.placedistancetitle);
            cateTitle = itemView.findViewById(R.id.cateTitle);
        }
    }
}
