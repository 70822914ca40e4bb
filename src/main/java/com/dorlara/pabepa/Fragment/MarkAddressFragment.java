/*
 * Shows the signed-in user's marked addresses twice: as a horizontal list and as markers on a
 * Google map. The list is fetched from the server with Retrofit and RxJava. Index 0 of myAddresses
 * is always an "add" placeholder, so each marker in markers sits one slot lower than its address,
 * and mHashMap maps each marker back to its myAddresses index. The list and the map can become
 * ready in either order, so both setupPrivateAdrRecyclerview and onMapReady call addMarkerToMap.
 * Tapping a list item or a marker opens an AddressBottomSheet whose unmark callback removes the
 * address, marker and mapping together; a long press drops a single finger marker,
 * reverse-geocodes it and offers to add a new public or private address. Two floating buttons
 * centre the map on the last known device location, prompting to turn location on when needed, and
 * open a dialog that toggles traffic, satellite imagery and the label style.
 */
package com.dorlara.pabepa.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddPrivateAddressActivity;
import com.dorlara.pabepa.Activity.AddPublicAdressActivity;
import com.dorlara.pabepa.Activity.SelectlocationActivity;
import com.dorlara.pabepa.Adapter.PrivateContactAdapter;
import com.dorlara.pabepa.BottemSheet.AddressBottomSheet;
import com.dorlara.pabepa.Datamodel.AppMarkAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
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
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so that getMapAsync hands the map to onMapReady. The
 * LocationListener callback onLocationChanged is called directly by setupLocationManager with a
 * cached fix.
 */
public class MarkAddressFragment extends Fragment implements
        OnMapReadyCallback,
        LocationListener {

    /**
     * The "user" preferences file, read for "user_name" (sent with the address request) and
     * "isFirstRun" (gates the tap-target hint).
     */
    private SharedPreferences sharedPreferences;

    private ApiService apiService;

    /**
     * Holds the in-flight address request; onPause clears it and onDestroy disposes it.
     */
    private CompositeDisposable disposable;

    private ApiClient apiClient;

    /**
     * Both are cached from the host in onCreateView for use by later callbacks; activity is cast
     * back to Activity for the location-settings resolution and the address-type dialog.
     */
    Context context, activity;

    RecyclerView recyclerView;

    private MapView mapView;

    GoogleMap googleMap;

    AlertDialog settingsDialog;

    LocationRequest locationRequest;

    LinearLayout fab, fabSetting;

    GoogleApiClient googleApiClient;

    /**
     * The markers slot of the address last opened from the list, that is, its adapter position
     * minus one.
     */
    int selectedIndex;

    PendingResult<LocationSettingsResult> settingsResultRequest;

    PrivateContactAdapter adapter;

    /**
     * Index 0 is the "add" placeholder; indices 1 and up are the fetched addresses, in server
     * order.
     */
    List<MyAddress> myAddresses;

    View rootView;

    /**
     * The one marker placed by the most recent long press; a new long press removes the old one
     * first.
     */
    Marker fingerMarker;

    @Override
    @Nullable
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_private_address, container, false);

        activity = getActivity();
        context = getContext();

        myAddresses = new ArrayList<>();

        // Sets ViewPump's process-wide configuration, so the default font applies to every view
        // inflated through ViewPump, not only this fragment's. Each onCreateView replaces the
        // previous configuration.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.privatecontactrecylerview);

        // The service, disposable and client must exist before getPrivateList runs on the next
        // line, since it may start the request immediately.
        apiService = RetrofitApiClient.getClient(activity).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);

        // This fetch can overlap with the one onResume starts. Each success clears and rebuilds
        // myAddresses, so the later response wins.
        getPrivateList();


        // Used only by turnOnGps for the location-settings check. connect() is asynchronous, so
        // the client may still be connecting when that check runs.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();


        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // A standalone MapView needs its lifecycle forwarded by hand. onCreate must come before
        // getMapAsync, and the later lifecycle calls are forwarded in onResume, onPause, onDestroy
        // and onLowMemory.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // Initialises the maps SDK so that BitmapDescriptorFactory can be used for marker
            // icons. A failure is only printed, and the map setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMapReady is delivered later on the main thread; until then googleMap stays null.
        mapView.getMapAsync(this);

        fab = (LinearLayout) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the last known location and, when a fix exists, animates the camera to
                // it. This needs googleMap to be set already.
                setupLocationManager();
            }
        });

        fabSetting = (LinearLayout) rootView.findViewById(R.id.fabSetting);
        fabSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingForMap();

            }
        });

        // The getBoolean default is false, so the hint appears only when "isFirstRun" has been
        // stored as true.
        if (sharedPreferences.getBoolean("isFirstRun", false)) {

            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans.ttf");
            // Highlights the logo view with a transparent circle of radius 56 and an outer circle
            // at 80% alpha. The title and description use the Persian asset font loaded just
            // above.
            TapTargetView.showFor(
                    getActivity(),
                    TapTarget.forView(rootView.findViewById(R.id.ivcontactlogo),
                            "\u062d\u06cc\u0641 \u0646\u06cc\u0633\u062a \u0622\u062f\u0631\u0633\u0627\u062a\u0648 \u0641\u0631\u0627\u0645\u0648\u0634 \u06a9\u0646\u06cc \u06cc\u0627 \u0627\u0632 \u062f\u0633\u062a \u0628\u062f\u06cc\u061f",
                            "\u0622\u062f\u0631\u0633\u0627\u062a\u0648 \u062a\u0648\u06cc \u0631\u0627\u0628\u06cc\u0627 \u062b\u0628\u062a \u06a9\u0646 \u062a\u0627 \u0647\u0645\u06cc\u0634\u0647 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0628\u0627\u0634\u0647")
                            .transparentTarget(true)
                            .textTypeface(typeface)
                            .targetRadius(56)
                            .outerCircleAlpha(0.80f),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            // The base call keeps the library's default handling of the tap before
                            // the location picker is opened.
                            super.onTargetClick(view);

                            startActivity(new Intent(getActivity(), SelectlocationActivity.class));
                        }
                    }
            );

            // Called on the User helper right after the hint is shown, whether or not the user
            // taps the target.
            new User(getActivity()).isNotFirstTime();

        }

        return rootView;
    }

    /**
     * Rebuilds the list adapter and the markers from the current myAddresses. Runs after each
     * successful fetch that returns a non-empty list.
     */
    public void setupPrivateAdrRecyclerview() {
        // markers is cleared because addMarkerToMap appends to it. Stale entries would stay at the
        // front and break the rule that markers[k] belongs to myAddresses[k + 1].
        markers.clear();
        // A horizontal layout without reverse ordering, so adapter position equals the myAddresses
        // index.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        adapter = new PrivateContactAdapter(context, myAddresses, new PrivateContactAdapter.onClickPicture() {
            @Override
            public void click(int position) {
                // position counts the placeholder at 0, so it indexes myAddresses directly.
                final MyAddress address = myAddresses.get(position);
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(address.getLatitude(),
                                address.getLongitude()), 18);
                googleMap.animateCamera(center);
                // markers start at the second list item, so they are shifted by one
                selectedIndex = position - 1;

                // The sheet opens 800 ms after the camera animation starts. position and address
                // are captured now, when the item is tapped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AddressBottomSheet sheet = new AddressBottomSheet(true, activity, address, new AddressBottomSheet.whenEdited() {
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

                                // Removes from myAddresses first; the adapter is then refreshed as
                                // a whole instead of animating a single removal.
                                myAddresses.remove(position);
                                adapter.notifyDataSetChanged();

                                // The marker is read from markers before markers.remove, because
                                // after the removal that slot holds the next marker. Example:
                                // position 2 gives selectedIndex 1, which is the marker of
                                // myAddresses[2].
                                markers.get(selectedIndex).remove();
                                mHashMap.remove(markers.get(selectedIndex));
                                markers.remove(selectedIndex);
                                // Following the example, the marker that was at markers[2] (for
                                // myAddresses[3]) is now at markers[1], and its map entry becomes
                                // 2.
                                reindexMarkersFrom(selectedIndex);
                            }
                        }, true);
                        sheet.show(getActivity().getSupportFragmentManager(), sheet.getTag());
                    }
                }, 800);

            }
        });
        recyclerView.setAdapter(adapter);
        // addMarkerToMap does nothing while googleMap is null; onMapReady then draws the markers.
        addMarkerToMap();
    }

    /**
     * Acts only when loaded is true. An empty list hides the strip; otherwise the strip is shown
     * and the adapter and markers are rebuilt.
     */
    protected void updateListVisibility(Boolean loaded) {
        if (loaded) {

            if (myAddresses.size() == 0)
                recyclerView.setVisibility(View.GONE);
            else {
                recyclerView.setVisibility(View.VISIBLE);
                setupPrivateAdrRecyclerview();
            }

        }
    }

    private boolean steelInDataSection() {

        return true;
    }

    /**
     * The right-hand button retries through getPrivateList, which checks connectivity again and
     * shows this dialog again if there is still no network. The left-hand button only closes the
     * dialog.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(getActivity(),
                new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        getPrivateList();
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {
                    }
                });
    }

    private void getPrivateList() {

        // The request is started only with a network connection; without one, the retry dialog
        // appears instead.
        if (CheckNetwork.isNetworkAvailable(activity)) {
            getPrivateAddressList();

        } else if (!CheckNetwork.isNetworkAvailable(activity)) {
            networkErrorConnection();
        }
    }

    /**
     * Called by getPrivateList and by every onResume. The onResume path skips the connectivity
     * check, so an offline failure reaches onError and shows the retry dialog from there.
     */
    private void getPrivateAddressList() {
        disposable.add(
                apiService.getMarkAddressList(apiClient.prepareMarkAddressJSON(sharedPreferences.getString("user_name", null)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<AppMarkAddress>() {
                            @Override
                            public void onSuccess(AppMarkAddress value) {
                                // The whole list is rebuilt on each success, so repeated fetches
                                // do not add duplicates.
                                myAddresses.clear();
                                {
                                    MyAddress add = new MyAddress();
                                    add.setAdd(true);
                                    myAddresses.add(add);
                                }
                                // Runs decryptParameter on every returned address before any is
                                // shown. A null list skips this loop.
                                for (int i = 0; value.getMarkedAddress() != null && i < value.getMarkedAddress().size(); i++) {
                                    value.getMarkedAddress().get(i).decryptParameter();
                                }
                                if (value.getMarkedAddress() != null) {
                                    for (int i = 0; i < value.getMarkedAddress().size(); i++) {
                                        value.getMarkedAddress().get(i)
                                                .setContactNo(value.getMarkedAddress().get(i).getContactNo());
                                        myAddresses.add(value.getMarkedAddress().get(i));
                                    }
                                    // Reached only when the server returned a list. With a null
                                    // list, myAddresses holds just the placeholder and the adapter
                                    // and markers are not refreshed.
                                    updateListVisibility(true);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (steelInDataSection()) {
                                    updateListVisibility(false);
                                    // Each failed fetch opens a retry dialog, including a failure
                                    // of the fetch started by onResume.
                                    networkErrorConnection();
                                }
                            }
                        })
        );
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so that callbacks and other methods can reach the map; many of them assume it is
        // non-null.
        this.googleMap = googleMap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // A fixed starting view at zoom 16. setupLocationManager may move the camera to the device
        // location right after.
        CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(35.688548, 51.388608), 16);

        googleMap.animateCamera(center);
        setupLocationManager();
        // The blue my-location layer is enabled only when both fine and coarse permission are
        // granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        ) {
            googleMap.setMyLocationEnabled(true);
        }

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            activity, R.raw.style_json));
        } catch (Resources.NotFoundException e) {
            Log.e("styleerror", "Can't find style. Error: ", e);
        }

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // After a long press, only a tap on the finger marker reopens the new-address
                // sheet for longPressLatLng; the saved markers keep opening their addresses.
                if (!longClickPending || !marker.equals(fingerMarker)) {
                    // mHashMap gives the marker's index in myAddresses, placeholder included.
                    // Example: the first saved address has index 1.
                    final int index = mHashMap.get(marker);
                    AddressBottomSheet sheet = new AddressBottomSheet(true, activity, myAddresses.get(index),
                            new AddressBottomSheet.whenEdited() {
                                @Override
                                public void edite() {

                                }
                            }, new AddressBottomSheet.whenSaveClcik() {
                        @Override
                        public void save() {

                        }
                    }
                            , new AddressBottomSheet.whenUnMark() {
                        @Override
                        public void unMark() {
                            // The adapter holds myAddresses itself, so this removes the address
                            // from myAddresses too.
                            adapter.removeItem(index);
                            adapter.notifyDataSetChanged();
                            marker.remove();
                            mHashMap.remove(marker);
                            markers.remove(index - 1);
                            reindexMarkersFrom(index - 1);
                        }
                    }, true);
                    sheet.show(getActivity().getSupportFragmentManager(), sheet.getTag());
                    // Returning true consumes the tap, so the map does not also move the camera or
                    // open an info window.
                    return true;
                } else {
                    // Opens the new-address sheet again for the point of the last long press.
                    longClickMarker(longPressLatLng);
                    // Returning false lets the map apply its default marker-click behaviour after
                    // the sheet is requested.
                    return false;
                }
            }
        });


        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (fingerMarker != null)
                    fingerMarker.remove();

                // The finger icon is drawn from a drawable through convert_svg_to_bitmap, like the
                // saved markers.
                fingerMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(convert_svg_to_bitmap(R.drawable.ic_finger)));

                // Stays true after the first long press, since nothing in this listener resets it.
                longClickPending = true;

                longPressLatLng = latLng;
                longClickMarker(latLng);

            }
        });

        // Draws the markers of a list that arrived before the map was ready.
        addMarkerToMap();
    }

    LatLng longPressLatLng;
    boolean longClickPending = false;

    /**
     * Builds an unsaved MyAddress at latLng, titled with the first reverse-geocoded address line
     * when the lookup finds one. It then offers an AddressBottomSheet in add mode, whose add
     * action leads to showDialog.
     */
    public void longClickMarker(final LatLng latLng) {
        final MyAddress address = new MyAddress();
        // Coordinates are stored as decimal strings via String.valueOf, for example 35.7 becomes
        // "35.7".
        address.setLatitude(String.valueOf(latLng.latitude));
        address.setLongitude(String.valueOf(latLng.longitude));
        // The lookup may go to the network, so it runs off the UI thread and the sheet is shown
        // back on it, unless the screen has been left meanwhile.
        final Handler handler = new Handler();
        new Thread(() -> {
            // Uses the "fa" locale, so the address line comes back in that language when the
            // geocoder supports it.
            Geocoder geocoder = new Geocoder(activity, new Locale("fa"));
            try {
                // Asks for at most one result. The list may be empty when nothing is known at that
                // point.
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude
                        , latLng.longitude, 1);
                if (addresses != null && !addresses.isEmpty())
                    address.setTitle(addresses.get(0).getAddressLine(0));
            } catch (IOException e) {
                // On an I/O failure the title stays unset, and the sheet still opens with only the
                // coordinates.
                e.printStackTrace();
            }
            handler.post(() -> {
                if (!isAdded() || isStateSaved())
                    return;
                // The first argument is false here, unlike the sheets for saved addresses, and
                // only the add callback has a body.
                AddressBottomSheet sheet = new AddressBottomSheet(false, activity, address,
                        new AddressBottomSheet.whenEdited() {
                            @Override
                            public void edite() {

                            }
                        }, new AddressBottomSheet.whenSaveClcik() {
                    @Override
                    public void save() {

                    }
                }
                        , new AddressBottomSheet.whenUnMark() {
                    @Override
                    public void unMark() {

                    }
                }, new AddressBottomSheet.addAddress() {
                    @Override
                    public void add() {
                        showDialog(latLng);
                    }
                });
                sheet.show(getActivity().getSupportFragmentManager(), sheet.getTag());
            });
        }).start();

    }

    /**
     * Remembered across openings of the settings dialog so that its checkboxes show the current
     * map state.
     */
    boolean trafficEnabled = false;
    boolean placeNamesEnabled = false;
    boolean satelliteEnabled = false;

    /**
     * Each checkbox change takes effect on the map immediately; the dialog has no confirm button.
     */
    private void showSettingForMap() {


        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_popup_map_filter, null);


        CheckBox checkBoxTraffic = (CheckBox) view.findViewById(R.id.checkTerafic);
        CheckBox checkBoxPlace = (CheckBox) view.findViewById(R.id.showPlace);
        CheckBox checkBoxSatelite = (CheckBox) view.findViewById(R.id.checkSatelite);
        // The checkboxes are preset before their listeners are attached, so presetting does not
        // re-apply any setting.
        if (trafficEnabled)
            checkBoxTraffic.setChecked(true);
        if (placeNamesEnabled)
            checkBoxPlace.setChecked(true);
        if (satelliteEnabled)
            checkBoxSatelite.setChecked(true);

        checkBoxTraffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trafficEnabled = isChecked;
                // Requires googleMap, which is set in onMapReady.
                googleMap.setTrafficEnabled(trafficEnabled);

            }
        });
        checkBoxSatelite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    satelliteEnabled = true;
                    // Hybrid shows satellite imagery with roads and labels; unchecking goes back
                    // to the normal type that onMapReady set.
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    satelliteEnabled = false;
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });


        checkBoxPlace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                try {
                    if (isChecked) {
                        placeNamesEnabled = true;
                        // The checked state swaps in the empty_json style, and unchecking restores
                        // the style_json loaded in onMapReady. setMapStyle returns false when the
                        // style cannot be parsed.
                        boolean success = googleMap.setMapStyle(
                                MapStyleOptions.loadRawResourceStyle(
                                        activity, R.raw.empty_json));

                        if (!success) {
                            Log.e("stylefail", "Style parsing failed.");
                        }
                    } else {
                        placeNamesEnabled = false;
                        boolean success2 = googleMap.setMapStyle(
                                MapStyleOptions.loadRawResourceStyle(
                                        activity, R.raw.style_json));

                        if (!success2) {
                            Log.e("stylefail", "Style parsing failed.");
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("styleerror", "Can't find style. Error: ", e);
                }


            }
        });


        builder.setView(view);


        settingsDialog = builder.create();

        // The transparent window background lets the custom layout's own shape show through.
        settingsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        settingsDialog.show();


    }


    /**
     * Permission is treated as granted if either fine or coarse is granted. With neither, only
     * fine is requested with request code 1 and this call ends; the location is read on a later
     * call. With both providers off, turnOnGps is shown instead.
     */
    private void setupLocationManager() {


        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                    }, 1);

        } else {

            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

            // Both providers are checked so that a device with only network location still gets a
            // fix.
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Location location = null;

            if (!(isGpsEnabled || isNetworkEnabled)) {
                turnOnGps();
            } else {
                // Fallback order is GPS, then network, then passive. Example: GPS enabled but with
                // no cached fix, and network enabled, gives the network fix.
                if (isGpsEnabled) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location == null) {
                    if (isNetworkEnabled) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                if (location != null) {
                    onLocationChanged(location);
                } else {
                    // The passive result may also be null, which onLocationChanged ignores.
                    onLocationChanged(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
                }
            }

        }
    }

    /**
     * Shows a custom prompt first. Only its OK button starts the Play Services settings check, and
     * its other button just closes the prompt.
     */
    private void turnOnGps() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_get_permission, null);
        LinearLayout btnno = (LinearLayout) view.findViewById(R.id.btnno);
        LinearLayout btnok = (LinearLayout) view.findViewById(R.id.btnok);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // get location from here

                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Intervals are in milliseconds: 30 000 ms normally and 5 000 ms at the fastest.
                // They only describe the request whose settings are checked, since no updates are
                // requested here.
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);

                // Always-show keeps the system dialog from offering a "never" choice.
                builder.setAlwaysShow(true);

                // The check goes through googleApiClient, which was connected in onCreateView.
                settingsResultRequest = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                settingsResultRequest.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        // Status codes other than these two fall through the switch without any
                        // action.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                // All location settings are satisfied. The client can
                                // initialize location requests here.
                                setupLocationManager();
                                break;

                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be fixed by showing the user
                                // a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    status.startResolutionForResult(
                                            (Activity) activity,
                                            199);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;

                        }
                    }
                });


            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);

            googleMap.animateCamera(center);

        }
    }

    /**
     * These provider callbacks are required by LocationListener and are left empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView, then refetches the address list on every resume.
        mapView.onResume();
        getPrivateAddressList();

    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() cancels the pending request but leaves the disposable usable for the next
        // onResume; dispose() in onDestroy makes it unusable.
        disposable.clear();
        mapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    /**
     * markers[k] is the marker for myAddresses[k + 1], in the order the markers were added.
     */
    List<Marker> markers = new ArrayList<>();
    /**
     * Maps each marker to its current myAddresses index. Removals call reindexMarkersFrom to keep
     * these entries in step.
     */
    HashMap<Marker, Integer> mHashMap = new HashMap<>();

    /**
     * Does nothing until the map is ready. googleMap.clear() also removes the finger marker from
     * the map, although fingerMarker still holds it.
     */
    private void addMarkerToMap() {

        if (googleMap != null) {
            googleMap.clear();
            // the first list item is the "add" entry and has no marker
            for (int i = 1; i < myAddresses.size(); i++)
                addMarker(i, myAddresses.get(i).getLatitude(), myAddresses.get(i).getLongitude());


        }
    }

    /**
     * i is the address's myAddresses index. Calls arrive with i ascending from 1, which makes
     * markers[i - 1] the marker for address i.
     */
    protected void addMarker(int i, double lat, double longt) {

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, longt))
                .icon(convert_svg_to_bitmap(R.drawable.ic_map_marker_small)));

        markers.add(marker);
        mHashMap.put(marker, i);
    }

    /** After a removal from markers, the markers from m on belong to one myAddresses index lower. */
    private void reindexMarkersFrom(int m) {
        // Example: with markers [mA, mC] after mB was removed from slot 1, the call with m = 1
        // maps mC to 2, matching myAddresses [add, A, C].
        for (int k = m; k < markers.size(); k++)
            mHashMap.put(markers.get(k), k + 1);
    }

    /**
     * Marker icons need a bitmap, so the drawable is drawn onto an ARGB canvas at its intrinsic
     * size.
     */
    private BitmapDescriptor convert_svg_to_bitmap(int id) {

        Drawable drawable = ContextCompat.getDrawable(context, id);
        // Without bounds the drawable would draw nothing onto the canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    /**
     * Both choices open an add-address screen with the LatLng (a Parcelable) under "latlong" and 0
     * under "back". The right-hand choice opens the public screen and the left-hand one the
     * private screen.
     */
    public void showDialog(LatLng latLng) {

        DialogHelper.showDialogAddressType((Activity) activity, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                Intent intent = new Intent(activity, AddPublicAdressActivity.class);
                intent.putExtra("latlong", latLng);
                intent.putExtra("back", 0);
                startActivity(intent);

            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
                Intent intent = new Intent(activity, AddPrivateAddressActivity.class);
                intent.putExtra("latlong", latLng);
                intent.putExtra("back", 0);
                startActivity(intent);
            }
        });


    }


}
