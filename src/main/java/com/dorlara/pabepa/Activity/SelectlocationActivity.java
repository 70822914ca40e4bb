/*
 * The chosen point lives in selectedLatLng. It is restored from the stored strings in onCreate,
 * drawn once the map is ready and replaced on each map click. It is written back to prefs just
 * before an add screen opens. The confirm button does nothing until a point exists, and marker
 * always refers to the single marker on the map so a click can remove it.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Picks the point of a new address: a map click moves the single marker, and the confirm button
 * asks for the address type and opens AddPublicAdressActivity or AddPrivateAddressActivity with
 * "latlong" and "back" = 1. Those screens reopen this one on back and clear the stored point when
 * they close, so the chosen point is kept in the "user" prefs (lat/lon) and shown again on reopen.
 */
public class SelectlocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    GoogleMap googleMap;
    /**
     * The one marker on the map, or null while no point has been drawn.
     */
    Marker marker;
    /**
     * The point the confirm button hands on; null until restored from prefs or set by a map click.
     */
    LatLng selectedLatLng;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_selectlocation);

        // The point chosen before going on to an add screen, stored as strings; "" means none.
        SharedPreferences preferences = getSharedPreferences("user", 0);
        String lat = preferences.getString("lat", "");
        String lon = preferences.getString("lon", "");
        // Both parts must be present, so a half-stored point counts as none. Text such as "35.7"
        // parses back to the same double, but non-numeric text would make parseDouble throw here.
        if (!lat.equals("") && !lon.equals("")) {
            selectedLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        }

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.selectlocationmap);
        // The map arrives later in onMapReady. Until then map clicks cannot set a point, but the
        // confirm button can already pass on a restored one.
        supportMapFragment.getMapAsync(this);

        Button confirm = findViewById(R.id.btnconfirmlocation);
        confirm.setOnClickListener(view -> {
            // With no point yet, the click does nothing and shows no message.
            if (selectedLatLng != null) {
                showDialog();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Only a restored point is drawn and centred, at zoom 16; a fresh visit leaves the camera
        // where the map starts.
        if (selectedLatLng != null) {
            marker = this.googleMap.addMarker(new MarkerOptions()
                    .position(selectedLatLng)
                    .title("مکان موردنظر"));
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16));
        }
        this.googleMap.setOnMapClickListener(latLng -> {
            // The previous marker is removed first so only one shows; marker is null on the first
            // click of a fresh visit.
            if (marker != null) {
                marker.remove();
            }
            marker = this.googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title("مکان موردنظر"));
            // Only the field changes here; prefs are written only when an add screen is opened.
            selectedLatLng = latLng;
        });
    }

    /**
     * Right opens the public-address form and left the private one.
     */
    private void showDialog() {
        DialogHelper.showDialogAddressType(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                openAddAddress(AddPublicAdressActivity.class);
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
                openAddAddress(AddPrivateAddressActivity.class);
            }
        });
    }

    private void openAddAddress(Class<?> addActivity) {
        // Stored as decimal strings, the form onCreate parses back; for example 35.6892 is saved
        // as "35.6892".
        new User(this).save_LatlonInSelectionActivity(String.valueOf(selectedLatLng.latitude),
                String.valueOf(selectedLatLng.longitude));
        Intent intent = new Intent(this, addActivity);
        // LatLng is Parcelable, so the whole point travels in the extra.
        intent.putExtra("latlong", selectedLatLng);
        // back = 1 makes the add screen reopen this one on back.
        intent.putExtra("back", 1);
        startActivity(intent);
        // Finishing drops this screen from the back stack, so it only returns as a new instance,
        // which is why the point must sit in prefs and not only in fields.
        finish();
    }
}
