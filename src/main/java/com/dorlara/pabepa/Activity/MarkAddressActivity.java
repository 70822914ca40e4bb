/*
 * Shows one address, passed in the launching Intent's extras, as a single custom marker on a
 * Google map, with a map-settings dialog and an address bottom sheet. onCreate copies the extras
 * into a MyAddress, asks for the map asynchronously, wires the toolbar and settings buttons and
 * opens the bottom sheet at once. onMapReady later styles the map, places the marker, zooms to it
 * and makes marker taps reopen the sheet. The three setting flags are shared by the settings
 * dialog and its callbacks, so the dialog always opens with the state last applied. The send
 * button passes the address code and title on to FormSendActivity.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Adapter.CustomInfoWindowAdapter;
import com.dorlara.pabepa.BottemSheet.AddressBottomSheet;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MarkAddressActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Null until onMapReady assigns it; the settings dialog callbacks call it directly, so they
     * depend on the map having loaded.
     */
    GoogleMap map;
    Context context;
    PublicIcon publicIcon;
    /**
     * These flags mirror what the settings dialog last applied and are handed back to it each time
     * it opens; all start false, matching the map onMapReady sets up: traffic off, style_json and
     * the normal map type.
     */
    boolean trafficEnabled = false;
    boolean placeNamesShown = false;
    boolean satelliteEnabled = false;
    RelativeLayout backButton, sendButton;
    /**
     * Built by getIntentData in onCreate and read by onMapReady, onClick and the bottom sheet, so
     * it must be filled before any of them runs.
     */
    MyAddress address;
    /**
     * Assigned by MarkAddressActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.fabSetting)
    CircleImageView settingButton;

    /**
     * Marker icons need a bitmap, so the vector drawable is rasterized at its intrinsic size; for
     * example, a 24×36 px drawable gives a 24×36 ARGB_8888 bitmap that keeps its transparency.
     */
    private BitmapDescriptor convert_svg_to_bitmap() {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, R.drawable.ic_map_marker_small);
        // A Drawable's bounds start empty and it draws only inside them, so without this call the
        // bitmap would stay blank.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Absent keys fall back to the Bundle defaults: 0 for the codes and coordinates, null for the
     * strings and false for the two flags. getExtras returns null when the Intent carries no
     * extras, so the launching Intent must always supply them.
     */
    private void getIntentData() {
        address = new MyAddress();
        Bundle bundle = getIntent().getExtras();
        address.setAddressCode(bundle.getLong("AddressCode"));
        address.setCategoryCode(bundle.getInt("CategoryCode"));
        address.setParentCode(bundle.getInt("ParentCode"));
        address.setAddressType(bundle.getInt("AddressType"));
        address.setContactNo(bundle.getString("ContactNo"));
        address.setPicture(bundle.getString("Picture"));
        address.setTitle(bundle.getString("Title"));
        address.setAddress(bundle.getString("Address"));
        address.setUserName(bundle.getString("UserName"));
        // Coordinates arrive as doubles and are stored in their String form; for example, 35.6892
        // becomes "35.6892", and a missing key gives "0.0".
        address.setLatitude(String.valueOf(bundle.getDouble("Latitude")));
        address.setLongitude(String.valueOf(bundle.getDouble("Longitude")));
        address.setConfirmed(bundle.getBoolean("IsConfirmed"));
        address.setRegisterInRabia(bundle.getBoolean("IsRegisteredRabia"));
    }

    /**
     * The dialog receives the current flags and reports each checkbox change through its own
     * callback, which records the flag and applies it to the map at once.
     */
    private void showSettingForMap() {
        DialogHelper.showDialogSettingForMap(this, trafficEnabled, placeNamesShown, satelliteEnabled,
                new DialogHelper.checkTrafic() {
                    @Override
                    public void onCheck_(boolean isCheck) {
                        // Stored so that the next time the dialog opens it shows the checkbox as
                        // the user left it.
                        trafficEnabled = isCheck ? true : false;
                        map.setTrafficEnabled(trafficEnabled);
                    }
                },
                new DialogHelper.checkShowPlace() {
                    @Override
                    public void onCheck_(boolean isCheck) {
                        try {
                            // A checked box loads the empty_json raw style and an unchecked one
                            // loads style_json, the style onMapReady applies at start. setMapStyle
                            // returns false when the JSON can't be parsed; that is only logged,
                            // and the flag stays changed.
                            if (isCheck) {
                                placeNamesShown = true;
                                boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.empty_json));
                                if (!success) {
                                    Log.e("stylefail", "Style parsing failed.");
                                }
                            } else {
                                placeNamesShown = false;
                                boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));
                                if (!success) {
                                    Log.e("stylefail", "Style parsing failed.");
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            // loadRawResourceStyle throws when the raw resource is missing; the
                            // error is only logged and the map keeps its current style.
                            Log.e("styleerror", "Can't find style. Error: ", e);
                        }

                    }
                },
                new DialogHelper.checkSatelite() {
                    @Override
                    public void onCheck_(boolean isCheck) {
                        // Checked switches the map to hybrid (satellite imagery with roads and
                        // labels); unchecked switches it back to the normal type.
                        if (isCheck) {
                            satelliteEnabled = true;
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        } else {
                            satelliteEnabled = false;
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump, so the Calligraphy
        // font interceptor set up in onCreate can apply the app font.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Ends the activity explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_send:
                // The form receives only the address code, under "adrcode", and the title, under
                // "adrname".
                Intent intent = new Intent(context, FormSendActivity.class);
                intent.putExtra("adrcode", address.getAddressCode());
                intent.putExtra("adrname", address.getTitle());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_address);
        // Must come after setContentView so that the fabSetting view exists when the binding
        // assigns settingButton.
        ButterKnife.bind(this);
        // Set here, before showBottomSheetDialogFragment and the click handlers run, because they
        // pass context on.
        context = this;
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        publicIcon = new PublicIcon();

        // Fills address before the map request and the bottom sheet below, since both read it.
        getIntentData();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.markaddressmap);
        // onMapReady is called back once the map has loaded, so map stays null until then.
        mapFragment.getMapAsync(this);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingForMap();
            }
        });
        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);
        sendButton = findViewById(R.id.toolbar_send);
        sendButton.setOnClickListener(this);
        // Opens the address sheet right away, before the map has loaded.
        showBottomSheetDialogFragment();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigning map here is what lets the settings callbacks work, since they use it.
        map = googleMap;
        // style_json is applied at start; if the raw resource is missing, the exception is ignored
        // and the default style stays.
        try {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        } catch (Resources.NotFoundException e) {
        }

        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(address.getTitle()).icon(convert_svg_to_bitmap());
        // The info window shows the picture that publicIcon.choosePic picks from the parent and
        // category codes, together with the title.
        CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(this, publicIcon.choosePic(address.getParentCode(), address.getCategoryCode()), address.getTitle());
        map.setInfoWindowAdapter(customInfoWindow);
        map.addMarker(markerOptions);
        // Zoom level 16 is centered on the address; animateCamera moves the camera there smoothly
        // instead of jumping.
        CameraUpdate zoom = CameraUpdateFactory
                .newLatLngZoom(latLng,
                        16);
        map.animateCamera(zoom);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showBottomSheetDialogFragment();
                // Returning true consumes the tap, so the map's default of centering on the marker
                // and opening its info window does not run; the bottom sheet opens instead.
                return true;
            }
        });
    }

    /**
     * Each call builds and shows a new sheet for the current address. Its edit, save and unmark
     * callbacks are empty, so those actions do nothing further in this activity.
     */
    public void showBottomSheetDialogFragment() {
        AddressBottomSheet addressBottomSheet = new AddressBottomSheet(true,
                context,
                address,
                new AddressBottomSheet.whenEdited() {
                    @Override
                    public void edite() {

                    }
                },
                new AddressBottomSheet.whenSaveClcik() {
                    @Override
                    public void save() {

                    }
                },
                new AddressBottomSheet.whenUnMark() {
                    @Override
                    public void unMark() {

                    }
                }, true);
        addressBottomSheet.show(getSupportFragmentManager(), addressBottomSheet.getTag());
    }
}
