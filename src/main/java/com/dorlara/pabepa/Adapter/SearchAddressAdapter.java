/*
 * Lists MyAddress search results in a RecyclerView with two kinds of row, chosen per item by its
 * type_view: an address row, and a load-more row holding a progress bar. Address rows show a
 * title, the address text, a category or user icon and a distance with its unit. Tapping an
 * address row starts AddressDetailActivity with the address fields as extras. In onBindViewHolder,
 * the icon and distance display depend on the address code, the address type and the registration
 * flag.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ITEM and MOREITEM are the only view types getItemViewType returns, and onCreateViewHolder
     * maps each one to its layout.
     */
    private static final int ITEM = 0;
    private static final int MOREITEM = 1;
    List<MyAddress> addresses;
    Context context;
    PublicIcon iconHelper;

    public SearchAddressAdapter(List<MyAddress> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
        iconHelper = new PublicIcon();
    }

    /**
     * Rounds half up to the given number of decimal places by scaling with a power of ten. For
     * example, round(1.25, 1) scales to 12.5, Math.round gives 13, and dividing by 10 returns 1.3.
     * Precision 0 uses a factor of 1, so round(3.6, 0) is 4.0, and a negative precision throws
     * IllegalArgumentException.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, precision);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public int getItemCount() {
        if (addresses == null)
            return 0;
        else return addresses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type_view of 0 gives an address row and every other value gives the load-more row, so
        // an item with a non-zero type_view stands as the progress placeholder.
        return addresses.get(position).getType_view() == 0 ? ITEM : MOREITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The holder is marked not recyclable, so RecyclerView never reuses it for another
            // position; settings made below, such as the smaller text size, therefore stay with
            // this row.
            holder.setIsRecyclable(false);
            ItemViewHolder _holder = (ItemViewHolder) holder;
            final MyAddress address = addresses.get(position);
            _holder.title.setText(address.getTitle());
            _holder.itemrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Registered addresses also pass AddressCode, UserName and Picture, while
                    // unregistered ones pass only the title, address, contact number, coordinates
                    // and category codes.
                    if (address.isRegisterInRabia()) {
                        intent = new Intent(context, AddressDetailActivity.class);
                        intent.putExtra("Title", address.getTitle());
                        intent.putExtra("AddressCode", address.getAddressCode());
                        intent.putExtra("Address", address.getAddress());
                        intent.putExtra("ContactNo", address.getContactNo());
                        intent.putExtra("CategoryCode", address.getCategoryCode());
                        intent.putExtra("ParentCode", address.getParentCode());
                        intent.putExtra("UserName", address.getUserName());
                        intent.putExtra("Picture", address.getPicture());
                        intent.putExtra("Latitude", address.getLatitude());
                        intent.putExtra("Longitude", address.getLongitude());
                    } else {
                        intent = new Intent(context, AddressDetailActivity.class);
                        intent.putExtra("Title", address.getTitle());
                        intent.putExtra("Address", address.getAddress());
                        intent.putExtra("ContactNo", address.getContactNo());
                        intent.putExtra("Latitude", address.getLatitude());
                        intent.putExtra("Longitude", address.getLongitude());
                        intent.putExtra("CategoryCode", address.getCategoryCode());
                        intent.putExtra("ParentCode", address.getParentCode());


                    }

                    // These three extras are added in both cases, and activity is fixed at 1 for
                    // screens started from this list.
                    intent.putExtra("AddressType", address.getAddressType());
                    intent.putExtra("RegisterInRabia", address.isRegisterInRabia());
                    intent.putExtra("activity", 1);
                    context.startActivity(intent);
                }
            });
            // An address code of 0 gets a fixed category label and drawable. Its distance comes
            // from getGoogleDistance, formatted to two decimals in the default locale (e.g.
            // 3.14159 shows as 3.14) with a fixed unit label.
            if (address.getAddressCode() == 0) {//google address
                _holder.cateTitle.setText("نا مشخص");
                _holder.CategoryLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.google));
                _holder.distance.setText(String.format("%.2f", address.getGoogleDistance()));
                _holder.unitDistance.setText("کیلومتر");
                _holder.detailadr.setText(address.getAddress());
            } else {
                _holder.detailadr.setText(address.getAddress());
                // Address type 1 takes its icon from the picture string. An empty string gives the
                // placeholder, a value with a dot loads that file from the site URL plus the
                // getpic path, and otherwise the number before the first underscore picks a
                // built-in icon, with "test" loading nothing.
                if (addresses.get(position).getAddressType() == 1) {
                    PrivateIcon privateIcon = new PrivateIcon();
                    String url = context.getResources().getString(R.string.siteUrl) + context.getResources().getString(R.string.getpic);
                    url = url + addresses.get(position).getPicture();
                    if (!address.getPicture().equals("")) {
                        if (address.getPicture().contains(".")) {
                            //user pic
                            Glide.with(context).load(url).into(_holder.CategoryLogo);
                        } else {
                            //user default icon
                            String[] splitArray = address.getPicture().split("_");
                            if (!splitArray[0].equals("test")) {
                                // A non-numeric prefix makes Integer.valueOf throw
                                // NumberFormatException during binding.
                                int picCode = Integer.valueOf(splitArray[0]);
                                Glide.with(context).load(privateIcon.getDefaultIcon(picCode)).into(_holder.CategoryLogo);
                            }
                        }
                    } else {
                        _holder.CategoryLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));
                    }


                } else {
                    // Other address types take a drawable chosen from their parent and category
                    // codes.
                    _holder.CategoryLogo.setImageDrawable(context.getResources().getDrawable(iconHelper.chooseCategoryPicWithDrawable(addresses.get(position).getParentCode(), addresses.get(position).getCategoryCode())));
                }
                if ((address.getDistance() - address.getDistance()) != 0) {
                    // Registered addresses show two decimals. Other addresses are rounded to a
                    // whole number through round, which String.valueOf prints with a trailing .0,
                    // e.g. 4.0.
                    if (address.isRegisterInRabia())
                        _holder.distance.setText(String.format("%.2f", address.getDistance()));
                    else
                        _holder.distance.setText(String.valueOf(round(address.getDistance(), 0)));
                    _holder.unitDistance.setText("کیلومتر");
                } else {
                    // A distance that rounds to 0, e.g. 0.4, gets 10sp text and a fixed pair of
                    // labels in place of a number, while e.g. 37.6 shows as 38 with its own unit
                    // label.
                    if (Math.round(address.getDistance()) == 0) {
                        _holder.distance.setTextSize(10);
                        _holder.distance.setText("همین");
                        _holder.unitDistance.setText("حوالی");

                    } else {
                        _holder.distance.setText(String.valueOf(Math.round(address.getDistance())));
                        _holder.unitDistance.setText("متر");
                    }

                }
                // The category title is set for every non-zero address code, after the icon and
                // the distance.
                _holder.cateTitle.setText(addresses.get(position).getCategoryTitle());


            }
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {

        // Returns null for any other view type, which getItemViewType never produces.
        if (viewType == ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_detail_address, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == MOREITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_loadmore_address, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return null;
        }


    }

    /**
     * Caches the address row's title, address, distance, unit, category label, icon and clickable
     * container views.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title, detailadr, distance, unitDistance, cateTitle;
        public ImageView CategoryLogo;
        public RelativeLayout itemrow;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.placetitle);
            detailadr = itemView.findViewById(R.id.placeaddress);
            itemrow = itemView.findViewById(R.id.itemrow);
            CategoryLogo = itemView.findViewById(R.id.ivplacelogo);
            distance = itemView.findViewById(R.id.placedistancenumber);
            unitDistance = itemView.findViewById(R.id.placedistancetitle);
            cateTitle = itemView.findViewById(R.id.cateTitle);

        }
    }

    /**
     * Holds only the load-more row's progress bar, which binding sets to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLoadMore);

        }
    }

}
