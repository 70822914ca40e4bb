/*
 * Shows a ranking screen: a three-slot podium of the month's leaders, a monthly and an overall
 * list in two tabs, and a label for the current month. onCreate binds the views, builds the
 * Retrofit service, disposable container and request helper, then calls getScoreFromService, which
 * either sends the top-score request or, when offline, shows a retry dialog. A successful response
 * fills the three list fields, and onResult then builds the pager fragments from them before init
 * paints the podium, so init must not run before a response has set topThreeMonthly. Pictures go
 * through setImg, which chooses between a placeholder, a remote file and a built-in icon.
 */
package com.dorlara.pabepa.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Datamodel.AppTopScore;
import com.dorlara.pabepa.Datamodel.AppUserPoint2;
import com.dorlara.pabepa.Fragment.MonthScoreFragment;
import com.dorlara.pabepa.Fragment.WholeScoreFragment;
import com.dorlara.pabepa.Helper.CalendarManager;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * TargetApi only silences lint warnings for newer-API calls in this class; it adds no runtime
 * version check.
 */
@TargetApi(Build.VERSION_CODES.N)
public class ActiveUserActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.firstImg)
    CircleImageView img1;
    @BindView(R.id.secondImg)
    CircleImageView img2;
    @BindView(R.id.thirdImg)
    CircleImageView img3;

    @BindView(R.id.firstName)
    TextView name1;
    @BindView(R.id.secondName)
    TextView name2;
    @BindView(R.id.thirdName)
    TextView name3;

    @BindView(R.id.firstRate)
    TextView rate1;
    @BindView(R.id.secondRate)
    TextView rate2;
    @BindView(R.id.thirdRate)
    TextView rate3;

    @BindView(R.id.activeUser)
    ImageView activeUser;

    @BindView(R.id.pager)
    ViewPager viewPager;


    @BindView(R.id.tab)
    TabLayout tabLayout;


    @BindView(R.id.tvMonth)
    TextView tvMonth;


    private ApiService apiService;
    private CompositeDisposable disposable;
    /**
     * Overall ranking from the last successful response; null until the first one arrives.
     */
    List<AppTopScore> topScorers;
    /**
     * Complete monthly ranking, handed to the monthly tab.
     */
    List<AppTopScore> monthlyTopScorers;
    /**
     * At most the first three monthly entries; read by init for the podium and by the monthly tab.
     */
    List<AppTopScore> topThreeMonthly;
    ApiClient apiClient;
    /**
     * Site URL resource joined with the profile-picture folder path, set once in onCreate.
     */
    String profileImageBaseUrl;


    /**
     * The request runs on the io scheduler and its callbacks run on the main thread, so they may
     * touch views. It is added to disposable so that onDestroy cancels it; leaving the screen lets
     * it finish.
     */
    private void getScore() {
        disposable.add(
                apiService.topScore(apiClient.prepareTopScoreJSON())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<AppUserPoint2>() {
                            @Override
                            public void onError(Throwable e) {
                                // steelInDataSection decides whether a failure shows the retry
                                // dialog; as written it returns true, so every failure does.
                                if (steelInDataSection())
                                    networkErrorConnection();

                            }

                            @Override
                            public void onSuccess(AppUserPoint2 appUserPoint) {

                                // New lists on each success, so a retry replaces earlier data
                                // instead of appending to it.
                                monthlyTopScorers = new ArrayList<>();
                                topScorers = new ArrayList<>();
                                topThreeMonthly = new ArrayList<>();

                                List<AppTopScore> topScorer = new ArrayList<>();
                                topScorers.addAll(appUserPoint.getTopScorer());
                                topScorer.addAll(appUserPoint.getTopScorer());

                                monthlyTopScorers.addAll(appUserPoint.getTopScorerMonthly());
                                // Copies at most three leaders: with five monthly entries indices
                                // 0 to 2 are taken, with two entries only 0 and 1.
                                if (appUserPoint.getTopScorerMonthly().size() > 0) {
                                    for (int i = 0; i < 3; i++) {
                                        if (i < appUserPoint.getTopScorerMonthly().size())
                                            topThreeMonthly.add(appUserPoint.getTopScorerMonthly().get(i));
                                    }
                                }


                                // The pager and the podium are both rebuilt from the lists just
                                // filled; the boolean argument is not read.
                                onResult(true);


                            }
                        })

        );

    }

    /**
     * Starts the pulse animation on the header image, then fills podium slots from
     * topThreeMonthly.
     */
    private void init() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        activeUser.startAnimation(animation);

        // With an empty list every slot keeps its layout defaults.
        if (topThreeMonthly.size() > 0) {
            name1.setText(topThreeMonthly.get(0).getUserTitle());
            rate1.setText(String.valueOf(topThreeMonthly.get(0).getUserPoint()));

            String profileImagethreadUrl = profileImageBaseUrl + topThreeMonthly.get(0).getPicture();
            // setImg receives the bare picture name and builds its own URL; an empty name skips
            // it, so the slot keeps its current image.
            if (!topThreeMonthly.get(0).getPicture().equals(""))
                setImg(topThreeMonthly.get(0).getPicture(), img1);


            // A size of 1 fills only the first slot, 2 adds the second, and 3 (the branch below)
            // fills the second and third.
            if (topThreeMonthly.size() == 2) {
                name2.setText(topThreeMonthly.get(1).getUserTitle());
                rate2.setText(String.valueOf(topThreeMonthly.get(1).getUserPoint()));

                String profileImagethreadUrl2 = profileImageBaseUrl + topThreeMonthly.get(1).getPicture();
                if (!topThreeMonthly.get(1).getPicture().equals(""))
                    setImg(topThreeMonthly.get(1).getPicture(), img2);

            }

            if (topThreeMonthly.size() == 3) {
                name2.setText(topThreeMonthly.get(1).getUserTitle());
                rate2.setText(String.valueOf(topThreeMonthly.get(1).getUserPoint()));

                String profileImagethreadUrl2 = profileImageBaseUrl + topThreeMonthly.get(1).getPicture();
                if (!topThreeMonthly.get(1).getPicture().equals(""))
                    setImg(topThreeMonthly.get(1).getPicture(), img2);

                name3.setText(topThreeMonthly.get(2).getUserTitle());
                rate3.setText(String.valueOf(topThreeMonthly.get(2).getUserPoint()));

                String profileImagethreadUrl3 = profileImageBaseUrl + topThreeMonthly.get(2).getPicture();
                if (!topThreeMonthly.get(2).getPicture().equals(""))
                    setImg(topThreeMonthly.get(2).getPicture(), img3);

            }

        }

    }

    private void initToolbar() {
        View toolbar = findViewById(R.id.include_toolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(R.string.active_user);
    }

    /**
     * The right button goes back through getScoreFromService, so connectivity is checked again
     * before a new request; the left button adds no action.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                getScoreFromService();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    private void onResult(boolean b) {
        setupViewPager(viewPager);
        init();
    }

    /**
     * Each call creates a new adapter, so a later successful response replaces both pages; pages
     * appear in add order, monthly first.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        int colorMoth = getResources().getColor(R.color.accent_material_light);
        int colorWhole = getResources().getColor(R.color.ripple_material_light);

        // The monthly tab gets the full monthly list plus the top three; the overall tab gets only
        // the full list; each takes its colour from resources.
        adapter.addFrag(new MonthScoreFragment(colorMoth, monthlyTopScorers, topThreeMonthly),
                "\u0645\u0627\u0647\u0627\u0646\u0647");
        adapter.addFrag(new WholeScoreFragment(colorWhole, topScorers), "\u06a9\u0644\u06cc");
        viewPager.setAdapter(adapter);
    }

    private boolean steelInDataSection() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * When offline no request is sent and the retry dialog appears instead.
     */
    public void getScoreFromService() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            getScore();
        } else {
            networkErrorConnection();
        }
    }

    //region month
    public String getmonth(int month) {
        // Maps month numbers 1 to 12 to fixed labels; any other value, such as 0 or 13, keeps this
        // empty default, so the month view shows nothing.
        String stMonth = "";

        switch (month) {
            case 1: {
                stMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646 \u0645\u0627\u0647";
                break;

            }
            case 2: {
                stMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a \u0645\u0627\u0647";
                break;

            }
            case 3: {
                stMonth = "\u062e\u0631\u062f\u0627\u062f \u0645\u0627\u0647";
                break;
            }
            case 4: {
                stMonth = "\u062a\u064a\u0631 \u0645\u0627\u0647";

                break;
            }
            case 5: {
                stMonth = "\u0645\u0631\u062f\u0627\u062f \u0645\u0627\u0647";

                break;
            }
            case 6: {
                stMonth = "\u0634\u0647\u0631\u064a\u0648\u0631 \u0645\u0627\u0647";

                break;
            }
            case 7: {
                stMonth = "\u0645\u0647\u0631 \u0645\u0627\u0647";

                break;
            }
            case 8: {
                stMonth = "\u0622\u0628\u0627\u0646 \u0645\u0627\u0647";

                break;
            }
            case 9: {
                stMonth = "\u0622\u0630\u0631 \u0645\u0627\u0647";

                break;
            }
            case 10: {
                stMonth = "\u062f\u064a \u0645\u0627\u0647";

                break;
            }
            case 11: {
                stMonth = "\u0628\u0647\u0645\u0646 \u0645\u0627\u0647";

                break;
            }
            case 12: {
                stMonth = "\u0627\u0633\u0641\u0646\u062f \u0645\u0627\u0647";

                break;
            }
            default:
                break;
        }
        return stMonth;

    }
//endregion


    public void hintDialog() {
        // Fixed explanatory text shown through DialogHelper; reached from the toolbar hint case in
        // onClick.
        String body = "\u0631\u0627\u0647\u0646\u0645\u0627: \u0631\u0627\u0628\u06cc\u0627 \u0628\u0647 \u0635\u0648\u0631\u062a \u0645\u0627\u0647\u0627\u0646\u0647 \u0628\u0647 \u0633\u0647 \u0646\u0641\u0631 \u0627\u0648\u0644 \u06a9\u0647 \u062a\u0639\u062f\u0627\u062f \u0622\u062f\u0631\u0633 \u0628\u06cc\u0634\u062a\u0631\u06cc \u0631\u0627 \u062b\u0628\u062a \u06a9\u0631\u062f\u0647 \u0628\u0627\u0634\u0646\u062f \u062c\u0648\u0627\u06cc\u0632\u06cc \u0627\u0647\u062f\u0627 \u0645\u06cc \u06a9\u0646\u062f";
        DialogHelper.showDialogHint(this, body);
    }


    @Override
    public void onClick(View view) {
        // Handles only the toolbar's hint and back buttons; other ids are ignored.
        switch (view.getId()) {
            case R.id.toolbar_hint: {
                hintDialog();
                break;
            }
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_user);
        // Must follow setContentView, because the binding looks up each @BindView id in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ))
                .build());


        // Used together with each entry's picture name to build profile image addresses.
        profileImageBaseUrl = getResources().getString(R.string.siteUrl) + "/userimages/profile-pic/";


        // The service, disposable and apiClient must exist before getScoreFromService sends the
        // first request.
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();

        initToolbar();

        getScoreFromService();
        // Show the current Persian month name
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        CalendarManager fd = new CalendarManager();
        // Formats today's device date as yyyy/MM/dd and converts it with CalendarManager into
        // another slash-separated date string.
        String perDate = fd.ConvertToPersianDate(simpleDateFormat.format(calendar.getTime()));
        // The middle field is taken as the month, so "05" parses to 5; a result with fewer than
        // two fields throws here.
        String[] arrayPersianDate = perDate.split("/");
        int month = Integer.valueOf(arrayPersianDate[1]);
        String stMonth = getmonth(month);

        tvMonth.setText(stMonth);

        // The tabs are linked before the pager has an adapter; setupViewPager supplies it once
        // data arrives, and tab titles come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its callbacks no longer touch this activity's
        // views.
        disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so position i means the same page in both;
     * addFrag is the only writer and is called before the adapter reaches the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Picks a source from the picture string: empty gives the placeholder, a name containing a dot
     * is loaded from the site's profile-picture folder, and anything else is read as a number
     * before an underscore for PrivateIcon.
     */
    public void setImg(String imgPath, CircleImageView imageView) {

        if (imgPath.equals("")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.userplaceholderpic));
        } else {
            if (imgPath.contains(".")) {

                String profileImagethreadUrl = getResources().getString(R.string.siteUrl) + "/userimages/profile-pic/" + imgPath;
                // Load image using Glide
                RequestOptions options = new RequestOptions();
                // The placeholder shows while the load runs and again if it fails.
                options.placeholder(R.drawable.userplaceholderpic);
                options.error(R.drawable.userplaceholderpic);

                // Skips the load once the activity is finishing, since Glide.with(this) ties the
                // request to this activity's lifecycle.
                if (isFinishing()) return;

                Glide.with(this)
                        .load(profileImagethreadUrl)
                        .apply(options)
                        .into(imageView);

            } else {
                PrivateIcon picon = new PrivateIcon();
                // For "3_x" the part before the first underscore, 3, becomes selectedColor; a
                // first part of "test" loads nothing, and a non-numeric one throws
                // NumberFormatException.
                String[] splitedImg = imgPath.split("_");
                int selectedColor;
                if (!splitedImg[0].equals("test"))
                    selectedColor = Integer.valueOf(splitedImg[0]);
                else
                    return;

                if (isFinishing()) return;

                // The value from getDefaultIcon is boxed and passed to Glide, which loads an
                // Integer as a resource id.
                Glide.with(this)
                        .load(Integer.valueOf(picon.getDefaultIcon(selectedColor)))
                        .into(imageView);
            }
        }

    }
}
