/*
 * Lets the user pick a location on a Google map, starting from coordinates passed in the launching
 * intent, and returns the chosen lat/lon as an activity result. The point can be set by tapping or
 * long-pressing the map, by panning (the marker follows the camera target when the camera stops),
 * or by choosing a suggestion from the address search box. Typing more than three characters
 * schedules a delayed search whose response fills the dropdown and neshanModels in the same order,
 * so a clicked suggestion's position maps to its coordinates. The fields lat, lon, selectlatLng
 * and usermarker are shared state that these handlers overwrite, and onMapReady reads the
 * selectlatLng that onCreate sets.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorlara.pabepa.Adapter.AutoCompleteAdapter;
import com.dorlara.pabepa.Datamodel.NeshanModel;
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

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditePublicAddressMap extends AppCompatActivity implements OnMapReadyCallback {


    /**
     * Assigned in onMapReady; the suggestion click handler uses it, so it is null until the map is
     * ready.
     */
    GoogleMap googleMap;
    @BindView(R.id.actveditepublicaddress)
    AutoCompleteTextView completeTextView;
    @BindView(R.id.btnsubmitnewpubliclocation)
    Button submit;
    @BindView(R.id.backButton)
    ImageView backButton;
    /**
     * Boxed coordinates returned to the caller on submit; set from the intent extras, then
     * overwritten by each map click, long click and camera-idle event.
     */
    Double lon;
    Double lat;
    /**
     * The single selection marker; each handler removes the old one before adding a new one, so
     * only one is on the map.
     */
    private Marker usermarker;
    /**
     * Current selection; also sent as the location bias of each search request.
     */
    private LatLng selectlatLng;
    /**
     * Coordinates of the latest search results, rebuilt on each response in the same order as the
     * titles given to the adapter, so a dropdown position indexes into it.
     */
    List<NeshanModel> neshanModels;
    AutoCompleteAdapter adapter;
    /**
     * Incremented on every qualifying keystroke; a delayed search runs only if no newer keystroke
     * changed it, e.g. typing "abcde" quickly schedules searches 1 and 2, but only 2 fires.
     */
    int searchSequence=0;
    /**
     * Rasterizes the vector marker drawable at its intrinsic size into an ARGB bitmap, because the
     * marker icon descriptor is built from a Bitmap.
     */
    private BitmapDescriptor convert_svg_to_bitmap() {
        Drawable vectorDrawable = ContextCompat.getDrawable(this,R.drawable.ic_map_marker_small);
        // Bounds must be set before draw, otherwise the drawable has an empty area to draw into.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bm);
    }
    /**
     * Queries the search endpoint for term near selectlatLng and, on success, replaces the
     * dropdown contents with up to five result titles and neshanModels with their coordinates.
     */
    private void getSearchAddress(String term) {
        // Encode the search term so characters like '&' or spaces don't break the query
        String encodedTerm = term;
        try {
            // If encoding throws, the raw term is used unchanged.
            encodedTerm = URLEncoder.encode(term, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Produces base URL + "/v1/search?term=...&lat=...&lng=...", biased toward the current
        // selection.
        String mapUrl=getString(R.string.neshan_url)+"/v1/search?term="+encodedTerm+"&lat="+selectlatLng.latitude+"&lng="+selectlatLng.longitude;
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, mapUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<String>terms= new ArrayList<>();
                neshanModels=new ArrayList<>();
                try {

                    JSONArray items=response.getJSONArray("items");
                    // Reads at most the first five items; with fewer, getJSONObject throws
                    // JSONException at the missing index, the catch ends the loop, and the items
                    // read so far are kept.
                    for (int i = 0; i <5; i++) {
                        if(items.getJSONObject(i)!=null){
                            terms.add(items.getJSONObject(i).getString("title"));
                            NeshanModel model=new NeshanModel();
                            // Location y is stored as latitude and x as longitude.
                            model.setLat(items.getJSONObject(i).getJSONObject("location").getDouble("y"));
                            model.setLng(items.getJSONObject(i).getJSONObject("location").getDouble("x"));
                            neshanModels.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a parse error, so the dropdown shows whatever was collected,
                // possibly an empty list.
                adapter.setData(terms);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // display error

                Log.e("err", "Error: " + error.getCause());
            }
        }){
            /** Passing some request headers* */
            @Override
            public Map getHeaders() {
                // The key from resources goes out as the Api-Key header on every search request.
                HashMap headers = new HashMap();
                headers.put("Api-Key", getString(R.string.neshan_api));
                return headers;
            }
        };

        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this) ;
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Hides the soft keyboard for the given activity's window.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Debounces searches: waits 400 ms and calls getSearchAddress only if the field searchSequence
     * still equals the value captured when this run was scheduled.
     */
    private void requestForSearchAddress(String data,int searchSequence){
        // Handler() binds to the calling thread's looper, here the main thread, so the check and
        // the request setup run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(EditePublicAddressMap.this.searchSequence==searchSequence){
                    getSearchAddress(data);
                }
            }
        },400);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors, including the font interceptor
        // configured in onCreate, apply to inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font through a Calligraphy interceptor; it runs before setContentView
        // so the inflated layout picks it up.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_edite_public_address_map);
        // Fills the @BindView fields; they are null before this call.
        ButterKnife.bind(this);
        backButton.setOnClickListener(view -> onBackPressed());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        SupportMapFragment supportMapFragment= (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.publicmap);

        // The map arrives later through onMapReady, which places the initial marker.
        supportMapFragment.getMapAsync(this);

        // lat and lon are read only when extras exist; getDouble yields 0.0 for a missing key.
        Bundle b = getIntent().getExtras();
        if(b!=null)
        {
            lat = b.getDouble("lat");
            lon = b.getDouble("lon");
        }

        selectlatLng=new LatLng(lat,lon);
        // Packs the current lat/lon as "lat"/"lon" extras and finishes with RESULT_OK.
        submit.setOnClickListener(view -> {
            Intent intent=new Intent(EditePublicAddressMap.this, EditePublicAddressActivity.class);
            Bundle bundle=new Bundle();
            bundle.putDouble("lat",lat);
            bundle.putDouble("lon",lon);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        });
        adapter=new AutoCompleteAdapter(EditePublicAddressMap.this,android.R.layout.simple_dropdown_item_1line );
        // The dropdown filter starts at two characters, while searches are only sent from four
        // characters on.
        completeTextView.setThreshold(2);
        completeTextView.setAdapter(adapter);

        // Position i indexes neshanModels from the last response; lat and lon are not set here,
        // the camera-idle listener updates them once the animation to zoom 16 stops.
        completeTextView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyboard(EditePublicAddressMap.this);
            if(usermarker!=null){
                usermarker.remove();
            }
            LatLng selectedLatLng=new LatLng(neshanModels.get(i).getLat(),neshanModels.get(i).getLng());
            usermarker = googleMap.addMarker(new MarkerOptions()
                    .position(selectedLatLng)
                    .icon(convert_svg_to_bitmap()));
            CameraUpdate cameraUpdate= CameraUpdateFactory.newLatLngZoom(
                    selectedLatLng,16
            );
            googleMap.animateCamera(cameraUpdate);
        });
        completeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only texts longer than three characters trigger a search; each one bumps
                // searchSequence so earlier pending runs are dropped.
                if(completeTextView.getText().length()>3){
                    searchSequence++;
                    requestForSearchAddress(completeTextView.getText().toString(),searchSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Style failures are only logged; the map keeps its default styling.
        boolean success = false;
        try {
            success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

            if (!success) {
                Log.e("err", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("err", "Can't find style. Error: ", e);
        }
        // Kept for the suggestion click handler and the listeners registered below.
        this.googleMap=googleMap;
        // Initial marker at the location from the intent, shown at zoom 16.
        usermarker = this.googleMap.addMarker(new MarkerOptions()
                .position(selectlatLng)
                .icon(convert_svg_to_bitmap())
                .title("مکان موردنظر"));
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectlatLng, 16));

        // Long click and click behave the same: replace the marker and make the touched point the
        // new selection.
        this.googleMap.setOnMapLongClickListener(latLng -> {
            if(usermarker!=null){
                usermarker.remove();
            }
            usermarker = this.googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(convert_svg_to_bitmap())
                    .title("مکان موردنظر"));
            selectlatLng = latLng;
            lat=selectlatLng.latitude;
            lon=selectlatLng.longitude;
        });
        this.googleMap.setOnMapClickListener(latLng -> {
            if(usermarker!=null){
                usermarker.remove();
            }
            usermarker = this.googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(convert_svg_to_bitmap())
                    .title("مکان موردنظر"));
            selectlatLng = latLng;
            lat=selectlatLng.latitude;
            lon=selectlatLng.longitude;
        });
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // When panning or zooming stops, the marker snaps to the camera centre and that becomes
        // the selection, so dragging the map also moves the pick.
        this.googleMap.setOnCameraIdleListener(() -> {

            LatLng position = this.googleMap.getCameraPosition().target;

            if(usermarker!=null){
                usermarker.setPosition(position);
            }
            selectlatLng=usermarker.getPosition();
            lat=selectlatLng.latitude;
            lon=selectlatLng.longitude;
        });
    }

}
