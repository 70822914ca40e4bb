/*
 * Supplies the contents of a Google Maps marker info window that shows one picture and one title,
 * both fixed when the adapter is built, so every marker using it shows the same values.
 * getInfoContents inflates a new view on each call and picks the picture: a null name shows the
 * google drawable, an empty name the placeholder, a name containing a dot loads from the siteUrl
 * plus getpic URL with the placeholder as fallback, and any other name a PrivateIcon default icon
 * chosen by the integer before its first underscore.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class PrivateWindowInfoAdapter implements GoogleMap.InfoWindowAdapter {
    private Context mContext;
    private String picname, title;

    public PrivateWindowInfoAdapter(Context context, String picname, String title) {
        this.mContext = context;
        this.picname = picname;
        this.title = title;
        privateIcon = new PrivateIcon();
    }

    PrivateIcon privateIcon;

    @Override
    public View getInfoWindow(Marker marker) {


        // Returning null makes the map keep its default window frame and call getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A null parent is passed because the map, not a view group, hosts the returned view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_infowindow_address, null);
        ImageView ivpic = view.findViewById(R.id.infowindowpic);
        TextView tvtitle = view.findViewById(R.id.infowindowtitle);

        String url = mContext.getResources().getString(R.string.siteUrl)  + mContext.getResources().getString(R.string.getpic);
        url = url + picname;


        // The null check has to come before equals, since calling equals on a null name would
        // throw NullPointerException.
        if (picname==null){
            ivpic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.google));
        }else
        if (picname.equals("")) {
            ivpic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userplaceholderpic));
        }else {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.userplaceholderpic);
            requestOptions.error(R.drawable.userplaceholderpic);
            if (picname.contains(".")) {
                Glide.with(mContext).load(url).apply(requestOptions).into(ivpic);
            }else {
                String[] name = picname.split("_");

                int defaultIcon = privateIcon.getDefaultIcon(Integer.valueOf(name[0]));
                Glide.with(mContext).load(defaultIcon).into(ivpic);
            }

        }

        tvtitle.setText(title);
        return view;
    }




}
