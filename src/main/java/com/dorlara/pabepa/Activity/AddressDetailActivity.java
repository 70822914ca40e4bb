/*
 * Shows one address as a marker on a Google map and opens a bottom sheet with its details. The
 * address comes from one of three sources: a geo link opened with ACTION_VIEW, a notification
 * intent whose address code is fetched from the server, or a full set of extras from the caller.
 * onCreate fills address and hasAddress. onMapReady, which the map fragment calls later, styles
 * the map and, once the map has loaded and hasAddress is true, draws the marker through
 * initialMap. On the notification path AddressDetailObserver fills address and calls initialMap
 * itself when the reply arrives, while the toolbar and a settings dialog forward the address or
 * change how the map looks.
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
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlara.pabepa.BottemSheet.AddressBottomSheet;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Datamodel.Response;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Network.WebApiClient;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class AddressDetailActivity extends AppCompatActivity
        implements
        OnMapReadyCallback,
        LocationListener,
        View.OnClickListener,
        DownloadResultReceiver.Receiver {

    /**
     * Null until onMapReady runs; the settings callbacks, initialMap and the map click listener
     * all use it directly, so they rely on onMapReady having run first.
     */
    GoogleMap map;
    /**
     * Written only by onLocationChanged; initialMap builds its own local LatLng instead of using
     * this field.
     */
    LatLng latLng;
    CircleImageView fabSetting;
    /**
     * The address on screen. On the notification path AddressDetailObserver replaces it with the
     * server reply, and in mode 1 map taps overwrite its latitude and longitude.
     */
    MyAddress address;
    /**
     * True when address is filled before the map loads, from a geo link or from extras. On the
     * notification path it stays false, so the load callback draws nothing and the observer draws
     * the marker instead.
     */
    boolean hasAddress ;
    private Context context;
    /**
     * Set by initialMap and compared in the marker tap listener, so only taps on this marker open
     * the sheet.
     */
    private Marker MyMarker;

    private ApiService apiService;
    /**
     * Holds the Rx subscriptions for the fetch and for viewMsg. It is cleared in onStop and
     * disposed in onDestroy.
     */
    private CompositeDisposable disposable;
    private String TAG = "err";
    /**
     * Mode from the "activity" extra, 0 when absent. Mode 1 lets map taps move the marker, mode 2
     * calls viewedMessageService after the marker is drawn, and mode 3 is passed to the sheet as
     * isFromShareRabia.
     */
    private int activity = 0;
    private ApiClient apiClient;

    /**
     * These three flags hold the current map settings. They are handed to the settings dialog so
     * its switches open in the present state, and its callbacks update them.
     */
    boolean trafficEnabled = false;
    boolean showPlaces = false;
    boolean satelliteEnabled = false;
    boolean registerInRabia;

    RelativeLayout toolbarSend;
    RelativeLayout toolbarBack;

    /**
     * Set only on the geo link path, so pressing back then starts HomeActivity before finishing.
     */
    boolean returnHomeOnBack = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_address);

        // Sets ViewPump to apply the app font. attachBaseContext wraps the base context so that
        // this interceptor reaches views inflated through it.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Must run before the branches below, because getIntentData uses context, disposable,
        // apiService and apiClient, which init creates.
        init();

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.pvmap);
        // onMapReady arrives later on the main thread, so by then one of the branches below has
        // already set address and hasAddress.
        supportMapFragment.getMapAsync(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action)) {
            // Takes "lat,lng" from the q= part when there is one, else from the link itself:
            // "geo:35.7,51.4" and "geo:0,0?q=35.7,51.4(Cafe)" both give latitude "35.7" and
            // longitude "51.4". A label, zoom or other part after the longitude is dropped.
            if (data != null && "geo".equals(data.getScheme())) {
                address = new MyAddress();
                returnHomeOnBack = true;
                String Locations = data.getSchemeSpecificPart().replaceFirst("^.*?q=", "");
                String[] parts = Locations.split("[,;?&(]");
                address.setLatitude(parts[0]);
                address.setLongitude(parts[1]);
                hasAddress = true;

                // The add-address box appears only for geo links; its button lets the user save
                // the opened location through showDialog.
                LinearLayout boxForAddAddress = findViewById(R.id.boxForAddAddress);
                boxForAddAddress.setVisibility(View.VISIBLE);

                Button fabAddAddress = findViewById(R.id.fabAddAddress);
                fabAddAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
            }

        } else {
            // Any launch other than ACTION_VIEW is read from the intent extras.
            getIntentData();
        }
    }

    /**
     * With the "notif" flag set, it fetches the address by code and sends viewMsg for the inbox
     * code. Otherwise it copies every field from the extras into a new MyAddress and opens the
     * sheet at once.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isNotif = intent.getBooleanExtra("notif",false);
            if (isNotif){
                activity =  intent.getIntExtra("activity", 0);
                // Both codes default to 0 when the extra is missing, and that 0 is then sent to
                // the server as is.
                long AddressCode = intent.getLongExtra("AddressCode", 0);
                long InboxCode = intent.getLongExtra("InboxCode", 0);
                callServiceGetAdrDetail(AddressCode);
                // Keeps the map-loaded callback from drawing; AddressDetailObserver calls
                // initialMap once the fetched address is in place.
                hasAddress = false;

                // Sends viewMsg for InboxCode with the value 2. Both outcomes are ignored, so
                // nothing is shown and nothing retries.
                disposable.add(apiService.viewMsg(apiClient.prepareViewMessageJSON(String.valueOf(InboxCode), 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<Response>() {
                            @Override
                            public void onSuccess(Response viewMsgResponse) { }

                            @Override
                            public void onError(Throwable e) { }
                        }));
            }else {
                hasAddress = true;
                address = new MyAddress();
                Bundle data = getIntent().getExtras();
                address.setAddressCode(data.getLong("AddressCode"));
                address.setShareAddressCode(data.getInt("AddressShareCode"));
                address.setCategoryCode(data.getInt("CategoryCode"));
                address.setParentCode(data.getInt("ParentCode"));
                address.setAddressType(data.getInt("AddressType"));
                address.setContactNo(data.getString("ContactNo"));
                address.setPicture(data.getString("Picture"));
                address.setTitle(data.getString("Title"));
                address.setAddress(data.getString("Address"));
                address.setUserName(data.getString("UserName"));
                // The coordinates arrive as doubles and are stored as strings; initialMap reads
                // them back through getters that return Double.
                address.setLatitude(String.valueOf(data.getDouble("Latitude")));
                address.setLongitude(String.valueOf(data.getDouble("Longitude")));
                address.setConfirmed(data.getBoolean("IsConfirmed"));
                address.setSender(data.getString("send"));
                activity =  data.getInt("activity", 0);
                // Defaults to true when the caller omits it. It is forwarded unchanged by the send
                // button and set on the address the sheet sends and marks.
                registerInRabia = data.getBoolean("RegisterInRabia", true);
                address.setRegisterInRabia(registerInRabia);
                // view defaults to false, and in that case viewedMessageService is called below
                // with a null code and 2.
                boolean view = data.getBoolean("view", false);
                // The sheet opens before the map is ready; the marker follows later through
                // onMapLoaded, since hasAddress is true on this path.
                showBottomSheet();

                if (!view) {
                    Log.e("e", "here");
                    new WebApiClient(context).
                            viewedMessageService(null, 2);
                }
            }
        }
    }

    /**
     * Binds the settings button and the two toolbar buttons, and creates the network objects.
     * context is set first because the settings callbacks and the sheets use it.
     */
    private void init() {
        context = this;
        fabSetting = (CircleImageView) findViewById(R.id.fabSetting);
        fabSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingForMap();
            }
        });

        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(this);
        toolbarSend = findViewById(R.id.toolbar_send);
        toolbarSend.setOnClickListener(this);

        // apiService sends the requests, and apiClient builds the JSON bodies they carry.
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
    }


    /**
     * Opens the settings dialog with the three current flags. Each callback stores the new flag
     * and applies it to map straight away.
     */
    private void showSettingForMap() {
        DialogHelper.showDialogSettingForMap(this, trafficEnabled, showPlaces, satelliteEnabled,
                new DialogHelper.checkTrafic() {
                    @Override
                    public void onCheck_(boolean check) {
                        trafficEnabled = check;
                        map.setTrafficEnabled(check);
                    }
                },
                new DialogHelper.checkShowPlace() {
                    @Override
                    public void onCheck_(boolean check) {

                        try {
                            if (check) {
                                showPlaces = true;
                                // Turning places on loads empty_json and turning them off loads
                                // style_json, the same style onMapReady applies at start.
                                boolean success = map.setMapStyle(
                                        MapStyleOptions.loadRawResourceStyle(
                                                context, R.raw.empty_json));

                                // setMapStyle returns false when the style cannot be parsed. The
                                // failure is only logged, and showPlaces has already changed.
                                if (!success) {
                                    Log.e("stylefail", "Style parsing failed.");
                                }
                            } else {
                                showPlaces = false;

                                boolean success = map.setMapStyle(
                                        MapStyleOptions.loadRawResourceStyle(
                                                context, R.raw.style_json));

                                if (!success) {
                                    Log.e("stylefail", "Style parsing failed.");
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            Log.e("styleerror", "Can't find style. Error: ", e);
                        }

                    }
                },
                new DialogHelper.checkSatelite() {
                    @Override
                    public void onCheck_(boolean check) {
                        if (check) {
                            satelliteEnabled = true;
                            // Satellite on shows the hybrid type, which is imagery with labels;
                            // off returns to the normal type.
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
        // Wraps the base context so ViewPump's interceptors run on views inflated for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Opens AddressBottomSheet for the current address, and its edit, save and unmark callbacks do
     * nothing here. It is called on the extras path and by AddressDetailObserver after a fetch.
     */
    public void showBottomSheet() {
        boolean isFromShareRabia = activity == 3;
        AddressBottomSheet addressBottomSheet = new AddressBottomSheet(true, context, address,
                new AddressBottomSheet.whenEdited() {
                    @Override
                    public void edite() { }
                },
                new AddressBottomSheet.whenSaveClcik() {
                    @Override
                    public void save() { }
                },
                new AddressBottomSheet.whenUnMark() {
                    @Override
                    public void unMark() { }
                }, isFromShareRabia);


        addressBottomSheet.show(getSupportFragmentManager(), addressBottomSheet.getTag());
    }

    /**
     * Fetches the detail on the io scheduler and delivers it on the main thread to
     * AddressDetailObserver. RetryClickListener calls this again after an error, which adds a new
     * subscription each time.
     */
    public void callServiceGetAdrDetail(Long AddressCode) {
            disposable.add(apiService.detailAddress(apiClient.prepareDetailAdrJSON(AddressCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new AddressDetailObserver(this,AddressCode)));
    }

    /**
     * Needs both map and address to be set. It is called from the map-loaded callback when
     * hasAddress is true, or by AddressDetailObserver after a fetch.
     */
    public void initialMap() {
        Double latitude = address.getLatitude();
        Double longitude = address.getLongitude();
        // Latitude and longitude are read back as Double from the strings stored in address.
        LatLng latLng = new LatLng(latitude, longitude);

        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(convert_svg_to_bitmap());
        // Zoom 16 frames the marker at street level.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        map.animateCamera(cameraUpdate);

        MyMarker = map.addMarker(markerOptions);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.equals(MyMarker)) {

                    final Handler handler = new Handler();
                    // Waits 800 ms, then builds and shows a new sheet, so each tap on the marker
                    // opens another one.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            boolean isFromShareRabia = activity == 3;
                            AddressBottomSheet addressBottomSheet = new AddressBottomSheet(true, context
                                    , address, new AddressBottomSheet.whenEdited() {
                                @Override
                                public void edite() {

                                }
                            }, new AddressBottomSheet.whenSaveClcik() {
                                @Override
                                public void save() {

                                }
                            }, new AddressBottomSheet.whenUnMark() {
                                @Override
                                public void unMark() {

                                }
                            }, isFromShareRabia);

                            addressBottomSheet.show(getSupportFragmentManager(), addressBottomSheet.getTag());
                        }
                    }, 800);
                }
                // Returning false lets the map do its default marker handling as well, which
                // centers the camera and opens any info window.
                return false;
            }
        });

        // In mode 2, viewedMessageService runs with the real address code only after the marker is
        // drawn.
        if (activity == 2)
            new WebApiClient(context).viewedMessageService(address.getAddressCode(), 2);
    }

    /**
     * super already finishes the activity. For geo links HomeActivity is started as well, so
     * leaving this screen lands in the app's home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (returnHomeOnBack) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Renders the vector marker at its intrinsic size into an ARGB bitmap, because map markers
     * take a BitmapDescriptor, not a Drawable.
     */
    private BitmapDescriptor convert_svg_to_bitmap() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_map_marker_small);
        // The bounds must be set before draw; with the default empty bounds the drawable would
        // paint nothing onto the canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bm);

    }

    /**
     * The toolbar back button only finishes and never opens HomeActivity, unlike onBackPressed.
     * The send button forwards the address fields and registerInRabia to FormSendActivity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_send:
                Intent intent1 = new Intent(context, FormSendActivity.class);
                intent1.putExtra("adrcode", address.getAddressCode());
                intent1.putExtra("RegisterInRabia", registerInRabia);
                intent1.putExtra("adrname", address.getTitle());
                intent1.putExtra("Address", address.getAddress());
                // Latitude and Longitude go out as the Double values the getters return, not as
                // the stored strings.
                intent1.putExtra("Latitude", address.getLatitude());
                intent1.putExtra("Longitude", address.getLongitude());
                intent1.putExtra("ContactNo", address.getContactNo());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Keeps the latest position, ignoring null locations and any fix that arrives before the map
     * is ready.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            if (map != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Styles the map, then either asks for location permission and stops, or sets the normal type
     * with the my-location layer off and waits for loading to draw the marker.
     * onRequestPermissionsResult runs it again with the same map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        try {
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

            if (!success) {
                Log.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }

        // Permission is requested only when both fine and coarse are missing, so holding either
        // one is enough to continue.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // Request code 1 is the value onRequestPermissionsResult checks before it calls
            // onMapReady again.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
            // Returning here skips the load callback and the tap listener, so no marker is drawn
            // on this pass; onRequestPermissionsResult runs this again once the user grants it.
            return;
        } else {

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            map.setMyLocationEnabled(false);

            // Drawing waits until the map has loaded. On the notification path hasAddress is false
            // here, and the observer draws the marker instead.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (hasAddress)
                        initialMap();
                }
            });
        }

        // Only mode 1 installs this listener. It comes after the early return, so it is not set on
        // a pass that asked for permission.
        if (activity == 1)
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Before initialMap runs there is no marker, so a tap then only changes the
                    // stored coordinates.
                    if (MyMarker != null)
                        MyMarker.setPosition(latLng);
                    address.setLatitude(String.valueOf(latLng.latitude));
                    address.setLongitude(String.valueOf(latLng.longitude));
                }
            });

    }

    /**
     * Only a grant for request 1 calls onMapReady again, and only grantResults[0] is checked.
     * After a denial the map stays styled but has no marker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onMapReady(map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear cancels in-flight calls but leaves the container usable for later ones, unlike
        // dispose in onDestroy.
        disposable.clear();
    }


    /**
     * Asks whether to save the location as public (right button) or private (left button). It then
     * starts the matching add screen with the coordinates, title, address, contact number and back
     * set to 4.
     */
    public void showDialog() {
        DialogHelper.showDialogAddressType(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                Intent intent = new Intent(AddressDetailActivity.this, AddPublicAdressActivity.class);
                // LatLng is Parcelable, so the coordinates travel as one extra.
                intent.putExtra("latlong", new LatLng(address.getLatitude(), address.getLongitude()));
                intent.putExtra("Title", address.getTitle());
                intent.putExtra("Address", address.getAddress());
                intent.putExtra("ContactNo", address.getContactNo());
                intent.putExtra("back", 4);
                startActivity(intent);
            }
        }, new DialogHelper.LeftClickListener() {

            @Override
            public void onClick_() {
                Intent intent = new Intent(AddressDetailActivity.this, AddPrivateAddressActivity.class);
                intent.putExtra("latlong", new LatLng(address.getLatitude(), address.getLongitude()));
                intent.putExtra("Title", address.getTitle());
                intent.putExtra("Address", address.getAddress());
                intent.putExtra("ContactNo", address.getContactNo());
                intent.putExtra("back", 4);
                startActivity(intent);
            }
        });
    }
}
