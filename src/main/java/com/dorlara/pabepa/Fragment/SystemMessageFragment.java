/*
 * Loads the user's inbox and lists its messages, leaving out type 3. onCreate makes one messages
 * list for the fragment's life. onCreateView finds the views, may shift the content down by
 * topMargin, hands that list to the adapter and calls callService. callService fills the list and
 * notifies the adapter, or else shows the empty text. When offline or when the call fails, a
 * dialog offers a retry that calls callService again, and onDestroy disposes the pending request.
 */
package com.dorlara.pabepa.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.SystemMessageAdapter;
import com.dorlara.pabepa.Datamodel.AppInbox;
import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends Fragment {

    RecyclerView messageList;
    SystemMessageAdapter messageAdapter;
    List<Message> messages;
    Context context;
    SharedPreferences prefs;
    /**
     * Both come only from the two-argument constructor and are not kept in the arguments.
     */
    boolean withTopMargin = false;
    int topMargin;
    ProgressBar progressBar;
    TextView emptyText;

    private CompositeDisposable disposable;
    private ApiClient apiClient;
    private ApiService apiService;

    public SystemMessageFragment (boolean withTopMargin,int topMargin) {

        this.withTopMargin = withTopMargin;
        this.topMargin = topMargin;

    }

    /**
     * Used when the system recreates the fragment, which then has no top margin (the message box
     * HomeActivity shows asks for none).
     */
    public SystemMessageFragment () {
    }

    private void callService() {

        // The spinner is shown before the network check; onSuccess and the offline branch turn it
        // back off.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        if (CheckNetwork.isNetworkAvailable(context)) {

            // Null when no "user_name" was saved; it is passed as is to build the inbox request.
            String telephone=prefs.getString("user_name", null);

            // Added to disposable so onDestroy cancels it; leaving the screen lets it finish.
            // Results are delivered on the main thread.
            disposable.add(apiService.rabiaMsg(apiClient.prepareInboxJSON(telephone))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppInbox>() {
                        @Override
                        public void onSuccess(AppInbox inbox) {

                            progressBar.setVisibility(View.INVISIBLE);
                            progressBar.setIndeterminate(false);

                            // A load on a rebuilt view or a retry replaces what an earlier one
                            // showed.
                            messages.clear();
                            // messages of type 3 are not shown here
                            for (int i=0; i< inbox.getInboxList().size();i++) {

                                // Kept items stay in response order; with types 1, 3, 2 only the
                                // first and last are added.
                                if (inbox.getInboxList().get(i).getType()==3) {

                                }else {
                                    messages.add(inbox.getInboxList().get(i));
                                }

                            }
                            // When nothing is left after the filter, the empty text is shown and
                            // the adapter is not notified.
                            if (messages.size()==0) {
                                emptyText.setVisibility(View.VISIBLE);
                            }else {
                                messageAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                            // Any failure of the call opens the retry dialog on the current
                            // activity.
                            networkErrorConnection();

                        }
                    }));

        }else if (!CheckNetwork.isNetworkAvailable(context)) {

            // Offline, no request is made: the spinner stops and the retry dialog opens at once.
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);
            networkErrorConnection();

        }


    }

    /**
     * The right button runs callService again, which shows the spinner and repeats the network
     * check; the left listener does nothing.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                callService();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made once per fragment instance and reused by every view the fragment builds, so a
        // rebuilt view's adapter sees the same list.
        messages = new ArrayList<>();
        context = getActivity();
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_message, container, false);

        messageList = view.findViewById(R.id.recyclerMessage);
        progressBar = view.findViewById(R.id.pbSystemMessage);

        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();

        ConstraintLayout constraintLayout = view.findViewById(R.id.constraintLayoutMessage);
        if (withTopMargin) {

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            // With topMargin 120 the content fills the parent but starts 120 px below its top;
            // these params replace the ones from the layout file.
            lp.setMargins(0,topMargin,0,0);
            constraintLayout.setLayoutParams(lp);

        }
        messageList.setItemAnimator(new DefaultItemAnimator());
        messageList.setHasFixedSize(true);
        // The adapter is given the same list that callService fills, so a notify is enough to
        // show new items.
        messageAdapter = new SystemMessageAdapter(context,messages);
        messageList.setAdapter(messageAdapter);
        messageList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        // Found before callService, whose success path may show it.
        emptyText = view.findViewById(R.id.tvNoMessage);
        callService();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still running, so its callbacks do not reach a destroyed fragment.
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
