/*
 * Shows the user's saved addresses as RecyclerView rows and routes the actions taken on them.
 * onBindViewHolder copies each MyAddress into the holder's fields and labels, picks the row
 * picture, and attaches three listeners. A tap on the row opens AddressDetailActivity with the
 * address fields as extras, while a tap on the settings dots or a long press on the row opens
 * ItemSettingBottomSheetFragment. When that sheet reports state 0 through its callback, removeItem
 * drops the row from the list and a success toast appears. The sheet receives the same list
 * object, and removeItem changes it in place.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.BottemSheet.ItemSettingBottomSheetFragment;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Interface.CallBackBottomSheetSettingAddress;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class PrivateAddressAdapter extends RecyclerView.Adapter<PrivateAddressAdapter.MyViewHolder> {
    List<MyAddress> adrlist;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, detailadr;
        public ImageView catelogo, maplogo,setting;
        public RelativeLayout itemrow;
        public LinearLayout linear_cate;

        /**
         * Copies of the bound address's fields, refreshed on every bind; the listeners below read
         * from adrlist instead of these.
         */
        long addressCode;
        String contactNo;
        int categoryCode, parentCode;
        String userName;
        String picture;
        int addressType;
        double latitude, longitude;
        /**
         * Position captured during bind; removals shift later rows, so the removal callbacks ask
         * getAdapterPosition again instead of using this value.
         */
        int adapterPosition;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvpublicaddresssubject);
            detailadr = (TextView) view.findViewById(R.id.tvpublicaddressdetail);
            catelogo = view.findViewById(R.id.ivpublicadrcategorylogo);
            maplogo = view.findViewById(R.id.maplogo);
            setting = view.findViewById(R.id.settingdots);
            itemrow = view.findViewById(R.id.layoutrecycleitem);
            linear_cate = view.findViewById(R.id.linear_cate);
        }
    }
    PrivateIcon privateIcon;
    public PrivateAddressAdapter(Context context, List<MyAddress> adrlist) {
        this.adrlist = adrlist;
        this.context = context;
        privateIcon = new PrivateIcon();
    }

    @Override
    public int getItemCount() {
        return adrlist.size();
    }

    /**
     * Overwritten with the position of the most recently bound row on every bind.
     */
    int lastPosition;

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        MyAddress addressBook = adrlist.get(position);
        // INVISIBLE hides the category strip but keeps its space in the row layout.
        holder.linear_cate.setVisibility(View.INVISIBLE);
        holder.title.setText(addressBook.getTitle());
        holder.detailadr.setText(addressBook.getAddress());
        holder.latitude = addressBook.getLatitude();
        holder.longitude = addressBook.getLongitude();
        holder.contactNo = addressBook.getContactNo();
        holder.userName = addressBook.getUserName();
        holder.addressCode = addressBook.getAddressCode();
        holder.categoryCode = addressBook.getCategoryCode();
        holder.parentCode = addressBook.getParentCode();
        holder.addressType = addressBook.getAddressType();
        holder.picture = addressBook.getPicture();
        holder.adapterPosition = holder.getAdapterPosition();
        lastPosition = holder.adapterPosition;

        // The picture URL is the siteUrl resource, then the getpic resource, then the stored
        // picture name appended unchanged.
        String url = context.getResources().getString(R.string.siteUrl)  + context.getResources().getString(R.string.getpic);
        url = url + holder.picture;

        // The picture name decides where the icon comes from: an empty name shows the placeholder,
        // a name containing a dot is loaded from the URL above, and any other name selects a
        // PrivateIcon default icon by the number before its first underscore, for example "3_home"
        // gives getDefaultIcon(3).
        if (addressBook.getPicture().equals("")) {
            holder.catelogo.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));
        }else {

            if (addressBook.getPicture().contains(".")) {
                Glide.with(context).load(url).into(holder.catelogo);
            }else {
                String[] name = addressBook.getPicture().split("_");
                // A first part equal to "test" sets no image here; any other first part must parse
                // as an integer, or Integer.valueOf throws NumberFormatException.
                if (!name[0].equals("test")) {
                    int defaultIcon = privateIcon.getDefaultIcon(Integer.valueOf(name[0]));
                    Glide.with(context).load(defaultIcon).into(holder.catelogo);
                }
            }
        }
        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives the address code, this bind's position and the whole list;
                // state 0 from its callback means the address was deleted, and any other state is
                // ignored.
                ItemSettingBottomSheetFragment bottomSheetFragment = new ItemSettingBottomSheetFragment(context,
                        adrlist.get(position).getAddressCode(), position,adrlist,new CallBackBottomSheetSettingAddress() {
                    @Override
                    public void setState(int state) {
                        if (state==0){
                            // getAdapterPosition is read when the callback fires, so the removed
                            // index matches the row's current place even if other rows were
                            // removed after this bind.
                            removeItem(holder.getAdapterPosition());
                            TastyToast.makeText(context, "آدرس موردنظر با موفقیت حذف شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        }
                    }
                });
                // The context must be a FragmentActivity, because its support fragment manager
                // hosts the sheet; any other Context type makes this cast throw
                // ClassCastException.
                bottomSheetFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "TAG_FRAGMENT1");
            }
        });


        holder.itemrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressDetailActivity.class);
                // Each extra uses a fixed key string, and the receiving activity has to read it
                // with exactly the same spelling.
                intent.putExtra("Title", adrlist.get(position).getTitle());
                intent.putExtra("AddressCode", adrlist.get(position).getAddressCode());
                intent.putExtra("Address", adrlist.get(position).getAddress());
                intent.putExtra("ContactNo", adrlist.get(position).getContactNo());
                intent.putExtra("CategoryCode", adrlist.get(position).getCategoryCode());
                intent.putExtra("ParentCode", adrlist.get(position).getParentCode());
                intent.putExtra("UserName", adrlist.get(position).getUserName());
                intent.putExtra("Picture", adrlist.get(position).getPicture());
                intent.putExtra("Latitude", adrlist.get(position).getLatitude());
                intent.putExtra("Longitude", adrlist.get(position).getLongitude());
                intent.putExtra("AddressType", adrlist.get(position).getAddressType());
                intent.putExtra("IsConfiremd", adrlist.get(position).isConfirmed());

                context.startActivity(intent);

            }
        });

        // A long press opens the same settings sheet as the dots icon; returning true marks the
        // press as consumed, so the row's tap listener does not also run.
        holder.itemrow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ItemSettingBottomSheetFragment bottomSheetFragment = new ItemSettingBottomSheetFragment(context,
                        adrlist.get(position).getAddressCode(), position,adrlist,new CallBackBottomSheetSettingAddress() {
                    @Override
                    public void setState(int state) {
                        if (state==0){
                            removeItem(holder.getAdapterPosition());
                            TastyToast.makeText(context, "آدرس موردنظر با موفقیت حذف شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        }
                    }
                });
                bottomSheetFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "TAG_FRAGMENT1");
                return true;
            }
        });
    }

    /**
     * Removes the entry from the shared list, then animates the removal and rebinds every row from
     * the given position onward, so those rows get listeners that capture their new positions; for
     * example, removing index 2 of 5 leaves 4 items and rebinds indexes 2 and 3.
     */
    public void removeItem(int position) {
        adrlist.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_public_address, parent, false);

        return new MyViewHolder(itemView);
    }


}
