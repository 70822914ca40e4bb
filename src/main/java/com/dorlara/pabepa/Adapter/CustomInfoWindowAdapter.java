/*
 * Supplies the contents of a map marker's info window: a circular picture and a title, both fixed
 * at construction. Because getInfoWindow returns null, the map keeps its default frame and calls
 * getInfoContents for the inside. getInfoContents inflates the item layout and fills it from the
 * stored picid and title, so every marker using this adapter shows the same content.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
    private String picid;
    private String title;
    private Context mContext;
    public CustomInfoWindowAdapter(Context context,String picid,String title) {
        this.mContext = context;
        this.picid =picid;
        this.title = title;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_infowindow, null);
        CircleImageView infowindowpic = view.findViewById(R.id.infowindowpic);
        TextView infowindowtitle = view.findViewById(R.id.infowindowtitle);
        // picid is looked up as a drawable resource name in the app's package. getIdentifier
        // returns 0 when no such name exists.
        int infoimageId = mContext.getResources().getIdentifier(picid, "drawable",
                mContext.getPackageName());
        Glide.with(mContext)
                .load(infoimageId)
                .into(infowindowpic);
        infowindowtitle.setText(title);

        return view;
    }



}
