/*
 * Shows the signed-in user's profile. Name and phone come straight from the "user"
 * SharedPreferences, while picture, points, public address count, radius and invitation code come
 * from the usersetting API call. onCreate and onResume both go through getProfileUserData, which
 * either calls getData or opens the retry dialog. A successful response stores its values in
 * fields and calls updateProfileView(true). The stored picture, invitationCode and coveredRadius
 * are later passed as extras to the picture, invite and settings screens, so those screens see
 * whatever the last successful response held. Requests live in one CompositeDisposable that onStop
 * clears and onDestroy disposes.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorlara.pabepa.BottemSheet.ProSettingBottomSheet;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Datamodel.Setting;
import com.dorlara.pabepa.Datamodel.UserSetting;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class ProfileActivity extends AppCompatActivity {
    CircleImageView profilePicView;
    TextView nameText;
    TextView phoneText;
    TextView addressText;
    TextView rateText;
    ImageView backButton;
    ImageView menuButton;
    CircleImageView editPicButton;
    private SharedPreferences sharedPreferences;
    Context context;
    String invitationCode;
    private ApiService apiService;
    private CompositeDisposable disposable;
    LatLng location = new LatLng(0.0, 0.0);
    double latitude;
    double longitude;
    /**
     * coveredRadius is sent in each usersetting request and is then overwritten by its response.
     * The first request sends 0, and later ones send back the last radius the server returned. It
     * is also passed to SettingActivity as "ray".
     */
    int coveredRadius;
    ApiClient apiHelper;
    /**
     * Holds the server's picture value in one of three forms: empty for none, a file name
     * containing a dot for an uploaded photo, or a value whose part before the first underscore is
     * a built-in icon index. updateProfileView branches on these forms.
     */
    String picture;
    int userPoint;
    int publicAddressQty;

    /**
     * Decides on each call whether to fetch or to show the network dialog. Because the dialog's
     * retry button calls this method again, each retry re-checks connectivity before sending a
     * request.
     */
    private void getProfileUserData() {
        if (CheckNetwork.isNetworkAvailable(ProfileActivity.this)) {
            getData();
        } else if (!CheckNetwork.isNetworkAvailable(ProfileActivity.this))
            networkErrorConnection();
    }

    /**
     * Binds the toolbar, text views and buttons and wires the menu, back and score-layout clicks.
     * It must run after setContentView and before onCreate touches nameText or phoneText, which
     * would otherwise be null.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.profiletoolbar);
        toolbar.setTitle(R.string.profile_user);
        profilePicView = findViewById(R.id.profilepic);
        context = ProfileActivity.this;
        nameText = (TextView) findViewById(R.id.nameprofile);
        editPicButton = (CircleImageView) findViewById(R.id.ediepro);

        backButton = (ImageView) findViewById(R.id.ivpvbackprofile);
        menuButton = (ImageView) findViewById(R.id.menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet gets this activity as its constructor argument and is shown
                // through the support fragment manager under a fixed tag.
                ProSettingBottomSheet proSettingBottomSheet = new ProSettingBottomSheet(ProfileActivity.this);
                proSettingBottomSheet.show(getSupportFragmentManager(), "TAG_FRAGMENT1");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneText = (TextView) findViewById(R.id.tellprofile);
        addressText = (TextView) findViewById(R.id.addressNumber);
        rateText = (TextView) findViewById(R.id.rateNumber);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.visitScoreLayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UserScoreActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * The right button retries through getProfileUserData. The left button's handler is empty, so
     * choosing it triggers no further action here.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(ProfileActivity.this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getProfileUserData();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * Always returns true, so every failed usersetting request ends in the network dialog.
     */
    private boolean steelInDataSection() {
        return true;
    }

    /**
     * With change true, fills the avatar and the two counters from the fields set in onSuccess;
     * with false it only opens the network dialog. In this class only onSuccess calls it, and
     * always with true.
     */
    protected void updateProfileView(Boolean change) {
        if (change) {
            int picIndex = 0;
            // Branch examples: "" loads the bundled placeholder, "ab12.jpg" loads siteUrl +
            // "/userimages/profile-pic/ab12.jpg", and "7_x" takes the text before the first
            // underscore, 7, as the built-in icon index.
            if (picture.equals("")) {
                profilePicView.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));
            } else {
                if (picture.contains("."))
                {
                    String picUrl = context.getResources().getString(R.string.siteUrl) + "/userimages/profile-pic/";
                    String modURL = picUrl + picture;
                    // Guarded because the response can arrive after the user has left the screen,
                    // and Glide rejects loads started for a destroyed activity.
                    if(!isFinishing())

                        Glide.with(ProfileActivity.this)
                                .load(modURL)
                                .into(profilePicView);
                }else {
                    PrivateIcon privateIcon = new PrivateIcon();
                        // split("_")[0] returns the whole string when there is no underscore, so
                        // "7" also yields index 7.
                        picIndex = Integer.valueOf(picture.split("_")[0]);
                    if(!isFinishing())
                        Glide.with(ProfileActivity.this)
                                .load(privateIcon.getDefaultIcon(picIndex))
                                .into(profilePicView);
                }




            }
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
            rateText.setText(String.valueOf(userPoint));
            addressText.setText(String.valueOf(publicAddressQty));
        } else {
            networkErrorConnection();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sends the stored user_name and the current coveredRadius as the request body built by
     * ApiClient. The call runs on the io scheduler and its callbacks on the main thread, so
     * onSuccess can touch views directly. The subscription is held in disposable so onStop can
     * cancel it.
     */
    public void getData() {

        disposable.add(apiService.usersetting(apiHelper.prepareUserSettingJSON(sharedPreferences.getString("user_name", null), coveredRadius))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Setting>() {
                    @Override
                    public void onError(Throwable e) {


                        if (steelInDataSection())
                            networkErrorConnection();
                    }

                    @Override
                    public void onSuccess(Setting setting) {
                        // Copies every value that the screen and its outgoing intents need into
                        // fields before redrawing. Later clicks on invite, settings or the picture
                        // therefore use this response.
                        UserSetting userSetting = setting.getUserSetting();
                        picture = userSetting.getPicture();
                        coveredRadius = userSetting.getCoveredRadius();
                        userPoint = userSetting.getUserPoint();
                        publicAddressQty = userSetting.getPublicAddressQty();
                        invitationCode = userSetting.getInvationCode();

                        location = new LatLng(latitude, longitude);
                        updateProfileView(true);

                    }
                }));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the global ViewPump with a Calligraphy interceptor using the app_font path
        // before setContentView, so views inflated for this layout get the default font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_profile);
        // The "user" preferences supply user_name, first_name and last_name. Missing keys come
        // back as null, which string concatenation turns into the text "null".
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        apiService = RetrofitApiClient.getClient(ProfileActivity.this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiHelper = new ApiClient();
        init();

        // Name and phone are filled from local preferences at once, without waiting for the
        // network call.
        nameText.setText(sharedPreferences.getString("first_name", null) + " " + sharedPreferences.getString("last_name", null));
        phoneText.setText(sharedPreferences.getString("user_name", null));
        // On first launch onResume follows onCreate, so both this call and the one in onResume
        // run, and two requests are sent.
        getProfileUserData();


        // Both this button and the avatar open the same screen with the same "Pictureurl" extra.
        // picture may still be null there if no response has arrived yet.
        editPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editProPicIntent = new Intent(ProfileActivity.this, ProfilePictureActivity.class);
                editProPicIntent.putExtra("Pictureurl", picture);
                startActivity(editProPicIntent);
            }
        });
        profilePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent propic = new Intent(ProfileActivity.this, ProfilePictureActivity.class);
                propic.putExtra("Pictureurl", picture);
                startActivity(propic);
            }
        });
        RelativeLayout relativeLayoutInvite = findViewById(R.id.inviteLayout);
        relativeLayoutInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, InviteFriendsActivity.class);
                // invitationCode is null until the first successful response.
                intent.putExtra("invite", invitationCode);
                startActivity(intent);
            }
        });
        RelativeLayout relativeLayoutSetting = findViewById(R.id.settingLayout);
        relativeLayoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, SettingActivity.class);
                // coveredRadius is 0 until the first successful response.
                intent.putExtra("ray", coveredRadius);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unlike clear, dispose also makes the container reject any later additions; this suits
        // onDestroy, since the activity will not request again.
        disposable.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the name because it may have changed while another screen was in front; the
        // phone text is not refreshed here.
        nameText.setText(sharedPreferences.getString("first_name", null) + " " + sharedPreferences.getString("last_name", null));
        getProfileUserData();
    }

    @Override
    public void onStop() {

        super.onStop();
        // clear cancels in-flight requests while the screen is hidden but keeps the container
        // usable, so the request made by the next onResume can still be added.
        disposable.clear();
    }


}
