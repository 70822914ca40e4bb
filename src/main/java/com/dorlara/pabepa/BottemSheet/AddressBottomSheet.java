/*
 * Shows one saved address in a bottom sheet dialog, with actions that open navigation and ride
 * apps, share, dial, edit, and add or remove the address from the user's marked list on the
 * server. The constructors store the address and callbacks, onCreate builds the preferences, API
 * service and subscription container, and setupDialog inflates one of two layouts by
 * registeredInRabia and hands it to init, which binds every view and click handler. Mark state
 * comes from the server's marked-address list, and markCode and selectedAddressCode hold what was
 * matched there for the later delete. Each server action goes through a wrapper that checks
 * connectivity first and, on failure, opens a network dialog whose retry button calls the same
 * wrapper again through a numeric flag.
 */
package com.dorlara.pabepa.BottemSheet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorlara.pabepa.Activity.EditePrivateAddressActivity;
import com.dorlara.pabepa.Activity.EditePublicAddressActivity;
import com.dorlara.pabepa.Activity.FormSendActivity;
import com.dorlara.pabepa.Constant.ConstAddressTyp;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.AppMarkAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be built with one of the argument constructors before it is shown; the no-argument
 * constructor leaves address null, and setupDialog then closes the sheet.
 */
public class AddressBottomSheet extends BottomSheetDialogFragment implements LocationListener {

    CircleImageView logoView;
    TextView titleView, tellView, detailView;
    /**
     * The map and ride views exist in both layouts; sendView, shareView, callView and editView are
     * bound only when registeredInRabia is true, so they stay null otherwise.
     */
    LinearLayout wazeView, neshanView, baladView, gmapView, snappView, tapsiView, sendView, shareView, callView, editView;
    /**
     * At most one of these is made visible by the code: showMarked(true) and a matching list entry
     * show unmarkView, and a successful delete shows markView again.
     */
    RelativeLayout markView, unmarkView;

    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Source of every displayed text and coordinate, and its address code is the key matched
     * against the server's marked list.
     */
    MyAddress address;
    /**
     * The constructor's value is replaced in onCreate by the hosting activity, which
     * networkErrorConnection casts to Activity.
     */
    Context context;
    SharedPreferences preferences;
    private CompositeDisposable disposable;
    private ApiService apiService;
    ApiClient apiClient;
    PrivateIcon privateIcon;
    PublicIcon publicIcon;
    /**
     * Server id of this address's mark entry; it is set only by checkAddressMArked or getCode,
     * stays 0 until a match is found, and is what delMarkedAdr sends.
     */
    long markCode;
    /**
     * Written by both list lookups; in checkAddressMArked it holds this address's code, in getCode
     * it ends holding the last list entry's code.
     */
    long selectedAddressCode;
    /**
     * Start point for the ride link in the tapsiView handler, filled from the last known passive
     * location or from onLocationChanged; while null that handler starts no ride.
     */
    LatLng userLocation;

    addAddress addListener;
    boolean registeredInRabia;
    /**
     * Copied from the address at construction and used by the send extras, the share link and the
     * google mark request; the map handlers read the address getters directly instead.
     */
    double latitude, longitude;
    whenEdited editedListener;
    whenSaveClcik saveListener;
    whenUnMark unMarkListener;

    /**
     * Used when the sheet may show the unregistered layout, whose logo tap dismisses the sheet and
     * calls addListener.add().
     */
    public AddressBottomSheet(boolean registeredInRabia, Context context, MyAddress address, whenEdited editedListener,
                              whenSaveClcik saveListener, whenUnMark unMarkListener, addAddress listener) {

        this.address = address;
        this.context = context;
        privateIcon = new PrivateIcon();
        publicIcon = new PublicIcon();
        this.editedListener = editedListener;
        this.saveListener = saveListener;
        this.unMarkListener = unMarkListener;
        this.registeredInRabia = registeredInRabia;
        this.addListener = listener;
        latitude = address.getLatitude();
        longitude = address.getLongitude();
    }

    /**
     * Same setup as the first constructor except that addListener is not assigned.
     */
    public AddressBottomSheet(boolean registeredInRabia, Context context, MyAddress address, whenEdited editedListener,
                              whenSaveClcik saveListener, whenUnMark unMarkListener, boolean add) {

        this.address = address;
        this.context = context;
        privateIcon = new PrivateIcon();
        publicIcon = new PublicIcon();
        this.editedListener = editedListener;
        this.saveListener = saveListener;
        this.unMarkListener = unMarkListener;
        this.registeredInRabia = registeredInRabia;
        latitude = address.getLatitude();
        longitude = address.getLongitude();
    }

    /**
     * Lets the framework recreate the fragment; all fields stay unset until onCreate runs.
     */
    public AddressBottomSheet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Using the hosting activity here keeps context set even for an instance made with the
        // no-argument constructor.
        context = getActivity();
        // The "user" preferences supply user_name to every server request and to the send screen.
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        // Collects every request subscription made by the mark, unmark and lookup methods.
        disposable = new CompositeDisposable();
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (address == null) {
            dismiss();
            return;
        }
        // registeredInRabia picks the full layout with mark, send, share, call and edit controls,
        // or the reduced one whose only extra action is the logo tap.
        @SuppressLint("RestrictedApi")
        View contentView = View.inflate(getContext(), registeredInRabia ? R.layout.bottom_sheet_address :
                R.layout.bottom_sheet_address_notreg, null);
        init(contentView);
        dialog.setContentView(contentView);
        // The behavior is read from the content view's parent, which exists only after
        // setContentView, so this has to follow the line above.
        mBottomSheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        if (mBottomSheetBehavior != null) {
            LinearLayout linear = contentView.findViewById(R.id.linear);
            // Tapping the header block expands the sheet from its peek height to full height.
            linear.setOnClickListener(v -> mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));

            // After the first layout pass the header's measured height becomes the peek height, so
            // the collapsed sheet shows exactly that block; the listener removes itself so it runs
            // once.
            linear.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            linear.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mBottomSheetBehavior.setPeekHeight(linear.getMeasuredHeight());
                        }
                    });
            // Forces a layout pass so the global layout listener above fires and the peek height
            // is set.
            contentView.requestLayout();
            mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Closing the dialog on the hidden state keeps a swiped-away sheet from
                    // leaving an empty dialog behind.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    private void init(View view) {

        logoView = view.findViewById(R.id.civ_logo);
        if (registeredInRabia) {
            markView = view.findViewById(R.id.iv_mark);
            unmarkView = view.findViewById(R.id.iv_unmark);
            tellView = view.findViewById(R.id.tv_tell);
            detailView = view.findViewById(R.id.tv_detailAdr);
            sendView = view.findViewById(R.id.ll_send);
            shareView = view.findViewById(R.id.ll_share);
            callView = view.findViewById(R.id.ll_call);
            editView = view.findViewById(R.id.ll_edite);
            tellView.setText(address.getContactNo());
            // An empty address string is shown as "-"; the equals call assumes getAddress is not
            // null.
            detailView.setText(!address.getAddress().equals("") ? address.getAddress() : "-");

            String picUrl = "", urlForGetPics = "";
            // Three logo cases: category 0 under parent 0 uses the address's own picture, category
            // 50 under parent 0 uses the google drawable, and any other pair uses the public
            // category icon.
            if (address.getCategoryCode() == 0 && address.getParentCode() == 0) {
                // The download URL is the siteUrl string, then the getpic string, then the picture
                // name appended unchanged.
                urlForGetPics = context.getResources().getString(R.string.siteUrl)
                        + context.getResources().getString(R.string.getpic);
                picUrl = urlForGetPics + address.getPicture();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.userplaceholderpic);
                options.error(R.drawable.userplaceholderpic);
                if (!address.getPicture().equals("")) {
                    // A picture name containing a dot is treated as a file name and loaded from
                    // the server URL built above.
                    if (address.getPicture().contains(".")) {
                        Glide.with(context)
                                .load(picUrl)
                                .into(logoView);
                    } else {
                        // Picture names without an extension refer to a built-in icon by number
                        String[] pictureParts = address.getPicture().split("_");
                        if (!pictureParts[0].equals(" ")) {
                            // Integer.valueOf throws NumberFormatException when the first part is
                            // not a number; for a picture named "7_2" the icon number is 7 and "2"
                            // is ignored.
                            int iconNumber = Integer.valueOf(pictureParts[0]);
                            Glide.with(context)
                                    .load(privateIcon.getDefaultIcon(iconNumber))
                                    .into(logoView);
                        }
                    }
                } else {
                    // An empty picture name shows the user placeholder drawable.
                    Glide.with(context)
                            .load(R.drawable.userplaceholderpic)
                            .into(logoView);
                }

            } else if (address.getCategoryCode() == 50 && address.getParentCode() == 0) {
                Glide.with(context)
                        .load(R.drawable.google)
                        .into(logoView);

            } else {
                // On API level 18 exactly the resource id is set directly; on every other level
                // the drawable is fetched from resources first; both use the id chosen from parent
                // and category code.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    logoView.setImageResource(publicIcon
                            .chooseCategoryPicWithDrawable(address.getParentCode(), address.getCategoryCode()));
                } else {
                    logoView.setImageDrawable(context.getResources()
                            .getDrawable(publicIcon.chooseCategoryPicWithDrawable(address.getParentCode(),
                                    address.getCategoryCode())));
                }
            }
            // Starts the server lookup that decides whether markView or unmarkView is visible;
            // until it answers the layout's own visibility stands.
            checkMark();
            markView.setOnClickListener(v -> {
                // An address code of 0 means the address has no server code, so it is marked
                // through the google endpoint with coordinates, title and address text instead.
                if (address.getAddressCode() != 0) {
                    markAddInRabia();
                } else {
                    markAddInGoogle();
                }

            });

            // Unmarking first reloads the marked list and only deletes when this address is in it,
            // sending the markCode of the entry found there.
            unmarkView.setOnClickListener(v -> getAddressCode());

            // The sheet is dismissed before FormSendActivity starts, so it is not on screen when
            // the user returns.
            sendView.setOnClickListener(v -> {
                dismiss();
                Intent intent = new Intent(context, FormSendActivity.class);
                intent.putExtra("adrcode", address.getAddressCode());
                intent.putExtra("RegisterInRabia", address.isRegisterInRabia());
                // user_name is null here when the preferences hold no user name.
                intent.putExtra("UserName", preferences.getString("user_name", null));
                intent.putExtra("adrname", address.getTitle());
                intent.putExtra("Address", address.getAddress());
                intent.putExtra("Latitude", latitude);
                intent.putExtra("Longitude", longitude);
                intent.putExtra("ContactNo", address.getContactNo());
                startActivity(intent);
            });

            shareView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onClick(View v) {

                    // The shared text starts with a Google Maps place link built from latitude and
                    // longitude joined by a comma, then a blank line and the title.
                    String mylink = "http://www.google.com/maps/place/" + latitude + "," + longitude;
                    // The contact number gets its own line only when it is not empty; an empty one
                    // leaves just the title.
                    mylink += (address.getContactNo().equals("") ?
                            (System.lineSeparator() + System.lineSeparator() + address.getTitle())
                            :
                            (System.lineSeparator() + System.lineSeparator() + address.getTitle()
                                    + System.lineSeparator() + address.getContactNo()
                            ));
                    // The address text follows, then a blank line and fixed footer lines appended
                    // after it.
                    mylink += System.lineSeparator() + address.getAddress() + System.lineSeparator();
                    mylink += System.lineSeparator() + "این آدرس توسط اپلیکیشن رابیا ارسال شده است"
                            + System.lineSeparator() + "لینک دریافت :"
                            + System.lineSeparator() + "www.app.example/dl";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The subject is a fixed string, and the chooser lets the user pick any app
                    // that accepts plain text.
                    intent.putExtra(Intent.EXTRA_SUBJECT, "My Location Name");
                    intent.putExtra(Intent.EXTRA_TEXT, mylink);
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });
            callView.setOnClickListener(v -> {

                try {
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + address.getContactNo().toString()));
                    startActivity(callIntent);
                } catch (Exception e) {
                }
            });

            editView.setOnClickListener(v -> {
                Intent intent;
                Bundle bundle = new Bundle();
                // Only the private and public address types have cases; any other type makes the
                // edit button do nothing.
                switch (address.getAddressType()) {
                    // Private addresses always open the private editor, with every field including
                    // user name, picture and type passed in the bundle.
                    case ConstAddressTyp.PrivateAdr:
                        dismiss();
                        intent = new Intent(getActivity(), EditePrivateAddressActivity.class);
                        bundle.putLong("AddressCode", address.getAddressCode());
                        bundle.putString("Title", address.getTitle());
                        bundle.putString("ContactNo", address.getContactNo());
                        bundle.putString("Address", address.getAddress());
                        bundle.putInt("CategoryCode", address.getCategoryCode());
                        bundle.putInt("ParentCode", address.getParentCode());
                        bundle.putString("UserName", address.getUserName());
                        bundle.putString("Picture", address.getPicture());
                        bundle.putDouble("Latitude", address.getLatitude());
                        bundle.putDouble("Longitude", address.getLongitude());
                        bundle.putInt("AddressType", address.getAddressType());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;

                    case ConstAddressTyp.PublicAdr:
                        // A public address with category 50 under parent 0, or one already
                        // confirmed, gets a warning toast and the sheet stays open; only the rest
                        // reach the public editor.
                        if (address.getParentCode() == 0 && address.getCategoryCode() == 50) {
                            TastyToast.makeText(context,
                                    context.getString(R.string.google_adr_cannot_edite), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        } else if (address.isConfirmed()) {
                            TastyToast.makeText(context,
                                    context.getString(R.string.cannot_edite), TastyToast.LENGTH_LONG, TastyToast.WARNING);

                        } else {
                            dismiss();
                            intent = new Intent(getActivity(), EditePublicAddressActivity.class);
                            // The public editor receives fewer fields than the private one: no
                            // user name, picture or address type.
                            bundle.putString("Title", address.getTitle());
                            bundle.putLong("AddressCode", address.getAddressCode());
                            bundle.putString("Address", address.getAddress());
                            bundle.putString("ContactNo", address.getContactNo());
                            bundle.putInt("CategoryCode", address.getCategoryCode());
                            bundle.putInt("ParentCode", address.getParentCode());
                            bundle.putDouble("Latitude", address.getLatitude());
                            bundle.putDouble("Longitude", address.getLongitude());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                }
            });

        }else {
            // In the reduced layout the logo is the only extra action: it closes the sheet and
            // calls addListener.add().
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    addListener.add();
                }
            });
        }
        // These views exist in both layouts, so they are bound after the branch on
        // registeredInRabia.
        titleView = view.findViewById(R.id.tv_title);
        wazeView = view.findViewById(R.id.ll_waze);
        neshanView = view.findViewById(R.id.ll_neshan);
        baladView = view.findViewById(R.id.ll_balad);
        gmapView = view.findViewById(R.id.ll_gmap);
        snappView = view.findViewById(R.id.ll_snapp);
        tapsiView = view.findViewById(R.id.ll_tapsi);
        titleView.setText(address.getTitle());

        // Each app handler below follows one pattern: if a launch intent exists for the app's
        // package, a deep link with the address's coordinates is opened in that package, otherwise
        // the store page for the package opens.
        wazeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = context.getPackageManager();
                Intent wazeIntent = pm.getLaunchIntentForPackage("com.waze");
                if (wazeIntent != null) {
                    // The link carries the coordinates joined by a comma and asks the app to start
                    // navigating at once.
                    String url = "waze://?ll=" + address.getLatitude() + "," +
                            address.getLongitude() + "&navigate=yes";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.waze");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                    startActivity(intent);
                }
            }
        });
        baladView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = context.getPackageManager();
                Intent baladIntent = pm.getLaunchIntentForPackage("ir.balad");
                Intent intent;
                if (baladIntent != null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // The geo URI repeats the coordinates as the query so the app drops a pin
                    // there, not only centring the map.
                    Uri data = Uri.parse("geo:" + address.getLatitude() + "," + address.getLongitude()
                            + "?q=" + address.getLatitude() + "," + address.getLongitude());
                    intent.setData(data);
                    intent.setPackage("ir.balad");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ir.balad"));
                }
                startActivity(intent);
            }
        });
        neshanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PackageManager pm = context.getPackageManager();
                Intent neshanIntent = pm.getLaunchIntentForPackage("org.rajman.neshan.traffic.tehran.navigator");
                Intent intent;
                if (neshanIntent != null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // Only the coordinates are sent, with no query part.
                    Uri data = Uri.parse("geo:" + address.getLatitude() +
                            "," + address.getLongitude());
                    intent.setData(data);
                    intent.setPackage("org.rajman.neshan.traffic.tehran.navigator");

                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.rajman.neshan.traffic.tehran.navigator"));
                }
                startActivity(intent);
            }
        });
        gmapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The directions URL is opened without checking for an installed app, so any
                // handler of the web URL can take it; it gives a destination and driving mode but
                // no start point.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?" +
                                "&daddr=" + address.getLatitude() + "," + address.getLongitude() + "&mode=driving"));
                startActivity(intent);
            }
        });
        snappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = context.getPackageManager();
                Intent snappIntent = pm.getLaunchIntentForPackage("cab.snapp.passenger");
                // Two package variants are checked and the first one installed wins; when neither
                // is, the store page of the first package opens.
                Intent snappIntent2 = pm.getLaunchIntentForPackage("cab.snapp.passenger.play");

                Intent intent;
                if (snappIntent != null) {

                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("geo:" + address.getLatitude() +
                            "," + address.getLongitude());
                    intent.setData(data);
                    intent.setPackage("cab.snapp.passenger");

                } else if (snappIntent2 != null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("geo:" + address.getLatitude() +
                            "," + address.getLongitude());
                    intent.setData(data);
                    intent.setPackage("cab.snapp.passenger.play");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=cab.snapp.passenger"));
                }
                startActivity(intent);
            }
        });
        tapsiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This handler first tries to learn the user's own position, because the ride link
                // needs a start point.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (isGPSEnabled) {
                        // When neither fine nor coarse location permission is granted the click
                        // returns at once, with no prompt and no store fallback.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        // The passive provider's last fix can be null, in which case userLocation
                        // keeps whatever value it already had.
                        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        if (location != null) userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                } else {
                    // Location settings open only when the LocationManager service is null; with
                    // GPS off the code goes on with the current userLocation.
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
                PackageManager pm = context.getPackageManager();
                Intent tapsiIntent = pm.getLaunchIntentForPackage("taxi.tap30.passenger");
                Intent tapsiIntent2 = pm.getLaunchIntentForPackage("taxi.tap30.passenger.play");
                Intent intent;
                if (tapsiIntent != null) {

                    // With no known start point the click ends here, silently.
                    if (userLocation == null) return;
                    intent = new Intent(Intent.ACTION_VIEW);
                    // The ride link puts the user's position in saddr and the address in daddr,
                    // each as latitude and longitude joined by a comma.
                    Uri data = Uri.parse("tap30://ride/?saddr=" + userLocation.latitude +
                            "," + userLocation.longitude + "&daddr=" + address.getLatitude() +
                            "," + address.getLongitude());
                    intent.setData(data);
                } else if (tapsiIntent2 != null) {
                    if (userLocation == null) return;
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("tap30://ride/?saddr=" + userLocation.latitude +
                            "," + userLocation.longitude + "&daddr=" + address.getLatitude() +
                            "," + address.getLongitude());
                    intent.setData(data);
                } else {
                    // When neither package is installed the store page opens and the method
                    // returns before the shared startActivity call below.
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=taxi.tap30.passenger"));
                    startActivity(intent);
                    return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the user's marked addresses and, if this address is among them, records its markCode
     * and shows the unmark control; with no match the visibility is left as it was.
     */
    private void checkAddressMArked() {

        disposable.add(apiService.getMarkAddressList(apiClient.prepareMarkAddressJSON(preferences.getString("user_name", null)))
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppMarkAddress>() {
                    @Override
                    public void onSuccess(AppMarkAddress appMarkAddress) {

                        selectedAddressCode = address.getAddressCode();
                        // State 0 is the success answer; any other state opens the network dialog
                        // whose retry reruns checkMark.
                        if (appMarkAddress.getState() == 0) {
                            for (int i = 0; i < appMarkAddress.getMarkedAddress().size(); i++) {
                                // decryptParameter is run on every entry before any code is read
                                // from it.
                                appMarkAddress.getMarkedAddress().get(i).decryptParameter();
                            }
                            List<MyAddress> myAddress = new ArrayList<>();
                            myAddress.addAll(appMarkAddress.getMarkedAddress());

                            // The first entry whose address code equals this address's code wins
                            // and the loop returns, so later duplicates are ignored.
                            for (int j = 0; j < myAddress.size(); j++) {
                                if (selectedAddressCode == myAddress.get(j).getAddressCode()) {
                                    markCode = myAddress.get(j).getMarkCode();
                                    markView.setVisibility(View.INVISIBLE);
                                    unmarkView.setVisibility(View.VISIBLE);
                                    return;
                                }

                            }

                        } else if (steelInDataSection())
                            networkErrorConnection(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (steelInDataSection())
                            networkErrorConnection(1);
                    }
                }));
    }

    /**
     * Returns true, so every error branch guarded by this call runs.
     */
    private boolean steelInDataSection() {
        return true;
    }

    // Shows the network error dialog; retrying repeats the request selected by flag
    private void networkErrorConnection(final int flag) {

        // The right button retries the request picked by flag and the left button only closes the
        // dialog.
        DialogHelper.showDialogNetwork((Activity) context, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                // Each retry goes through the same connectivity wrapper, so another failure opens
                // this dialog again with the same flag.
                switch (flag) {
                    case 1:
                        checkMark();
                        break;
                    case 2:
                        markAddInGoogle();
                        break;
                    case 3:
                        markAddInRabia();
                        break;
                    case 4:
                        delMark();
                        break;
                    case 5:
                        getAddressCode();
                        break;
                }
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * The second availability check is the negation of the first, so one branch runs unless
     * connectivity changes between the two calls; the same shape repeats in the four wrappers
     * below.
     */
    private void checkMark() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            checkAddressMArked();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(1);
        }
    }

    private void markAddInGoogle() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            addToMarkListFromGoogle();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(2);
        }
    }

    /**
     * Retried through flag 3 when offline or when the add request fails.
     */
    public void markAddInRabia() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            addToMarkList();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(3);
        }
    }

    /**
     * Reached from getCode for each matching list entry and from retries with flag 4.
     */
    public void delMark() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            delMarkedAdr();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(4);
        }
    }

    /**
     * Retried with flag 5; it is the entry point of the unmark button.
     */
    private void getAddressCode() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            getCode();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(5);
        }
    }

    /**
     * Adds this address to the user's marked list by its address code; state 0 shows the unmark
     * control, and any other state leaves the views unchanged since showMarked ignores false.
     */
    private void addToMarkList() {

        // The answer is not used to set markCode, so an address marked here is unmarked through
        // getCode, which looks the code up again.
        disposable.add(apiService.addMarkerdAddress(apiClient.prepareMarkAddressJSON(preferences
                .getString("user_name", null), address.getAddressCode())).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response2>() {
                    @Override
                    public void onSuccess(Response2 response) {
                        if (response.getState() == 0) {
                            showMarked(true);
                        } else {
                            showMarked(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed request leaves the views unchanged and offers a retry through
                        // flag 3.
                        if (steelInDataSection()) {
                            showMarked(false);
                            networkErrorConnection(3);
                        }
                    }
                }));
    }

    private void delMarkedAdr() {

        // Sends markCode from the last match in checkAddressMArked or getCode. Only state 0 swaps the
        // buttons back and notifies unMarkListener; any other state changes nothing and shows no
        // error.
        disposable.add(apiService.delMarkerdAddress(apiClient.prepareDeleteMarkAddressJSON(markCode))
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response2>() {
                    @Override
                    public void onSuccess(Response2 response) {
                        if (response.getState() == 0) {
                            markView.setVisibility(View.VISIBLE);
                            unmarkView.setVisibility(View.INVISIBLE);
                            unMarkListener.unMark();
                        }
                    }

                    // A failed delete keeps the unmark control visible and offers a retry through
                    // flag 4.
                    @Override
                    public void onError(Throwable e) {

                        if (steelInDataSection())
                            networkErrorConnection(4);
                    }
                }));
    }

    /**
     * Marks an address that has no server code by sending the stored latitude and longitude, title
     * and address text; results are handled like addToMarkList, with retries through flag 2.
     */
    private void addToMarkListFromGoogle() {

        disposable.add(apiService.markGoogleAddress(apiClient.prepareMarkGoogleAddressJSON(preferences
                .getString("user_name", null), latitude, longitude,
                address.getTitle(), address.getAddress())).subscribeOn(
                Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response2>() {
                    @Override
                    public void onSuccess(Response2 response) {

                        if (response.getState() == 0) {
                            showMarked(true);
                        } else {
                            showMarked(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (steelInDataSection()){
                            showMarked(false);
                            networkErrorConnection(2);
                        }
                    }
                }));
    }

    /**
     * Every list entry whose address code equals this address stores its markCode and triggers
     * delMark. selectedAddressCode ends holding the last entry's code.
     */
    private void getCode() {

        disposable.add(apiService.getMarkAddressList(apiClient.prepareMarkAddressJSON(preferences.getString("user_name", null)))
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppMarkAddress>() {
                    @Override
                    public void onSuccess(AppMarkAddress response) {

                        // Unlike checkAddressMArked, this path reads the list without looking at
                        // the response state.
                        for (int i = 0; i < response.getMarkedAddress().size(); i++) {
                            response.getMarkedAddress().get(i).decryptParameter();
                        }
                        List<MyAddress> myAddress = new ArrayList<>();
                        myAddress.addAll(response.getMarkedAddress());

                        for (int i = 0; i < myAddress.size(); i++) {
                            selectedAddressCode = response.getMarkedAddress().get(i).getAddressCode();

                            if (address.getAddressCode() == selectedAddressCode) {
                                markCode = myAddress.get(i).getMarkCode();
                                // delMarkedAdr builds its request from markCode during this call,
                                // so each match gets its own delete: entries with mark codes 11
                                // and 12 for this address send two deletes, 11 then 12.
                                delMark();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (steelInDataSection())
                            networkErrorConnection(5);
                    }
                }));
    }

    /**
     * Only true changes anything, swapping to the unmark control; false leaves both views as they
     * were.
     */
    protected void showMarked(Boolean marked) {

        if (marked) {
            markView.setVisibility(View.INVISIBLE);
            unmarkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These LocationListener callbacks do nothing; only onLocationChanged feeds the sheet.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        // Each non-null fix replaces userLocation, which the ride handler reads on its next click.
        if (location != null) userLocation = new LatLng(location.getLatitude(), location.getLongitude());

    }

    /**
     * Called when the reduced layout's logo is tapped, after the sheet is dismissed.
     */
    public interface addAddress {
        void add();
    }

    public interface whenEdited {
        void edite();
    }

    public interface whenSaveClcik {
        void save();
    }

    /**
     * Called after the server confirms a delete, once the mark control is visible again.
     */
    public interface whenUnMark {
        void unMark();
    }
}
