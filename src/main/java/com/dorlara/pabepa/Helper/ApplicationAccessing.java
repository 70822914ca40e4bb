/*
 * Opens external apps to navigate or ride to one destination fixed at construction. Most methods
 * first check whether a given package has a launch intent. If it does, they send an ACTION_VIEW
 * intent pinned to that package with the coordinates in a URI; if not, they open that package's
 * store listing through a market URI. Gmap skips the check and opens a maps web URL, while Tapsi
 * also tries the device's last known location as a start point and does nothing when its app is
 * missing. Every method starts activities on the stored Context.
 */
package com.dorlara.pabepa.Helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

public class ApplicationAccessing {
    Double latitude, longitude;
    Context context;

    /**
     * The coordinates are boxed Doubles joined into URIs by string concatenation, so a null value
     * appears in the URI as the text null.
     */
    public ApplicationAccessing(Context context , Double latitude, Double longitude) {
        this.latitude=latitude;
        this.longitude=longitude;
        this.context=context;
    }

    public void Waze(){
        // A null result from getLaunchIntentForPackage is taken to mean the package is not
        // installed.
        if(context.getPackageManager().getLaunchIntentForPackage("com.waze")!=null){
            String waze;
            waze ="waze://?ll=" + latitude + ","+ longitude +"&navigate=yes";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(waze));
            intent.setPackage("com.waze");
            context.startActivity(intent);
        }
        else{
            String uri = "market://details?id=com.waze";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        }
    }
    public void Gmap(){
        String uri;
        uri = "http://maps.google.com/maps?&daddr=" + latitude + ","+ longitude +"&mode=driving";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri));
        context.startActivity(intent);
    }
    public void Balad(){
        if(context.getPackageManager().getLaunchIntentForPackage("ir.balad")!=null){
            String balad;
            Intent intent;
            // The coordinates appear twice, as the geo point and as the query; for example,
            // geo:35.7,51.4?q=35.7,51.4.
            balad ="geo:"+ latitude + ","+ longitude +"?q="+ latitude + ","+ longitude ;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(balad));
            intent.setPackage("ir.balad");
            context.startActivity(intent);
        }
        else{
            String uri = "market://details?id=ir.balad";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        }
    }
    public void Neshan(){
        if(context.getPackageManager().getLaunchIntentForPackage("org.rajman.neshan.traffic.tehran.navigator")!=null){
            String neshan;
            Intent intent;
            neshan ="geo:"+ latitude + ","+ longitude +"?q="+ latitude + ","+ longitude ;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(neshan));
            intent.setPackage("org.rajman.neshan.traffic.tehran.navigator");
            context.startActivity(intent);
        }
        else{
            String uri = "market://details?id=org.rajman.neshan.traffic.tehran.navigator";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        }
    }

    public void Snapp(){
        // Two package names are tried in order, and the store fallback always points at the first
        // one.
        Intent intent = null;
        if(context.getPackageManager().getLaunchIntentForPackage("cab.snapp.passenger")!=null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("geo:" + latitude + "," + longitude));
            intent.setPackage("cab.snapp.passenger");
        }
        else if(context.getPackageManager().getLaunchIntentForPackage("cab.snapp.passenger.play")!=null){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("geo:" + latitude + "," + longitude ));
            intent.setPackage("cab.snapp.passenger.play");}
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cab.snapp.passenger"));
        context.startActivity(intent);
    }
    public void Tapsi(){
        PackageManager pm = context.getPackageManager();
        LatLng src = null;

        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // A null LocationManager opens the location settings screen, but the method still goes on
        // to build the ride intent without a start point.
        if (lm != null) {
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // With GPS on but neither location permission granted, the method returns without
                // launching anything.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The GPS check only gates this read; the fix itself comes from the passive
                // provider's cached location, which can be null. When GPS is off this block is
                // skipped and src stays null.
                final Location location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                if (location != null) {
                    src = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        }

        Intent intent = null;
        if (pm.getLaunchIntentForPackage("taxi.tap30.passenger") != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tap30://ride/?" +
                    (src == null ? "" : "saddr=" + src.latitude + "," + src.longitude + "&") +
                    "daddr=" + latitude + "," + longitude));
        } else if (pm.getLaunchIntentForPackage("taxi.tap30.passenger.play") != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tap30://ride/?" +
                    (src == null ? "" : "saddr=" + src.latitude + "," + src.longitude + "&") +
                    "daddr=" + latitude + "," + longitude));
        } else {
            // When neither package is installed, no store listing is opened, unlike the other
            // methods.
            return;
        }
        context.startActivity(intent);
    }
}
