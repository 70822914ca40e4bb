/*
 * Binds a list of shared addresses to RecyclerView rows, showing title, address text, category
 * title, a sender or recipient line and an icon or photo. The userRole passed to the constructor
 * sets how the sender line looks. Role 1 shows the sender's name, number and a green or pink
 * viewed dot, each following the item's flags. Any other role shows the item's user name under a
 * fixed label. Tapping the settings dots opens ShareItemSeettingBottomSheet, whose success
 * callback removes the row from the list. Tapping the row marks it viewed and opens
 * AddressDetailActivity with the item's fields as extras.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.BottemSheet.ShareItemSeettingBottomSheet;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Network.Myapplication;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SendAddressAdapter extends RecyclerView.Adapter<SendAddressAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so removals made by the delete callback also change the list
     * the caller passed in, and getItemCount reads its current size.
     */
    private List<MyAddress> adrlist;
    /**
     * Must be a FragmentActivity: the settings click casts it to reach the support
     * FragmentManager, and it also starts AddressDetailActivity.
     */
    private Context mcontext;
    /**
     * Maps parent and category codes to drawable ids for rows that show a category icon instead of
     * a photo.
     */
    PublicIcon publicIcon;
    /**
     * 1 selects the sender-style row; any other value selects the recipient-style row.
     */
    int userRole;
    /**
     * Set on each bind to the adapter position of the most recently bound holder.
     */
    int lastPosition;

    public SendAddressAdapter(Context context , List<MyAddress> adrlist,int userRole) {
        this.adrlist = adrlist;
        mcontext = context;
        this.userRole = userRole;
        publicIcon = new PublicIcon();
    }
    // every position has its own view type, so rows never share a holder layout
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_item_send_address, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder holder,final int position) {

        // Copies the item's fields onto the holder; of these, picture, addressType, categoryCode
        // and parentCode are read again below to choose the image.
        final MyAddress item = adrlist.get(position);
        holder.title.setText(item.getTitle());
        holder. detailadr.setText(item.getAddress());
        holder.tvpublicaddresscate.setText(item.getCategoryTitle());
        holder.latitude = item.getLatitude();
        holder.longitude = item.getLongitude();
        holder.contactNo = item.getContactNo();
        holder.userName = item.getUserName();
        holder.addressCode = item.getAddressCode();
        holder.categoryCode = item.getCategoryCode();
        holder.parentCode = item.getParentCode();
        holder.addressType = item.getAddressType();
        holder.picture = item.getPicture();
        holder.adapterPosition = holder.getAdapterPosition();
        lastPosition = holder.adapterPosition;
        // The application context serves resources, image loading and the bottom sheet, while
        // mcontext is kept for the fragment manager and for starting the activity.
        final Context context = Myapplication.getAppContext();
    if(userRole==1){
        // With isShowName false, a fixed label replaces the user title.
        if(!item.isShowName())
        {holder.senderName.setText("فرستنده");}
        else
        {holder.senderName.setText(item.getUserTitle().toString());}

        // A hidden number shows dashes and turns both the phone icon and the text gray.
        if(!item.isShowNumber()){
            holder.sendermobile.setText("- - -");
            holder.iconMobile.setImageResource(R.drawable.ic_smartphone_gray);
            holder.sendermobile.setTextColor(Color.GRAY);
        }else{
        holder.sendermobile.setText(item.getSender());}

        // Viewed rows get the accent color and the green dot; unviewed rows get the primary color
        // and the pink dot.
        if(adrlist.get(position).isViewed()){
            holder.senderName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.circleGreen.setVisibility(View.VISIBLE);
        }else
        {
            holder.senderName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.circlePink.setVisibility(View.VISIBLE);
        }
    }
    else{
            // Recipient-style row: the mobile field shows the item's user name under a fixed
            // label, and the pink dot is removed.
            holder.sendermobile.setText(item.getUserName().toString());
            holder.senderName.setText("گیرنده");
            holder.circlePink.setVisibility(View.GONE);
        }

        // The photo URL joins the site URL string, the getpic path string and the picture value in
        // that order. It is built for every row but loaded only for addressType 1 with a non-empty
        // picture.
        String picUrl = context.getResources().getString(R.string.siteUrl) + context.getResources().getString(R.string.getpic);
        String imgUrl = (picUrl)+(holder.picture);

        if(holder.addressType==1){
            // addressType 1 rows show a photo: Picasso loads it with a placeholder shown while
            // loading, and an empty picture string shows a fixed placeholder image instead.
            if (!adrlist.get(position).getPicture().equals("")) {

                Picasso.with(context).load(imgUrl).placeholder(R.drawable.usersampleframepic).into(holder.catelogo);
            } else {

                holder.catelogo.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));
            }

        }else {


            // Other rows show a category icon. categoryCode 50 with parentCode 0 gets the google
            // drawable through Glide. For example, categoryCode 50 with parentCode 3 falls through
            // to chooseCategoryPicWithDrawable(3, 50).
            if(holder.categoryCode ==50 && holder.parentCode==0) {
                Glide.with(context).load(R.drawable.google).into( holder.catelogo) ;
            }else{
            holder.catelogo.setImageResource(publicIcon.chooseCategoryPicWithDrawable(holder.parentCode ,holder.categoryCode));}
        }

        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings sheet for this row's share code and item. When it reports
                // success through onStatusReceived_, the item at the position captured at bind
                // time is removed and the whole list is redrawn.
                ShareItemSeettingBottomSheet bottomSheet = new ShareItemSeettingBottomSheet(userRole,context,adrlist.get(position).getShareAddressCode() ,adrlist.get(position),new ShareItemSeettingBottomSheet.successDeleted(){
                    @Override
                    public void onStatusReceived_(int code) {
                        adrlist.remove(position);
                        notifyDataSetChanged();


                    }
                });
                // Throws ClassCastException if mcontext is not a FragmentActivity.
                bottomSheet.show(((FragmentActivity)mcontext).getSupportFragmentManager(), "TAG_FRAGMENT1");

            }
        });
        holder.itemrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first open of an unviewed row switches it to the viewed style on the spot,
                // sets the model's viewed flag and calls changeShareBadgeNum(false); later opens
                // skip this block.
                if(!adrlist.get(position).isViewed()){
                    holder.senderName.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.circleGreen.setVisibility(View.VISIBLE);
                    holder.circlePink.setVisibility(View.INVISIBLE);
                    adrlist.get(position).setViewed(true);
                    new User(context).changeShareBadgeNum(false);
                }
                // The activity extra is 2 here, while SystemMessageAdapter sends 3 to the same
                // screen.
                Intent intent = new Intent(mcontext, AddressDetailActivity.class);
                intent.putExtra("Title", adrlist.get(position).getTitle());
                intent.putExtra("AddressCode", adrlist.get(position).getAddressCode());
                intent.putExtra("AddressShareCode", adrlist.get(position).getShareAddressCode());
                intent.putExtra("Address", adrlist.get(position).getAddress());
                intent.putExtra("ContactNo", adrlist.get(position).getContactNo());
                intent.putExtra("CategoryCode", adrlist.get(position).getCategoryCode());
                intent.putExtra("ParentCode", adrlist.get(position).getParentCode());
                intent.putExtra("UserName", adrlist.get(position).getUserName());
                intent.putExtra("Picture", adrlist.get(position).getPicture());
                intent.putExtra("Latitude", adrlist.get(position).getLatitude());
                intent.putExtra("Longitude", adrlist.get(position).getLongitude());
                intent.putExtra("AddressType", adrlist.get(position).getAddressType());
                intent.putExtra("IsConfirmed", adrlist.get(position).isConfirmed());
                intent.putExtra("activity",2);
                intent.putExtra("view",adrlist.get(position).isViewed());
                mcontext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return adrlist.size();
    }

    /**
     * Holds the row's views plus per-row copies of item data written in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView detailadr;
        public ImageView catelogo;
        public ImageView maplogo;
        public ImageView setting;
        public TextView sendermobile;
        public TextView senderName;
        public RelativeLayout itemrow;
        int categoryCode,parentCode;
        long addressCode;
        double latitude;
        double longitude;
        String contactNo;
        String userName;
        int addressType;
        String picture;
        int adapterPosition;
        public TextView tvpublicaddresscate;
        public ImageView circleGreen;
        public ImageView circlePink;
        public ImageView iconMobile;


        /**
         * Looks up each view once when the holder is created; an id missing from
         * recyclerview_item_send_address leaves its field null.
         */
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvpublicaddresssubject);
            detailadr = (TextView) view.findViewById(R.id.tvpublicaddressdetail);
            catelogo = (ImageView) view.findViewById(R.id.ivpublicadrcategorylogo);
            maplogo = (ImageView) view.findViewById(R.id.maplogo);
            setting = (ImageView) view.findViewById(R.id.settingdots);
            itemrow = (RelativeLayout) view.findViewById(R.id.layoutrecycleitem);
            sendermobile = (TextView) view.findViewById(R.id.sendermobile);
            senderName = (TextView) view.findViewById(R.id.sender);
            iconMobile = (ImageView) view.findViewById(R.id.iconMobile);
            tvpublicaddresscate = (TextView) view.findViewById(R.id.tvpublicaddresscate);
            circleGreen = (ImageView) view.findViewById(R.id.circlegreen);
            circlePink = (ImageView) view.findViewById(R.id.circlepink);
        }
    }

}
