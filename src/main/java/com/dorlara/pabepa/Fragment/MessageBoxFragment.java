/*
 * Message-box screen with two rows: one opens SystemMessageFragment and the other opens
 * ChatFragment in main_container, each given this fragment's top-margin settings. When the view is
 * built, it asks the server for the user's inbox. It shows on the system badge how many entries
 * are unread and not of type 3. The request runs on an RxJava io thread, reports on the main
 * thread and is held in a CompositeDisposable that onDestroy disposes.
 */
package com.dorlara.pabepa.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Datamodel.AppInbox;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class MessageBoxFragment extends Fragment implements DownloadResultReceiver.Receiver{

    /**
     * The host activity. It is cast to AppCompatActivity when a row is clicked, so the host must
     * be one.
     */
    Context context;
    SharedPreferences preferences;
    private CompositeDisposable disposable;
    private ApiService apiService;
    private ApiClient apiClient;
    Button sysBadge, mainBadge;
    boolean withTopMargin;
    int topMargin;

    /**
     * withTopMargin and topMargin are only stored here. They are handed unchanged to whichever
     * child fragment is opened.
     */
    public MessageBoxFragment(boolean withTopMargin, int topMargin) {
        this.withTopMargin = withTopMargin;
        this.topMargin = topMargin;
    }

    /**
     * Used when the system recreates the fragment; the child fragments then get false and 0, as
     * HomeActivity gives.
     */
    public MessageBoxFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message_box,container,false);
        context = getActivity();
        preferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        sysBadge = view.findViewById(R.id.btnSysBadge);
        mainBadge = view.findViewById(R.id.btnMainBadge);
        apiService = RetrofitApiClient.getClient(getContext()).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        // Called after preferences, apiService, disposable and apiClient are set above; calling it
        // earlier would reach null fields.
        getBadge();
        ConstraintLayout mainMessage = view.findViewById(R.id.itemRowMainMessage);
        ConstraintLayout sysMessage = view.findViewById(R.id.itemRowSysMessage);
        sysMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Set on every row click, before the commit, so HomeActivity's static fragmentShow
                // is already true when the child replaces this fragment.
                HomeActivity.fragmentShow=true;
                // replace removes what is in main_container, this fragment included. The tag
                // "system" lets the child be found with findFragmentByTag.
                transaction.replace(R.id.main_container,new SystemMessageFragment(withTopMargin,topMargin),"system");
                transaction.commit();
            }
        });
        mainMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                HomeActivity.fragmentShow=true;
                transaction.replace(R.id.main_container,new ChatFragment(withTopMargin,topMargin),"chat");
                transaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    public void getBadge(){
        // The inbox is requested for the user_name stored in the "user" preferences.
        disposable.add(apiService.rabiaMsg(apiClient.prepareInboxJSON(preferences.getString("user_name",null)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppInbox>() {
                    @Override
                    public void onSuccess(AppInbox appInbox) {
                        // Example: five entries, two of type 3 unviewed, two of type 1 unviewed
                        // and one of type 2 viewed. Only the two type 1 entries count, so the
                        // badge shows "2".
                        int count = 0;
                        for (int i = 0; i < appInbox.getInboxList().size(); i++) {
                            if (appInbox.getInboxList().get(i).getType() !=3 && !appInbox.getInboxList().get(i).isViewed()){
                                count++;
                            }
                        }
                        // A count of 0 leaves the badge as the layout set it; it is never hidden
                        // here.
                        if (count!=0){
                            sysBadge.setVisibility(View.VISIBLE);
                            sysBadge.setText(String.valueOf(count));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                })
        );
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onStop() {
        // The disposable is not cleared here, so a badge request still in flight can finish and
        // update the badge while the fragment is stopped.
        super.onStop();
    }
}
