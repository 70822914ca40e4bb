package com.dorlara.pabepa.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorlara.pabepa.Adapter.PlaceAutocompletAdapter;
import com.dorlara.pabepa.Adapter.SearchAddressAdapter;
import com.dorlara.pabepa.Datamodel.AppSearch;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Network.VolleySingleton;
import com.dorlara.pabepa.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches places by typed or spoken text. Each query first adds up to five Neshan results near
 * the current location, then pages through the app server's results, ten per page, as the list
 * scrolls.
 */
public class SearchActivity extends AppCompatActivity implements android.view.View.OnClickListener {
    List<MyAddress> addressList;
    /**
     * Api Clients and instances
     */
    ApiClient apiClient;
    SharedPreferences userPrefs;
    private ApiService apiService;
    private CompositeDisposable disposable;
    /**
     * searchType
     * type 1 :  use from speech to text
     */
    int searchType = 0;
    /**
     * linearLayoutManager for implement pagination in search
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number for the server search. It is reset to 0 for each new query and advanced by the
     * scroll listener.
     */
    private int index = 0;
    /**
     * Results of the last Neshan search request
     */
    List<MyAddress> googleResults;
    /**
     * lastRequestedIndex starts at -1, so page 0 differs from it the first time and is requested.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems, lastRequestedIndex = -1;
    /**
     * Set true once the list holds 10 or more items, and again when a later page fails. The
     * scroll listener clears it before loading, so one scroll to the end starts one page load.
     */
    private boolean loading = false;
    /**
     * Last searched text and location state
     */
    String lastQuery = "";
    Boolean locationPermissionGranted = false;
    Location currentLocation;
    /**
     * Incremented on every text change of 3 or more characters. Delayed and chained requests carry
     * the version they started with and stop if this field has moved on.
     */
    int queryVersion = 0;
    GoogleApiClient googleApiClient;
    /**
     * Code           : it for turn on gps with dialog
     * locationRequest: it for turn on gps with dialog
     * Result         : it for turn on gps with dialog and
     */
    private LocationRequest mLocationRequest;
    PendingResult<LocationSettingsResult> settingsResult;

    @Override
    protected void attachBaseContext (Context newBase)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // 100 is the request code used by SpeechToText.
            case 100:
                if (resultCode == RESULT_OK && null != data)
                {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognised phrase goes into the search box. With submit false, the
                    // text-change listener starts the search.
                    searchView.setQuery(result.get (0), false);
                }
                break;
        }
    }

    /**
     * this method is used for call back when view clicked
     */
    @Override
    public void onClick (View v)
    {
        final int viewId = v.getId ();
        if (viewId == R.id.iv_record)
        {
            SpeechToText ();
        }
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_nearby_place);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor( new CalligraphyConfig.Builder()
                        .setDefaultFontPath(getString(R.string.app_font))
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());

        // context must be set before the clients below and getLocationPermission use it.
        context = this;
        /**
         *  Api google Connect
         */
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        // Connecting here gives turnOnGps a client for its location settings check.
        googleApiClient.connect();
        /**
         * Api Objects instance
         */
        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient (context).create(ApiService.class);
        disposable = new CompositeDisposable();
        /**
         *  Preference for get user name and call api with name
         */
        userPrefs = getSharedPreferences ("user", MODE_PRIVATE);
        /**
         *  Google Places geo data client
         */
        geoDataClient = Places.getGeoDataClient (context, null);
        /**
         * Search views Voice and Edit State
         */
        searchView = findViewById(R.id.actv);
        searchView.onActionViewExpanded ();
        searchRecyclerView = findViewById(R.id.searchRecyclerView);
        progressBar = findViewById(R.id.progressBarLoadMore);
        autoCompleteText = findViewById(R.id.act);
        addressList = new ArrayList<>();
        /**
         * Pagination and Adapter
         */
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        // View type 0 keeps no recycled views, so each of its rows gets a fresh holder.
        searchRecyclerView.getRecycledViewPool().setMaxRecycledViews (0, 0);
        addressAdapter = new SearchAddressAdapter(addressList, context);
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setAdapter(addressAdapter);
        /**
         * GetLocation permission
         */
        getLocationPermission();

        /*
         *   Onclick Method
         * */
        RelativeLayout back = findViewById(R.id.toolbar_back);
        back.setOnClickListener (this);
        ImageView speech = findViewById(R.id.iv_record);
        ImageView backSearch = findViewById(R.id.ivBack);
        backSearch.setOnClickListener ((view) -> {
            finish ();
        });
        speech.setOnClickListener (this);
        /*Search type from the launching intent*/
        Intent intent = getIntent ();
        if (intent != null)
        {
            // Extra "typ" equal to 1 opens voice input as soon as the screen starts.
            searchType = intent.getIntExtra ("typ", 0);
        }
        if (searchType == 1)
        {
            SpeechToText();
        }

        /*
            pagination
         */
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged (RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged (recyclerView, newState);
            }

            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)
                {
                    // Paging only continues while the last server page returned exactly 10
                    // results. A shorter page, or no server page yet, means there is nothing
                    // more to fetch.
                    if (searchResults != null && searchResults.size() == 10)
                    {
                        visibleItemCount = linearLayoutManager.getChildCount ();
                        totalItemCount = linearLayoutManager.getItemCount ();
                        pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (loading)
                        {
                            // True when the last item is on screen. For example, 4 visible rows
                            // starting at position 16 of 20 items gives 20 >= 20.
                            if ((visibleItemCount + pastVisibleItems) >= (totalItemCount))
                            {
                                loading = false;
                                index++;
                                // A view-type-1 placeholder row is shown at the end while the next
                                // page loads. getAddress removes the last row when the page index
                                // is above 0.
                                MyAddress placeholder = new MyAddress ();
                                placeholder.setType_view (1);
                                addressList.add (placeholder);
                                addressAdapter.notifyDataSetChanged ();

                                // The next page is requested 1.5 seconds after the placeholder
                                // appears.
                                new Handler ().postDelayed (new Runnable ()
                                {
                                    @Override
                                    public void run ()
                                    {
                                        getSearchAddress (lastQuery);
                                    }
                                }, 1500);
                            }
                        }
                    }
                }
            }
        });
        /**
         *  editor action for Edit text Listener
         */
        searchView.setOnQueryTextListener (new SearchView.OnQueryTextListener ()
        {
            @Override
            public boolean onQueryTextSubmit (String query)
            {
                progressBar.setVisibility(View.VISIBLE);
                // A submitted query restarts at page 0 with an empty list. It takes a new
                // queryVersion, so a request still waiting from the typed text drops out.
                queryVersion++;
                index = 0;
                lastRequestedIndex = -1;
                if (addressList != null) { addressList.clear(); }
                addressAdapter.notifyDataSetChanged ();
                requestForGoogleSearchAddress (query, queryVersion);
                lastQuery = query;
                autoCompleteText.setText (query);
                return false;
            }

            @Override
            public boolean onQueryTextChange (String query)
            {
                // Under 3 characters, the list is cleared and the spinner hidden without any
                // request.
                if (query.length () >= 3)
                {
                    // Incremented before the request, so any earlier delayed request finds a
                    // different version and drops out.
                    queryVersion++;

                    if (!query.equals (""))
                    {
                        progressBar.setVisibility (View.VISIBLE);
                        index = 0;
                        lastRequestedIndex = -1;
                        if (addressList != null) { addressList.clear(); }
                        addressAdapter.notifyDataSetChanged ();
                        requestForGoogleSearchAddress (query, queryVersion);
                        lastQuery = query;
                        autoCompleteText.setText (query);
                        return true;
                    }
                    else
                    {
                        if (addressList != null) { addressList.clear(); }
                        if (placeAutocompleteAdapter != null) { placeAutocompleteAdapter.notifyDataSetChanged (); }
                    }
                }
                else
                {
                    progressBar.setVisibility (View.INVISIBLE);
                    if (addressList != null) { addressList.clear(); }
                    if (addressAdapter != null) { addressAdapter.notifyDataSetChanged (); }
                }
                return false;
            }
        });
    }



    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        // Disposing is final, so no further subscriptions can be added after destroy.
        disposable.dispose();
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Running server requests are not cancelled here but disposed at destroy, so a search
        // left while it loads shows its rows on return.
    }



    /**
     * Autocomplete search
     */
    AutoCompleteTextView autoCompleteText;
    List<MyAddress> searchResults;
    PlaceAutocompletAdapter placeAutocompleteAdapter;
    protected GeoDataClient geoDataClient;
    SearchView searchView;
    RecyclerView searchRecyclerView;
    SearchAddressAdapter addressAdapter;
    ProgressBar progressBar;
    Context context;



    private boolean steelInDataSection ()
    {
        return true;
    }

    /**
     * this method is used for call the Neshan search api and get all name of part on String to users
     *
     * @param query : Text witch that Neshan search this
     * @param queryVersion : Verison for check last search
     */
    private void getGoogleSearchAddress (final String query, final int queryVersion)
    {
        // The query is URI-encoded. currentLocation must be non-null here, which
        // requestForGoogleSearchAddress ensures before scheduling this call.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest (Request.Method.GET, getString(R.string.neshan_url)+"/v1/search?term="+Uri.encode (query)+"&lat="+currentLocation.getLatitude ()+"&lng="+currentLocation.getLongitude (), null, new Response.Listener<JSONObject> ()
        {

            @Override
            public void onResponse (JSONObject response)
            {
                // A reply to a query that was typed over or submitted again while it ran is
                // dropped, so its rows do not join the newer query's list.
                if (SearchActivity.this.queryVersion != queryVersion)
                {
                    return;
                }
                progressBar.setVisibility (View.INVISIBLE);
                googleResults = new ArrayList<MyAddress> ();
                JSONArray jsonArray;
                try
                {
                    jsonArray = response.getJSONArray ("items");
                    // Reads at most the first five items. With fewer items, getJSONObject throws
                    // once past the end, and the catch ends the loop keeping the items already
                    // added.
                    for (int i = 0; i < 5; i++)
                    {
                        if (jsonArray.getJSONObject (i) !=null)
                        {
                            MyAddress model = new MyAddress ();
                            model.setTitle (jsonArray.getJSONObject (i).getString ("title"));
                            model.setAddress (jsonArray.getJSONObject (i).getString ("address"));
                            // Latitude is read from "y" and longitude from "x".
                            model.setLatitude (String.valueOf (jsonArray.getJSONObject (i).getJSONObject ("location").getDouble ("y")));
                            model.setLongitude (String.valueOf (jsonArray.getJSONObject (i).getJSONObject ("location").getDouble ("x")));
                            model.setRegisterInRabia (false);
                            model.setAddressType (2);
                            model.setCategoryCode (50);
                            model.setParentCode (0);
                            model.setPicture ("");
                            model.setContactNo ("");

                            Location locationA = new Location ("point A");
                            locationA.setLatitude (jsonArray.getJSONObject (i).getJSONObject ("location").getDouble ("y"));
                            locationA.setLongitude (jsonArray.getJSONObject (i).getJSONObject ("location").getDouble ("x"));

                            Location locationB = new Location ("point B");
                            if (currentLocation != null)
                            {
                                locationB.setLatitude (currentLocation.getLatitude ());
                                locationB.setLongitude (currentLocation.getLongitude ());
                            }
                            else
                            {
                                // Fixed fallback coordinates, used when no current location is
                                // known.
                                locationB.setLatitude (35.7152980);
                                locationB.setLongitude (51.4043430);
                            }
                            // distanceTo returns metres, so dividing by 1000 stores kilometres.
                            // For example, 2500 m is stored as 2.5.
                            model.setGoogleDistance ((locationB.distanceTo (locationA))/1000);

                            addressList.add (model);
                        }
                        addressAdapter.notifyDataSetChanged ();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                requestForSearchAddress (query, queryVersion);
            }
        }, new Response.ErrorListener ()
        {
            @Override
            public void onErrorResponse (VolleyError error)
            {
                Log.e ("err", "Error: " + error.getCause ());
                progressBar.setVisibility (View.INVISIBLE);
                Toast.makeText (getApplicationContext (), "اشکال در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show ();
            }
        })
        {
            @Override
            public Map getHeaders () throws AuthFailureError
            {
                HashMap headers = new HashMap();
                // Every request carries the Api-Key header read from the neshan_api string
                // resource.
                headers.put("Api-Key", getString(R.string.neshan_api));
                return headers;
            }
        };

        // Every search goes through the application's one Volley request queue.
        VolleySingleton.getInstance ().getRequestQueue ().add (jsObjRequest);
    }
    /**
     * this method is used for call the app server and get all name of part on String to users
     *
     * @param query : Text witch that server search this
     */
    private void getAddress (final String query)
    {
        // The page is recorded before the request goes out, so later calls for the same page are
        // skipped.
        lastRequestedIndex = index;
        disposable.add (apiService.getSearchAddress (apiClient.prepareSearchJSON (query, lastRequestedIndex, String.valueOf (currentLocation.getLatitude ()), String.valueOf (currentLocation.getLongitude ()), userPrefs.getString ("user_name", null)))
                .subscribeOn (Schedulers.io ())
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribeWith (new DisposableSingleObserver<AppSearch> ()
                {
                    @Override
                    public void onSuccess (AppSearch appSearch)
                    {
                        searchResults = new ArrayList<> ();
                        // On page 0 or with an empty list nothing is removed. On later pages, the
                        // last row, which is the loading placeholder, is removed first.
                        if (addressList.size () == 0 || index == 0) {}
                        else
                        {
                            addressList.remove (addressList.size()-1);
                            addressAdapter.notifyItemRemoved (addressList.size());
                        }
                        for (int i = 0; i < appSearch.getSearchedAddress().size(); i++)
                        {
                            // Every item gets decryptParameterForSearch before it is stored or
                            // shown.
                            appSearch.getSearchedAddress().get (i).decryptParameterForSearch();
                        }
                        // searchResults holds only this page. Its size decides whether the scroll
                        // listener keeps paging.
                        searchResults.addAll (appSearch.getSearchedAddress());
                        addressList.addAll (appSearch.getSearchedAddress());
                        onResult (true, query);
                    }

                    @Override
                    public void onError (Throwable e)
                    {
                        // The condition always returns true here. onResult with false takes a
                        // failed later page back off the list, and the network dialog shows.
                        if (steelInDataSection())
                        {
                            onResult (false, query);
                            networkErrorConnection();
                        }
                    }
                }));
    }

    /**
     * this method is used check connection to the internet
     *
     * @param query : Text witch that server search this
     */
    private void getSearchAddress (final String query)
    {
        if (CheckNetwork.isNetworkAvailable (this))
        {
            // A page index equal to the last requested one sends nothing, so a page is never
            // requested twice in a row.
            if (index != lastRequestedIndex)
            {
                getAddress (query);
            }
        }
        else if (!CheckNetwork.isNetworkAvailable (this))
        {
            onResult (false, query);
            networkErrorConnection();
        }
    }

    /**
     * this method is used call the server search if the query is still the latest one
     *
     * @param queryVersion : Verison for check last search
     * @param query : Text witch that server search this
     */
    private void requestForSearchAddress (final String query, final int queryVersion)
    {
        // A request whose version is older than the current queryVersion is dropped.
        if (this.queryVersion == queryVersion)
        {
            getSearchAddress(query);
        }
    }

    /**
     * this method is used for showing the internet connection error dialog
     */
    private void networkErrorConnection()
    {
        // Both dialog buttons have empty handlers, so either button only dismisses the dialog.
        DialogHelper.showDialogNetwork (this, new DialogHelper.RightClickListener ()
        {
            @Override
            public void onClick_ ()
            {
            }
        }, new DialogHelper.LeftClickListener ()
        {
            @Override
            public void onClick_ ()
            {
            }
        });
    }
    /**
     * this method is for converting speech to text for search easy
     */
    private void SpeechToText ()
    {
        Intent intent = new Intent (RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra (RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition is requested in Persian (fa_IR). The result comes back to onActivityResult
        // under request code 100.
        intent.putExtra (RecognizerIntent.EXTRA_LANGUAGE, "fa_IR");
        intent.putExtra (RecognizerIntent.EXTRA_PROMPT, "جستجوی صوتی");

        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app on the device handles speech recognition.
            Toast.makeText (getApplicationContext(), "Sorry your device not supported", Toast.LENGTH_SHORT).show ();
        }
    }
    /**
     * this method is used for check location permission
     */
    private void getLocationPermission()
    {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (ContextCompat.checkSelfPermission (context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            locationPermissionGranted = true;
            setupLocationManager();
        }
        else
        {
            // When the permission is not yet held, currentLocation stays null until a search puts
            // in the fallback coordinates or the user grants it in the prompt.
            ActivityCompat.requestPermissions (this, permissions, 1234);
        }
    }
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the user grants location in the prompt (1234 from getLocationPermission, 1 from
        // setupLocationManager), the device location is read for the searches.
        if ((requestCode == 1234 || requestCode == 1) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            locationPermissionGranted = true;
            setupLocationManager();
        }
    }
    /**
     * Server search response
     */
    private void onResult (boolean success, String query)
    {
        if (success)
        {
            // A list under 10 items turns paging off. A full list turns paging on for the next
            // scroll.
            if (addressList.size() < 10)
            {
                loading = false;
            }
            else
            {
                loading = true;
            }
            addressAdapter.notifyDataSetChanged ();
            progressBar.setVisibility (View.INVISIBLE);
        }
        else if (index > 0 && addressList.size () != 0)
        {
            // A later page that failed drops its placeholder row and steps back a page, so the
            // next scroll to the end asks for it again.
            addressList.remove (addressList.size()-1);
            addressAdapter.notifyItemRemoved (addressList.size());
            index--;
            lastRequestedIndex = index;
            loading = true;
        }
    }
    /**
     * this method is used call the Neshan search after a short delay if the query is still the latest one
     *
     * @param queryVersion : Verison for check last search
     * @param query : Text witch that Neshan search this
     */
    private void requestForGoogleSearchAddress (final String query, final int queryVersion)
    {
        // With no known location, fixed fallback coordinates are used, so currentLocation is
        // non-null from here on.
        if (currentLocation == null)
        {
            currentLocation = new Location ("");
            currentLocation.setLatitude (35.7152980);
            currentLocation.setLongitude (51.4043430);
        }

        Handler handler = new Handler ();
        handler.postDelayed (new Runnable ()
        {
            @Override
            public void run ()
            {
                // Acts as a 700 ms debounce: the Neshan request runs only if no newer version
                // began during the wait.
                if (SearchActivity.this.queryVersion == queryVersion)
                {
                    getGoogleSearchAddress (query, queryVersion);
                }
            }
        }, 700);
    }

    /**
     *   1. For get and location from gps sensor if exist and permission access for user
     *  2. Turn on gps and ask user for turn on
     */
    private void setupLocationManager()
    {
        // Either fine or coarse location permission is enough to read the last known location.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        else
        {
            LocationManager Loc_manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enable = Loc_manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enable = Loc_manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enable && !network_enable)
            {
                // With both providers off, the user is asked to turn location on, and
                // currentLocation is left unchanged.
                turnOnGps();
            }
            else
            {
                // Tried in order: GPS, then network, then passive, then the fixed fallback. After
                // this branch currentLocation is never null.
                if (gps_enable)
                    currentLocation = Loc_manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (currentLocation == null && network_enable)
                {
                    currentLocation = Loc_manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (currentLocation == null) {
                    currentLocation = Loc_manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
                if (currentLocation == null) {
                    currentLocation = new Location ("");
                    currentLocation.setLatitude(35.7152980);
                    currentLocation.setLongitude(51.4043430);
                }
            }
        }
    }

    private void turnOnGps ()
    {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority (LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A 30 s interval with a 5 s fastest interval. This request is only used for the settings
        // check.
        mLocationRequest.setInterval (30 * 1000);
        mLocationRequest.setFastestInterval (5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder ().addLocationRequest (mLocationRequest);
        // setAlwaysShow(true) shows the enable-location dialog without a "never" choice.
        builder.setAlwaysShow (true);

        settingsResult = LocationServices.SettingsApi.checkLocationSettings (googleApiClient, builder.build ());
        settingsResult.setResultCallback (new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult (LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Only RESOLUTION_REQUIRED is acted on, with request code 199. Other status
                    // codes are ignored.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try
                        {
                            status.startResolutionForResult(SearchActivity.this, 199);
                        }
                        catch (IntentSender.SendIntentException e)
                        {

                        }
                        break;
                }
            }
        });
    }
}
