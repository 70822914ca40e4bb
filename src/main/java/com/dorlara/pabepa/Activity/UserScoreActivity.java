/*
 * Builds the list once in onCreate around one shared points list, then fills it from a single
 * request. The success handler clears and refills that same list and notifies the adapter instead
 * of giving it a new list. No connection and a failed request both lead to the retry dialog. Every
 * request goes into one CompositeDisposable, which onDestroy disposes.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.UserActivityAdapter;
import com.dorlara.pabepa.Datamodel.AppUserPoint;
import com.dorlara.pabepa.Datamodel.AppUserPoint3;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;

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

/**
 * My points history: loads PointList from userPoint (rabia_pnt.ashx) for the stored user_name
 * and lists it with UserActivityAdapter.
 */
public class UserScoreActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    UserActivityAdapter adapter;
    /**
     * Created once in onCreate and handed to the adapter; the success handler refills this same
     * list in place.
     */
    List<AppUserPoint> points;
    private SharedPreferences sharedPreferences;
    private ApiService apiService;
    private CompositeDisposable disposable;
    ApiClient apiClient;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_user_score);
        // Mode 0 is MODE_PRIVATE; each request reads user_name from these prefs.
        sharedPreferences = getSharedPreferences("user", 0);
        apiService = RetrofitApiClient.getClient(UserScoreActivity.this).create(ApiService.class);
        // One container for every request, so onDestroy can cancel any that is still running.
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();

        points = new ArrayList<>();
        adapter = new UserActivityAdapter(points, this);
        recyclerView = findViewById(R.id.recyclerUserScore);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        getUserPoints();
    }

    private void getUserPoints() {
        // Offline goes straight to the dialog without sending a request.
        if (CheckNetwork.isNetworkAvailable(UserScoreActivity.this)) {
            getData();
        } else {
            networkErrorConnection();
        }
    }

    public void getData() {
        // The call runs on the io scheduler and its result arrives on the main thread, where the
        // list and adapter may be touched. A missing user_name is passed on as null.
        disposable.add(apiService.userPoint(apiClient.prepareRabiaPointJSON(sharedPreferences.getString("user_name", null)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppUserPoint3>() {
                    @Override
                    public void onSuccess(AppUserPoint3 appUserPoint3) {
                        // Clearing first means a retry replaces the rows instead of appending a
                        // second copy.
                        points.clear();
                        // getPointList must not return null, or addAll throws.
                        points.addAll(appUserPoint3.getPointList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, from a timeout to a response that cannot be parsed, shows
                        // the same retry dialog.
                        networkErrorConnection();
                    }
                }));
    }

    /**
     * Right retries the request; left only closes the dialog.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(UserScoreActivity.this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                // Retry goes back through the connectivity check, so a device still offline gets
                // the dialog again without a request.
                getUserPoints();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so its callbacks cannot touch this
        // destroyed screen. Afterwards the container disposes anything added to it.
        disposable.dispose();
    }
}
