/*
 * Shows one address on a map and offers ways to reach it. onCreate binds the views, installs the
 * font interceptor and copies the address fields from the intent extras before wiring the buttons
 * and requesting the map. That order means the coordinates, title and category codes are set
 * before onMapReady places the styled marker and info window. The routing and taxi buttons open
 * chooser dialogs whose handlers build view intents for external navigation or ride apps from the
 * same coordinates; the app options that are not installed fall back to a store page, except that
 * the first ride option starts nothing. The settings button toggles traffic, place styling and
 * hybrid imagery, keeping three flags so the dialog reopens in the current state.
 */
package com.dorlara.pabepa.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Adapter.CustomInfoWindowAdapter;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.R;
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

public class NearestDetailAddressActivity
        extends AppCompatActivity
        implements OnMapReadyCallback, View.OnClickListener {

    /*
    *  Variable
    * */
    long addressCode;
    /**
     * These fields, down to distance, are copied from the launching intent's extras in
     * getDataFromIntent. A missing numeric key reads as 0 and a missing string as null.
     */
    int categoryCode;
    int parentCode;
    int addressType;
    String contactNo;
    String picture;
    String title;
    String address;
    String userName;
    /**
     * Destination in degrees, used for the marker and for every routing and ride intent.
     */
    double latitude;
    double longitude;

    /**
     * Start point for the ride link. It stays null unless GPS is on, a location permission is
     * granted and a passive last known fix exists.
     */
    LatLng currentLatLng;
    Location lastLocation;
    String distance;
    GoogleMap map;
    Marker marker;

    /**
     * Current map settings, passed into the settings dialog so its checks open as last chosen; all
     * three start off.
     */
    boolean trafficEnabled = false;
    boolean showPlaces = false;
    boolean satelliteEnabled = false;

    /*
     *  instance
     * */
    Context context;
    /**
     * Maps the parent and category codes to the picture the info window shows.
     */
    PublicIcon publicIcon;
    /*
    *  View
    * */
    @BindView(R.id.taxi)
    RelativeLayout gettaxi;
    @BindView(R.id.btnrouting)
    RelativeLayout btnrout;
    @BindView(R.id.fabSetting)
    CircleImageView settingButton;
    /**
     * Toolbar buttons from the included toolbar, looked up in init without ButterKnife and routed
     * to onClick.
     */
    RelativeLayout backButton;
    RelativeLayout sendButton;


    /*
    *  OverrideMethod
    * */


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept inflation, so Calligraphy can set
        // fonts on this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_detail_address);
        context = this;
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Extras are read before init because init requests the map, and onMapReady uses the
        // coordinates, title and codes.
        getDataFromIntent();
        init();
    }

    @Override
    public void onClick(View v) {
        // Handles only the two toolbar buttons. The send screen receives the address code and
        // title under the keys adrcode and adrname.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        }
        else if(id == R.id.toolbar_send){
            Intent intent = new Intent(context, FormSendActivity.class);
            intent.putExtra("adrcode", addressCode);
            intent.putExtra("adrname", title);
            startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // A style that fails to parse, or a missing raw resource, is only logged, and the map
        // keeps its default look.
        try {

            // Customise the styling of the base map using a JSON object
            boolean success = map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));

            if (!success) {
                Log.e("MapStyle", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MapStyle", "Can't find style. Error: ", e);
        }


        // The marker stands at the destination from the intent and uses the vector icon rasterized
        // by convert_svg_to_bitmap.
        LatLng currentPosition = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(currentPosition)
                .title(title)
                .icon(convert_svg_to_bitmap());

        //create an instance of an infoWindow adapter and apply it to GoogleMap
        CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter(NearestDetailAddressActivity.this, publicIcon.choosePic(parentCode, categoryCode),title);
        // The adapter must be set before showInfoWindow below, so the custom window is the one
        // drawn.
        map.setInfoWindowAdapter(adapter);

        // showInfoWindow opens the window right away, without waiting for a tap.
        map.addMarker(markerOptions).showInfoWindow();
        // moveCamera jumps without animation and keeps the current zoom level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
        showBottomSheetDialogFragment();
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                if (clickedMarker.equals(marker)) {
                    showBottomSheetDialogFragment();
                }
                // Returning false keeps the map's default behaviour of centering on the marker and
                // opening its info window.
                return false;
            }
        });
        //Handle on click event on info window using the interface
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker clickedMarker) {
                showBottomSheetDialogFragment();
            }
        });

    }

    /*
     *  method
     * */
    private void chooseRoutingProgramm() {
        // Each of the dialog's three buttons targets a different navigation route. Right opens one
        // navigation app on a geo URI, left opens a web directions URL in driving mode, and center
        // opens a second navigation app through its own URI scheme. Both app options first check
        // getLaunchIntentForPackage and open the store page for the package when it returns null.
        DialogHelper.showDialogChooseRouter(
                this, new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        Intent routIntent;
                        String packageName = "org.rajman.neshan.traffic.tehran.navigator";
                        if (getPackageManager()
                                .getLaunchIntentForPackage(packageName) != null) {
                            routIntent = new Intent(Intent.ACTION_VIEW);
                            // The point is both centre and query. Example: latitude 35.7 and
                            // longitude 51.4 give geo:35.7,51.4?q=35.7,51.4.
                            String path = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude;
                            routIntent.setData(Uri.parse(path));
                            // setPackage pins the intent to that one app instead of letting the
                            // system offer a chooser.
                            routIntent.setPackage(packageName);
                        } else {
                            routIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName));
                        }
                        startActivity(routIntent);
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {
                        // No package is set, so the system picks whichever handler accepts the web
                        // URL.
                        Intent routIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "http://maps.google.com/maps?&daddr=" + latitude + "," + longitude +
                                                "&mode=driving"));
                        startActivity(routIntent);
                    }
                }, new DialogHelper.CenterClickListener() {
                    @Override
                    public void onClick_() {
                        if (getPackageManager().getLaunchIntentForPackage("com.waze") != null) {
                            // navigate=yes asks the app to start guidance to the ll point rather
                            // than only showing it.
                            String path = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
                            Intent routIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                            routIntent.setPackage("com.waze");
                            startActivity(routIntent);
                        } else {
                            Intent routIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.waze"));
                            startActivity(routIntent);
                        }
                    }
                });
    }

    private void chooseTaxi() {
        // The right button tries to build a ride link with an optional start point and the
        // destination for either of two package names. The left button opens a second ride app on
        // a geo URI of the destination, trying two package names before falling back to its store
        // page.
        DialogHelper.showDialogChooseTaxi(
                this, new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        LocationManager locationManager;
                        boolean GpsStatus;
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                        // Without a location service, the location settings screen opens and no
                        // start point is looked up.
                        if (locationManager != null) {
                            GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            GpsStatus = false;
                        }
                        if (GpsStatus) {
                            // This returns early only when both the fine and the coarse
                            // permissions are missing, so either one is enough to go on. The
                            // return also skips the ride link.
                            if (ContextCompat.checkSelfPermission(
                                    NearestDetailAddressActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                                    PackageManager.PERMISSION_GRANTED
                                    &&
                                    ContextCompat.checkSelfPermission(
                                            NearestDetailAddressActivity.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                            PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // The passive provider reuses fixes that other apps obtained and may
                            // return null. In that case currentLatLng keeps any value from an
                            // earlier tap.
                            lastLocation = locationManager.getLastKnownLocation(
                                    LocationManager.PASSIVE_PROVIDER);
                            if (lastLocation != null)
                                currentLatLng = new LatLng(
                                        lastLocation.getLatitude(), lastLocation.getLongitude());
                        }
                        // Without a known position the ride opens with the destination alone.
                        String tap30package = "taxi.tap30.passenger";
                        String tap30packagePlay = "taxi.tap30.passenger.play";
                        if (getPackageManager().getLaunchIntentForPackage(tap30package) != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Example: with start 35.7,51.4 and destination 35.75,51.42 the query
                            // is saddr=35.7,51.4&daddr=35.75,51.42. With no start, only the daddr
                            // part follows the question mark.
                            intent.setData(Uri.parse("tap30://ride/?" + (currentLatLng == null ? "" : "saddr=" + currentLatLng.latitude + "," + currentLatLng.longitude + "&") + "daddr=" + latitude + "," + longitude));
                            startActivity(intent);
                        } else if (getPackageManager().getLaunchIntentForPackage(tap30packagePlay) != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("tap30://ride/?" + (currentLatLng == null ? "" : "saddr=" + currentLatLng.latitude + "," + currentLatLng.longitude + "&") + "daddr=" + latitude + "," + longitude));
                            startActivity(intent);
                        }
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {
                        Intent taxiIntent;
                        String snappPackage = "cab.snapp.passenger";
                        String snappPackagePlay = "cab.snapp.passenger.play";
                        // Store fallback for the first package name only, used when neither
                        // package is installed.
                        String snappPackageMarket = "market://details?id=" + snappPackage;
                        if (getPackageManager()
                                .getLaunchIntentForPackage(snappPackage) != null) {
                            taxiIntent = new Intent(Intent.ACTION_VIEW);
                            // The geo URI carries only the destination; no start point is sent to
                            // this app.
                            String path = "geo:" + latitude + "," + longitude;
                            taxiIntent.setData(Uri.parse(path));
                            taxiIntent.setPackage(snappPackage);
                        } else if (
                                getPackageManager()
                                        .getLaunchIntentForPackage(snappPackagePlay) != null) {
                            taxiIntent = new Intent(Intent.ACTION_VIEW);
                            String path = "geo:" + latitude + "," + longitude;
                            taxiIntent.setData(Uri.parse(path));
                            taxiIntent.setPackage(snappPackagePlay);
                        } else {
                            taxiIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(snappPackageMarket));
                        }
                        startActivity(taxiIntent);
                    }
                });
    }

    /**
     * Rasterizes the vector marker drawable at its intrinsic size into an ARGB_8888 bitmap,
     * because map markers take a BitmapDescriptor rather than a vector drawable. setBounds must
     * come before draw, or the drawable would paint into empty bounds.
     */
    private BitmapDescriptor convert_svg_to_bitmap() {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, R.drawable.ic_map_marker_small);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void init() {
        publicIcon = new PublicIcon();
        // The layout must declare a SupportMapFragment with id map. getMapAsync calls back later
        // on the main thread, so map stays null until onMapReady runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        btnrout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRoutingProgramm();
            }
        });
        gettaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTaxi();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings act on the map, so they open only once onMapReady has set it.
                if (map != null) showSettingForMap();
            }
        });
        // These two views live in the included toolbar and share this activity's onClick, which
        // tells them apart by id.
        backButton = findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);

        sendButton = findViewById(R.id.toolbar_send);
        sendButton.setOnClickListener(this);

    }

    /**
     * Copies each extra by key into a field. getExtras returns null when the intent carries no
     * extras, so the launcher has to send them.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        addressCode = bundle.getLong("AddressCode");
        categoryCode = bundle.getInt("CategoryCode");
        parentCode = bundle.getInt("ParentCode");
        addressType = bundle.getInt("AddressType");
        contactNo = bundle.getString("ContactNo");
        picture = bundle.getString("Picture");
        title = bundle.getString("Title");
        address = bundle.getString("Address");
        userName = bundle.getString("UserName");
        // getDouble returns 0.0 for a missing key, which would place the marker at 0,0.
        latitude = bundle.getDouble("Latitude");
        longitude = bundle.getDouble("Longitude");
        distance = bundle.getString("distance");
    }
    public void showBottomSheetDialogFragment(){
    }
    /**
     * Opens the settings dialog with the three current flags and one callback per option. Each
     * callback stores the new flag and applies it to map at once, which relies on the non-null
     * check made before this is called.
     */
    private void showSettingForMap() {
        DialogHelper.showDialogSettingForMap(this, trafficEnabled, showPlaces, satelliteEnabled,
                //checkTrafic
                new DialogHelper.checkTrafic() {
                    @Override
                    public void onCheck_(boolean check) {
                        if (check) trafficEnabled = true;
                        else trafficEnabled = false;
                        // Traffic overlay follows the stored flag, so the next dialog shows the
                        // same state.
                        map.setTrafficEnabled(trafficEnabled);
                    }
                },
                //checkShowPlace
                new DialogHelper.checkShowPlace() {
                    @Override
                    public void onCheck_(boolean check) {

                        try {

                            // Customise the styling of the base map using a JSON object
                            boolean success;
                            // Checked switches to the alternate raw style, and unchecked restores
                            // the style set in onMapReady.
                            if (check) {
                                showPlaces = true;
                                success = map.setMapStyle(
                                        MapStyleOptions.loadRawResourceStyle(
                                                context, R.raw.empty_json));
                            } else {
                                showPlaces = false;
                                success = map.setMapStyle(
                                        MapStyleOptions.loadRawResourceStyle(
                                                context, R.raw.style_json));
                            }

                            // A failed parse is only logged, and the previous style stays in
                            // effect.
                            if (!success) {
                                Log.e("stylefail", "Style parsing failed.");
                            }
                        } catch (Resources.NotFoundException e) {
                            Log.e("styleerror", "Can't find style. Error: ", e);
                        }
                    }
                },
                //checkSatelite
                new DialogHelper.checkSatelite() {
                    @Override
                    public void onCheck_(boolean check) {
                        if (check) {
                            satelliteEnabled = true;
                            // Hybrid shows imagery with roads and labels over it; unchecking
                            // returns to the normal road map.
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        } else {
                            satelliteEnabled = false;
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                });
    }

}
