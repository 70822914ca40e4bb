/*
 * Shows places fetched from the server for one category around the device or the map centre, as
 * markers, a list sheet and a sheet for each place. onCreate runs init and asks for location
 * permission; once it is granted, initMap leads to onMapReady, which reads the location and starts
 * the first search through findNearestPlace and nearPlace. Each successful search replaces every
 * marker, and addresses and markerIds share indexes so the marker listeners can find their place.
 * When the camera stops, onCameraIdle and getNewMarker use the shared searchState counter to wait
 * two seconds and search again only if the centre moved far enough. A category picked in the
 * filter screen resets the search, onStop cancels requests in flight, and onRestart repeats an
 * interrupted one.
 */
package com.dorlara.pabepa.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dorlara.pabepa.BottemSheet.AddressBottomSheet;
import com.dorlara.pabepa.BottemSheet.PlaceDetailBottomSheet;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NearestPlaceMapActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    private static final String TAG = "NearestPlaceMapActivity";

    /**
     * Request code passed by getLocationPermission; onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    GoogleApiClient googleApiClient;
    PendingResult<LocationSettingsResult> settingsResult;
    PublicIcon publicIcon;
    ApiClient apiClient;
    private ApiService apiService;
    private Context context;
    /**
     * Last device position seen by onLocationChanged or the first search; the category result
     * moves the camera back to it.
     */
    private LatLng currentLatLng;
    private CompositeDisposable disposable;
    Location lastLocation;
    GoogleMap googleMap;
    View mapLayout;
    /**
     * Centre of the latest search request; null until the first search runs, then compared by
     * getNewMarker with the camera target.
     */
    Double latitude;
    Double longitude;
    /**
     * Places from the latest non-empty reply, each already decrypted; index i matches markerIds
     * index i.
     */
    List<MyAddress> addresses;
    Button backToDetailListButton;
    /**
     * Set by addPlaceMarker so showMarkers can read the id of the marker just added.
     */
    Marker lastMarker;
    ImageView backButton;
    private SharedPreferences sharedPreferences;
    CircleImageView locationFab;
    CircleImageView filterButton;
    ProgressBar progressBar;
    LatLng cameraTarget;
    AlertDialog dialog;
    LocationRequest locationRequest;


    /**
     * Category positions from the launching intent or the filter result, sent joined as
     * "parent-cate", e.g. 2 and 5 give "2-5".
     */
    int parentPosition = 0, catePosition = 0;
    private Boolean mLocationPermissionsGranted = false;
    /**
     * Marker ids in the same order as addresses, filled by showMarkers and cleared before each
     * redraw.
     */
    ArrayList<String> markerIds = new ArrayList<>();
    private int GET_CATEGORY_CODE = 1;
    /**
     * Counts searches and camera stops: 0 before the first search, 1 right after it, then raised
     * at each camera stop; getNewMarker compares against it to drop stale delayed checks.
     */
    int searchState = 0;
    /**
     * Distance in degrees, on either axis, that the camera centre must move from the last search
     * centre before a camera stop searches again.
     */
    Double distanceThreshold = 0.0025;
    /**
     * True while a search is in flight. One that onStop cancels stays true, so onRestart runs it again.
     */
    boolean searching = false;


    /**
     * Returns true unconditionally, so the check in onSuccess depends only on searchState.
     */
    private boolean IsInActivity() {
        return true;
    }

    /**
     * Draws the category icon over the marker background into one bitmap. The icon is centred
     * horizontally and placed a third of the way down: with a 120x160 background and a 60x60 icon,
     * left is (120-60)/2 = 30 and top is (160-60)/3 = 33. The bitmap takes the size of the
     * background.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.testmarkerr);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());

        Drawable vectorDrawable;
        // On API 23 and below the vector is loaded through VectorDrawableCompat; newer versions
        // load it directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            vectorDrawable = VectorDrawableCompat.create(getResources(), vectorDrawableResourceId, getTheme());
        else
            vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);

        int left = (background.getIntrinsicWidth() - vectorDrawable.getIntrinsicWidth()) / 2;
        int top = (background.getIntrinsicHeight() - vectorDrawable.getIntrinsicHeight()) / 3;
        vectorDrawable.setBounds(left, top, vectorDrawable.getIntrinsicWidth() + left, vectorDrawable.getIntrinsicHeight() + top);

        Bitmap myLogo = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myLogo);
        background.draw(canvas);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(myLogo);

    }

    /**
     * With fine location already granted, the map is requested and a location read at once;
     * otherwise the system prompt answers in onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionsGranted = true;
            initMap();
            // Called before the map exists, so onLocationChanged does nothing with this reading;
            // onMapReady reads the location again.
            setupLocationManager();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Must run after setContentView, since it looks up every view; it also reads the starting
     * category positions, which default to 0.
     */
    private void init() {
        publicIcon = new PublicIcon();
        context = this;
        mapLayout = findViewById(R.id.nearestplacemaplayout);
        backToDetailListButton = (Button) findViewById(R.id.btnbacktoplacedetaillist);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RelativeLayout settingButton = (RelativeLayout) findViewById(R.id.settingbtn);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NearestPlaceMapActivity.this, SettingForSearchActivity.class);
                startActivity(intent);
            }
        });

        locationFab = (CircleImageView) findViewById(R.id.fab);
        locationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the location again and, when one is known and the map exists, moves the
                // camera there at zoom 15.
                setupLocationManager();
            }
        });

        filterButton = (CircleImageView) findViewById(R.id.filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NearestPlaceMapActivity.this, CategorySearchActivity.class);
                intent.putExtra("filter", true);
                // The chosen category returns in onActivityResult under GET_CATEGORY_CODE.
                startActivityForResult(intent, GET_CATEGORY_CODE);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            parentPosition = intent.getIntExtra("parentPosition", 0);
            catePosition = intent.getIntExtra("catePosition", 0);
        }
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Picks the search centre and sends the nearest-places request. The first search (searchState
     * 0) uses the last device location, or else fixed fallback coordinates with the camera moved
     * there at zoom 13, and raises searchState to 1. Later searches use the camera target recorded
     * by onCameraIdle. The reply is handled on the main thread; the subscription is held in
     * disposable so onStop can cancel it.
     */
    private void nearPlace() {
        if (searchState == 0) {
            if (lastLocation != null && googleMap != null) {
                currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                latitude = currentLatLng.latitude;
                longitude = currentLatLng.longitude;
            } else {
                latitude = 35.688548;
                longitude = 51.388608;
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13);
                googleMap.animateCamera(center);

            }
            // Raised here, before any camera stop, so onCameraIdle treats the first stop as
            // belonging to this search.
            searchState++;
        } else {
            latitude = cameraTarget.latitude;
            longitude = cameraTarget.longitude;
        }


        searching = true;
        // The request carries the stored user name (null if none), the centre as strings and the
        // category key.
        disposable.add(apiService.getNearestPlaces(apiClient.prepareNearestPlaceJSON(sharedPreferences.getString("user_name", null)
                , String.valueOf(latitude), String.valueOf(longitude), parentPosition + "-" + catePosition)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppAddress>() {


                    @Override
                    public void onError(Throwable e) {
                        // Failure clears the flag and offers a retry through findNearestPlace; the
                        // other button only closes the dialog.
                        searching = false;
                        DialogHelper.showDialogNetwork(NearestPlaceMapActivity.this, new DialogHelper.RightClickListener() {
                            @Override
                            public void onClick_() {
                                findNearestPlace();
                            }
                        }, new DialogHelper.LeftClickListener() {
                            @Override
                            public void onClick_() {

                            }
                        });
                    }

                    @Override
                    public void onSuccess(AppAddress appAddress) {
                        searching = false;
                        // Only state 0 redraws the map; any other state leaves the markers and the
                        // progress bar unchanged.
                        if (appAddress.getState() == 0) {
                            addresses = new ArrayList<>();
                            progressBar.setIndeterminate(false);
                            progressBar.setVisibility(View.INVISIBLE);
                            // The map and markerIds are cleared before the markers are added, so
                            // both lists line up from index 0.
                            googleMap.clear();
                            markerIds.clear();
                            for (int i = 0; i < appAddress.getMyPublicAddressList().size(); i++) {
                                // Each entry is decrypted in place before it is copied into
                                // addresses.
                                appAddress.getMyPublicAddressList().get(i).decryptParameter();
                            }
                            addresses.addAll(appAddress.getMyPublicAddressList());
                            if (addresses.size() != 0) {
                                showMarkers();
                                // The list sheet opens on its own only while searchState is still
                                // 1, meaning no camera stop has happened since the first search.
                                if (IsInActivity() && searchState == 1)
                                    showDetailPlaceRecyclerView();

                            } else {
                                // With no places found, an open dialog is closed instead of
                                // showing the toast.
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                else
                                    Toast.makeText(NearestPlaceMapActivity.this, "در نزدیکی شما مکانی یافت نشد!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }));

    }

    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                findNearestPlace();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * Needs fine or coarse permission; without either it asks for fine location under request code
     * 1. If both GPS and network providers are off, the user is offered to turn location on.
     * Otherwise it takes the last known location from GPS, then network, then passive, and passes
     * it to onLocationChanged, which ignores null.
     */
    private void setupLocationManager() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            LocationManager mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enabled && !network_enabled) {
                turnOnGps();
            } else {
                if (gps_enabled) {
                    // When GPS is off, any location stored by an earlier call stays in
                    // lastLocation, and the network provider is read only if that is null.
                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (lastLocation == null) {
                    if (network_enabled) {
                        lastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                if (lastLocation != null) {
                    onLocationChanged(lastLocation);
                } else {
                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    onLocationChanged(lastLocation);
                }
            }
        }
    }

    /**
     * On confirm, asks Play services to check a high-accuracy request (30 s interval, 5 s fastest)
     * against the device settings. It uses googleApiClient, which onCreate builds and connects.
     */
    private void turnOnGps() {
        DialogHelper.showDialogTurnOnGPS(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                settingsResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                        builder.build());
                settingsResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {

                        final Status status = result.getStatus();

                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                // Settings already fit, so the location is read again.
                                setupLocationManager();
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try {
                                    // Shows the system dialog for enabling location; its result
                                    // comes back to onActivityResult with request code 199.
                                    status.startResolutionForResult(NearestPlaceMapActivity.this, 199);
                                } catch (IntentSender.SendIntentException e) {

                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                break;
                        }

                    }
                });

            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }


    /**
     * The icon comes from the category codes of addresses.get(index), so index must point into
     * addresses.
     */
    protected Marker addPlaceMarker(double latitude, double longitude, String title, int index) {
        Marker newMarker = null;
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title)
                .icon(bitmapDescriptorFromVector(this, publicIcon.getCategoryIcon(addresses.get(index).getParentCode(), addresses.get(index).getCategoryCode())));


        newMarker = googleMap.addMarker(options);
        // showMarkers reads this right after the call.
        lastMarker = newMarker;

        return newMarker;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets ViewPump apply the font interceptor set up in onCreate to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Entry point for every search: with no network it shows the retry dialog instead of sending
     * the request.
     */
    public void findNearestPlace() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            nearPlace();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection();
        }
    }


    /**
     * Opens the store page for the Google Maps package and then closes this activity.
     */
    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final String APP_PACKAGE = "com.google.android.apps.maps";

                Intent intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + APP_PACKAGE));
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * Debounces camera stops: after 2 s it continues only if searchState still equals the value
     * given, so a later stop within the wait cancels this one. A search runs when the camera
     * centre is at least distanceThreshold from the last search centre on either axis. For
     * example, a last centre latitude of 35.7000 and a camera latitude of 35.7030 differ by 0.0030
     * and trigger a search. A difference of 0.0010, with longitude also under 0.0025, only hides
     * the progress bar.
     */
    public void getNewMarker(int state) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == searchState) {
                    boolean searchAgain = false;

                    // No stored coordinate (no search has run yet) or zero in either is treated as
                    // having no previous search centre, so a search always runs.
                    if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
                        if (Math.abs(cameraTarget.latitude - latitude) >= distanceThreshold || Math.abs(cameraTarget.longitude - longitude) >= distanceThreshold) {
                            searchAgain = true;
                        }
                    } else {
                        searchAgain = true;
                    }

                    if (searchAgain) {
                        findNearestPlace();
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setIndeterminate(false);
                    }

                }
            }
        }, 2000);
    }

    /**
     * The map arrives asynchronously in onMapReady.
     */
    public void initMap() {
        FragmentManager fm = getSupportFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.nearestplacemap);
        mapFragment.getMapAsync(this);
    }


    public boolean isGoogleMapsInstalled() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_CATEGORY_CODE) {
            // The map comes only once location permission is granted; until then there is nothing
            // to search on.
            if (resultCode == RESULT_OK && googleMap != null) {
                googleMap.clear();
                markerIds.clear();
                // The filter screen returns the new positions under "parentc" and "categoryc",
                // each defaulting to 0.
                parentPosition = data.getIntExtra("parentc", 0);
                catePosition = data.getIntExtra("categoryc", 0);
                // After a category is picked, the camera goes back to the device position at zoom
                // 13 (or stays where it looks while that position is unknown) and a new search
                // starts there with the new category positions.
                cameraTarget = currentLatLng != null ? currentLatLng : googleMap.getCameraPosition().target;
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(cameraTarget, 13);
                googleMap.animateCamera(center);
                // A search that onRestart ran again for the old category is dropped for this one.
                disposable.clear();
                findNearestPlace();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_place_map);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        init();


        getLocationPermission();

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());


        // Used only by turnOnGps for the settings check; its connection callbacks do nothing.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();

        // apiService, disposable and apiClient are created here, after getLocationPermission;
        // nearPlace needs all three when a search runs.
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        backToDetailListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailPlaceRecyclerView();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the container for good, while onStop only clears it so it can take new requests
        // after a restart.
        disposable.dispose();
    }

    /**
     * Does nothing for a null location or before the map is ready; otherwise it moves the camera
     * to zoom 15 and records the position. The camera move later fires onCameraIdle.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null && googleMap != null) {
            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(currentLocation, 15);
            googleMap.animateCamera(center);

            currentLatLng = currentLocation;
        }
    }


    /**
     * Applies the map style from raw resources, then, with permission, reads the location, enables
     * the location layer and starts the first search with the progress bar spinning. Without
     * permission it asks again, and with a null map it offers to install Google Maps or shows an
     * error toast.
     */
    @Override
    public void onMapReady(final GoogleMap map) {
        if (map != null) {
            googleMap = map;
            try {
                boolean success = map.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                this, R.raw.style_json));

                if (!success) {
                    Log.e(TAG, "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Can't find style. Error: ", e);
            }


            if (mLocationPermissionsGranted) {
                setupLocationManager();

                // setMyLocationEnabled requires one of the location permissions, so the rest of
                // the setup is skipped if neither is held.
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                map.setMyLocationEnabled(true);
                // The map's own location button is hidden; locationFab does that job.
                map.getUiSettings().setMyLocationButtonEnabled(false);
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);

                findNearestPlace();
            } else {
                getLocationPermission();
            }

        } else {
            if (!isGoogleMapsInstalled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Install Google Maps");
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Install",
                        getGoogleMapsListener());

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                TastyToast.makeText(this, "در نمایش نقشه مشکلی پیش آمده است", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
            }
        }

        // A tap finds its place by the position of the marker id in markerIds and opens the
        // address sheet with empty callbacks. Returning true stops the map's default tap handling,
        // so the info window is shown here explicitly.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                for (int i = 0; i < markerIds.size(); i++) {
                    if (String.valueOf(markerIds.get(i)).equals(marker.getId())) {
                        AddressBottomSheet addressBottomSheet = new AddressBottomSheet(true, context, addresses.get(i), new AddressBottomSheet.whenEdited() {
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
                        }, true);
                        addressBottomSheet.show(getSupportFragmentManager(), addressBottomSheet.getTag());
                    }
                }
                return true;
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                for (int i = 0; i < markerIds.size(); i++) {
                    if (String.valueOf(markerIds.get(i)).equals(marker.getId())) {
                        // The marker tap already showed the address sheet; its info window opens
                        // the place on its own map with the routing and taxi choices.
                        MyAddress place = addresses.get(i);
                        Intent intent = new Intent(context, NearestDetailAddressActivity.class);
                        intent.putExtra("AddressCode", place.getAddressCode());
                        intent.putExtra("CategoryCode", place.getCategoryCode());
                        intent.putExtra("ParentCode", place.getParentCode());
                        intent.putExtra("AddressType", place.getAddressType());
                        intent.putExtra("ContactNo", place.getContactNo());
                        intent.putExtra("Picture", place.getPicture());
                        intent.putExtra("Title", place.getTitle());
                        intent.putExtra("Address", place.getAddress());
                        intent.putExtra("UserName", place.getUserName());
                        intent.putExtra("Latitude", (double) place.getLatitude());
                        intent.putExtra("Longitude", (double) place.getLongitude());
                        intent.putExtra("distance", String.valueOf(place.getDistance()));
                        startActivity(intent);
                    }
                }
            }
        });

        // Records the camera centre at every stop. The stop that follows the first search only
        // raises searchState from 1 to 2; every other stop raises it, shows the progress bar and
        // schedules the delayed check in getNewMarker with the new value.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                cameraTarget = map.getCameraPosition().target;
                if (searchState != 1) {
                    searchState++;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                    getNewMarker(searchState);
                } else {
                    searchState++;
                }

            }
        });


    }

    @Override
    public void onProviderDisabled(String provider) {


    }

    @Override
    public void onProviderEnabled(String provider) {


    }

    /**
     * An empty result, as when the prompt is interrupted, asks again; a denial leaves the flag
     * false and does nothing more; a grant requests the map and reads the location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mLocationPermissionsGranted = false;

        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        mLocationPermissionsGranted = false;
                        return;
                    }
                    mLocationPermissionsGranted = true;
                    initMap();
                    setupLocationManager();
                } else
                    getLocationPermission();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests in flight but keeps the container usable; searching stays true for
        // onRestart.
        disposable.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A search that onStop cancelled before it finished starts again. Before any camera stop
        // (no cameraTarget yet) it is the first search, so it starts from searchState 0 again.
        if (searching) {
            if (cameraTarget == null)
                searchState = 0;
            findNearestPlace();
        }
    }

    /**
     * Does nothing before the first non-empty reply sets addresses. An item tap zooms the map to
     * that place at zoom 18, and the sheet is not shown while the activity is finishing.
     */
    public void showDetailPlaceRecyclerView() {

        if (addresses != null) {
            if (addresses.size() != 0) {

                PlaceDetailBottomSheet placeDetailBottomSheet = new PlaceDetailBottomSheet(addresses, new PlaceDetailBottomSheet.clickOnItem() {
                    @Override
                    public void clicked(int position) {
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(addresses.get(position).getLatitude(), addresses.get(position).getLongitude()), 18);
                        googleMap.animateCamera(center);
                    }
                });
                if (!NearestPlaceMapActivity.this.isFinishing() && !isRestricted())
                    placeDetailBottomSheet.show(getSupportFragmentManager(), placeDetailBottomSheet.getTag());


            } else {
                Toast.makeText(this, "در نزدیکی شما مکانی یافت نشد!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds one marker per address in order and stores each id, so markerIds index i always belongs
     * to addresses index i as long as both were cleared first.
     */
    public void showMarkers() {
        for (int i = 0; i < addresses.size(); i++) {
            MyAddress myAddress = addresses.get(i);
            addPlaceMarker(myAddress.getLatitude(), myAddress.getLongitude(),
                    myAddress.getTitle(), i);

            markerIds.add(lastMarker.getId());
        }
    }
}
