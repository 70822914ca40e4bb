/*
 * Binds a drag-reorderable list of saved addresses to rows built from a layout the caller chooses;
 * each item is a pair of a long id and a MyAddress. The drag library uses the pair's first value
 * as the row's stable id. onBindViewHolder fills the texts, picks an icon from the item's category
 * and parent codes, and wires a row click that opens MarkAddressActivity with the item's fields.
 * onCreateViewHolder and ViewHolder pass the grab handle id and long-press flag to the library's
 * holder, so a drag starts from that handle view or, when the flag is set, from a long press.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dorlara.pabepa.Activity.MarkAddressActivity;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class AddressAdapter extends DragItemAdapter<Pair<Long, MyAddress>, AddressAdapter.ViewHolder> {

    /**
     * Layout inflated for every row; it must contain every id that ViewHolder looks up.
     */
    private int mLayoutId;
    /**
     * Id of the view inside each row that starts a drag; it is passed to every ViewHolder.
     */
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private Context context;
    /**
     * Icon lookups: PublicIcon maps a parent and category code pair, PrivateIcon maps the index
     * stored in a picture value.
     */
    PublicIcon publicIcons;
    PrivateIcon privateIcons;

    public AddressAdapter(Context context, ArrayList<Pair<Long, MyAddress>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.context = context;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // setItemList fills the library's mItemList, which every other method here reads by
        // position.
        setItemList(list);
        publicIcons = new PublicIcon();
        privateIcons = new PrivateIcon();
    }

    @Override
    public long getUniqueItemId(int position) {
        // The Long in each pair is the id the library uses to follow a row while it is dragged, so
        // each item needs its own value.
        return mItemList.get(position).first;

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Runs the library's own binding for this holder before the row's fields are filled.
        super.onBindViewHolder(holder, position);

        holder.AddressSubject.setText(mItemList.get(position).second.getTitle());
        holder.AddressDetail.setText(mItemList.get(position).second.getAddress());
        holder.tvaddresscate.setText(mItemList.get(position).second.getCategoryTitle());
        // These values are copied onto the holder so they travel with the row; of them, only
        // categoryCode and parentCode are read again below, to choose the icon.
        holder.latitude = mItemList.get(position).second.getLatitude();
        holder.longitude = mItemList.get(position).second.getLongitude();
        holder.contactNo = mItemList.get(position).second.getContactNo();
        holder.userName = mItemList.get(position).second.getUserName();
        holder.addressCode = mItemList.get(position).second.getAddressCode();
        holder.categoryCode = mItemList.get(position).second.getCategoryCode();
        holder.parentCode = mItemList.get(position).second.getParentCode();
        holder.addressType = mItemList.get(position).second.getAddressType();

        // Icon choice: category 0 with parent 0 shows the item's own picture, category 50 with
        // parent 0 shows the google drawable, and any other pair is looked up in PublicIcon.
        if (holder.categoryCode == 0 && holder.parentCode == 0) {

            String siteUrl = context.getResources().getString(R.string.siteUrl);
            String getPic = context.getResources().getString(R.string.getpic);
            // The URL is the siteUrl string, then the getpic string, then the picture value; it is
            // loaded only when that value contains a dot.
            String picurl = siteUrl + getPic + mItemList.get(position).second.getPicture();
            RequestOptions options = new RequestOptions();

            options.placeholder(R.drawable.userplaceholderpic);
            options.error(R.drawable.userplaceholderpic);

            // getPicture() must not be null here, since equals is called on it directly.
            if (!mItemList.get(position).second.getPicture().equals("")) { // if There is a pic


                if (mItemList.get(position).second.getPicture().contains(".")) {  //Image is Saved as URL
                    Glide.with(context).load(picurl).into(holder.CategoryLogo);


                } else {                                                                            //Image is Saved as Icon
                    // A picture with no dot must start with an integer before its first
                    // underscore: for "7_a", split gives ["7", "a"] and index 7 picks the private
                    // icon. A non-numeric prefix makes Integer.valueOf throw
                    // NumberFormatException.
                    int index= Integer.valueOf(mItemList.get(position).second.getPicture().split("_")[0]);

                    Glide.with(context).load(privateIcons.getDefaultIcon(index)).into(holder.CategoryLogo);

                }

            } else {                                                                                //Image is Empty
                Glide.with(context).load(R.drawable.userplaceholderpic).into(holder.CategoryLogo);

            }

        } else if (holder.categoryCode == 50 && holder.parentCode == 0) {
            Glide.with(context).load(R.drawable.google).into(holder.CategoryLogo);

        } else {
            // API 18 gets setImageResource and every other level gets the drawable through
            // Resources.getDrawable; both show the same PublicIcon resource.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
                holder.CategoryLogo.setImageDrawable(context.getResources().getDrawable(publicIcons.chooseCategoryPicWithDrawable(holder.parentCode, holder.categoryCode)));
            } else {
                holder.CategoryLogo.setImageResource(publicIcons.chooseCategoryPicWithDrawable(holder.parentCode, holder.categoryCode));

            }
        }

        // Opens MarkAddressActivity with every field of the item at the row's current position
        // (a dragged row is not bound again). These extra keys must match the ones that activity
        // reads.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(context, MarkAddressActivity.class);
                intent.putExtra("Title", mItemList.get(position).second.getTitle());
                intent.putExtra("AddressCode", mItemList.get(position).second.getAddressCode());
                intent.putExtra("Address", mItemList.get(position).second.getAddress());
                intent.putExtra("ContactNo", mItemList.get(position).second.getContactNo());
                intent.putExtra("CategoryCode", mItemList.get(position).second.getCategoryCode());
                intent.putExtra("ParentCode", mItemList.get(position).second.getParentCode());
                intent.putExtra("UserName", mItemList.get(position).second.getUserName());

                // String.valueOf turns a null picture into the text "null" rather than a null
                // extra.
                intent.putExtra("Picture", String.valueOf(mItemList.get(position).second.getPicture()));
                intent.putExtra("Latitude", mItemList.get(position).second.getLatitude());
                intent.putExtra("Longitude", mItemList.get(position).second.getLongitude());
                intent.putExtra("AddressType", mItemList.get(position).second.getAddressType());
                intent.putExtra("IsConfirmed", mItemList.get(position).second.isConfirmed());
                intent.putExtra("IsRegisteredRabia", mItemList.get(position).second.isRegisterInRabia());
                context.startActivity(intent);

            }
        });

        // The tag lets code that holds only the row's view get back the pair it shows.
        holder.itemView.setTag(mItemList.get(position));

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and left unattached, because RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        return new ViewHolder(view, mGrabHandleId, mDragOnLongPress);


    }

    /**
     * Row holder that caches the row's views and keeps copies of the bound item's values; the
     * library's base class receives the grab handle id and long-press flag.
     */
    public class ViewHolder extends DragItemAdapter.ViewHolder {

        private ImageView CategoryLogo;
        private TextView AddressSubject;
        private TextView AddressDetail;
        public RelativeLayout root;
        double latitude;
        double longitude;
        String contactNo;
        String userName;
        int categoryCode;
        int parentCode;
        long addressCode;
        int addressType;
        private TextView tvaddresscate;


        public ViewHolder(final View itemView, int handleId, boolean dragOnLongPress) {
            super(itemView, handleId, dragOnLongPress);
            CategoryLogo = (ImageView) itemView.findViewById(R.id.ivcategorylogo);
            AddressSubject = (TextView) itemView.findViewById(R.id.tvaddresssubject);
            AddressDetail = (TextView) itemView.findViewById(R.id.tvaddressdetail);
            root = (RelativeLayout) itemView.findViewById(R.id.itemview);
            tvaddresscate = (TextView) itemView.findViewById(R.id.tvaddresscate);

        }

        /**
         * Taps are handled by the click listener that onBindViewHolder sets on root, so this does
         * nothing.
         */
        @Override
        public void onItemClicked(View view) {

        }

        @Override
        public boolean onItemLongClicked(View view) {


            // Returning true marks the long click as consumed.
            return true;
        }
    }



}
