/*
 * Lays out contacts and places as picture tiles with a title, plus a special add tile for entries
 * flagged by isAdd. For an ordinary entry, onBindViewHolder takes the picture from one of three
 * sources depending on the category and parent codes. A tap on the picture is passed with the row
 * position to the onClickPicture callback supplied by the owner. A long press opens the navigation
 * app stored in the "user" preferences at the entry's coordinates through ApplicationAccessing.
 * The add tile instead starts SelectlocationActivity, and removeItem changes the list the owner
 * passed in.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.SelectlocationActivity;
import com.dorlara.pabepa.Constant.ApplicationAccess;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.ApplicationAccessing;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PrivateContactAdapter extends RecyclerView.Adapter<PrivateContactAdapter.MyViewHolder> {
    private List<MyAddress> adrlist;
    private Context context;
    private onClickPicture onClickPicture;

    /**
     * Callback that tells the owner which row's picture was tapped; the position passed is the one
     * captured at bind time.
     */
    public interface onClickPicture {
        void click(int position);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout itemrow;
        public CircleImageView catelogo;
        String picture;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvprivateaddresssubject);
            catelogo = view.findViewById(R.id.ivcontactlogo);
            itemrow = view.findViewById(R.id.pvcontactlayout);
        }
    }


    public PrivateContactAdapter(Context context, List<MyAddress> adrlist, onClickPicture onClickPicture) {
        this.context = context;
        this.adrlist = adrlist;
        this.onClickPicture = onClickPicture;
        privateIcon = new PrivateIcon();
        publicIcon = new PublicIcon();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of throwing.
        if (adrlist != null) {
            return adrlist.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each position its own type, so a holder is
        // reused only at its own position, and listeners or images set for one kind of tile never
        // carry over to another.
        return position;
    }

    PrivateIcon privateIcon;
    PublicIcon publicIcon;

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Declared final because the long-press listener below captures it for the coordinates.
        final MyAddress addressBook = adrlist.get(position);
        if (!addressBook.isAdd()) {
            holder.title.setText(addressBook.getTitle());
            holder.picture = addressBook.getPicture();
            String url = context.getResources().getString(R.string.siteUrl)  + context.getResources().getString(R.string.getpic);
            url = url + addressBook.getPicture();
            // Codes 0 and 0 mark a personal contact whose picture depends on its name: an empty
            // name shows the placeholder, a name with a dot loads from the siteUrl plus getpic
            // URL, and any other name selects a PrivateIcon default icon by the integer before its
            // first underscore, for example "7_a" gives getDefaultIcon(7).
            if (addressBook.getCategoryCode()==0 && addressBook.getParentCode()==0){
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.userplaceholderpic);
                requestOptions.error(R.drawable.userplaceholderpic);

                if (!addressBook.getPicture().equals("")){
                    if (addressBook.getPicture().contains(".")) {
                        Glide.with(context).load(url).into(holder.catelogo);
                    }else {
                        String[] name = addressBook.getPicture().split("_");
                        // The part before the first underscore must be an integer, or
                        // Integer.valueOf throws NumberFormatException.
                        int category = Integer.valueOf(name[0]);
                        int defaultIcon = privateIcon.getDefaultIcon(category);
                        Glide.with(context).load(defaultIcon).into(holder.catelogo);
                    }

                }else {
                    Glide.with(context).load(R.drawable.userplaceholderpic).into(holder.catelogo);
                }

        }else {
                // Category 50 under parent 0 gets the fixed google drawable; every other code pair
                // takes the PublicIcon category icon.
                if(addressBook.getCategoryCode()== 50 && addressBook.getParentCode()==0){
                    Glide.with(context).load(R.drawable.google).into(holder.catelogo);

                }else {
                    // Only on API 18 is the resource id set directly; all other versions load the
                    // drawable through Resources.getDrawable first.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        holder.catelogo.setImageResource(publicIcon.chooseCategoryPicWithDrawable(addressBook.getParentCode(), addressBook.getCategoryCode()));

                    } else {
                        holder.catelogo.setImageDrawable(context.getResources().getDrawable(publicIcon.chooseCategoryPicWithDrawable(addressBook.getParentCode(), addressBook.getCategoryCode())));
                    }
                }
            }

            holder.catelogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPicture.click(position);
                }
            });
            holder.catelogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The entry's latitude and longitude go to ApplicationAccessing, and the app
                    // is chosen by the int stored under "application" in the "user" preferences,
                    // which is 1 when nothing is stored; a value that matches none of the
                    // ApplicationAccess constants opens nothing.
                    ApplicationAccessing applicationAccessing = new ApplicationAccessing(context, addressBook.getLatitude(), addressBook.getLongitude());
                    SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    int selectedApp = prefs.getInt("application", 1);
                    switch (selectedApp) {
                        case ApplicationAccess.waze:
                            applicationAccessing.Waze();
                            break;
                        case ApplicationAccess.gmap:
                            applicationAccessing.Gmap();
                            break;
                        case ApplicationAccess.neshan:
                            applicationAccessing.Neshan();
                            break;
                        case ApplicationAccess.balad:
                            applicationAccessing.Balad();
                            break;
                        case ApplicationAccess.snapp:
                            applicationAccessing.Snapp();
                            break;
                        case ApplicationAccess.tapsi:
                            applicationAccessing.Tapsi();
                            break;
                    }
                    // Returning true consumes the long press, so releasing the touch does not
                    // also run the picture click above.
                    return true;
                }
            });


        } else {
            // The add tile gets a fixed title and icon, and a tap opens SelectlocationActivity
            // with type 1; no long-press listener is set for it.
            holder.title.setText("افزودن");
            holder.catelogo.setImageDrawable(context.getResources().getDrawable(R.drawable.addprivateaddress));
            holder.catelogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectlocationActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);

                }
            });
        }



    }

    /**
     * Removes the entry from the owner's list and rebinds every row from the given position
     * onward, so their click listeners capture the shifted positions; for example, removing index
     * 1 of 4 rebinds indexes 1 and 2.
     */
    public void removeItem(int position) {
        adrlist.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item_private_contact, parent, false);


        return new MyViewHolder(itemView);

    }


}
