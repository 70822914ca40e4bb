/*
 * Chat screen between the signed-in user and "admin". When the view is created it loads the user's
 * inbox, keeps only entries of type 3 and shows them in a vertical list scrolled to the end. If
 * any kept message was sent by this user and is not yet viewed, it starts DownloadService with a
 * result receiver bound to the hosting context. The send button posts the typed text to "admin"
 * with type 3 and appends it locally when the reply's state is 0. A missing network or a failed
 * load opens a dialog whose retry reloads the inbox.
 */
package com.dorlara.pabepa.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.ChatAdapter;
import com.dorlara.pabepa.Datamodel.AppInbox;
import com.dorlara.pabepa.Datamodel.AppLogin;
import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.DownloadService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment implements DownloadResultReceiver.Receiver {
    /**
     * Both fields open the same "user" preferences file: loading reads the name through prefs, and
     * sending reads it through userPrefs.
     */
    SharedPreferences prefs,userPrefs;
    EditText messageInput;
    RecyclerView chatRecycler;
    ChatAdapter chatAdapter;
    /**
     * Created in onCreate and handed to ChatAdapter, so the adapter and this fragment share one
     * list; changes are followed by notifyDataSetChanged.
     */
    List<Message> messages;
    /**
     * Captured in onCreate and used for the adapter, for starting the service and for the Activity
     * cast in callService.
     */
    Context context;
    ApiClient apiClient;
    ProgressBar progressBar;
    private ApiService apiService;
    private CompositeDisposable disposable;
    /**
     * Set only by the two-argument constructor. When true, onCreateView gives the root layout a
     * top margin of topMargin pixels.
     */
    boolean withTopMargin;
    int topMargin;

    public ChatFragment(boolean withTopMargin, int topMargin) {
        this.withTopMargin = withTopMargin;
        this.topMargin = topMargin;
    }

    /**
     * Used when the system recreates the fragment, which then has no top margin (the message box
     * HomeActivity shows asks for none).
     */
    public ChatFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messages = new ArrayList<>();
        context = getContext();
        // getContext() is non-null here because the fragment is attached by the time onCreate
        // runs.
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ImageView chatSend = view.findViewById(R.id.ivSendChat);
        progressBar = view.findViewById(R.id.pbChat);
        chatRecycler = view.findViewById(R.id.recyclerChat);
        messageInput = view.findViewById(R.id.etChat);

        this.apiService =
                RetrofitApiClient.getClient(getContext()).create(ApiService.class);
        this.disposable = new CompositeDisposable();
        this.apiClient=new ApiClient();

        // The new params replace the root's own, so with a margin the root becomes MATCH_PARENT in
        // both directions whatever the layout file says.
        ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(R.id.rootElement);
        if (withTopMargin) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, topMargin, 0, 0);
            rootLayout.setLayoutParams(params);
        }

        chatRecycler.setItemAnimator(new DefaultItemAnimator());
        chatAdapter = new ChatAdapter(context, messages);
        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        userPrefs=getContext().getSharedPreferences("user",Context.MODE_PRIVATE);

        chatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callService();
            }
        });

        // Loads the inbox using the name stored in prefs; if no name is saved, null is passed.
        callServiceGetChat(prefs.getString("user_name", null));
        return view;
    }

    private void callServiceGetChat(final String userName) {
        // The progress bar is shown before the network check and is hidden only in onSuccess or
        // onError.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        if (CheckNetwork.isNetworkAvailable(context)) {
            disposable.add(apiService.rabiaMsg(apiClient.prepareInboxJSON(userName))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppInbox>() {
                        @Override
                        public void onSuccess(AppInbox appInbox) {
                            // Builds comma-separated codes of unseen messages; for example, codes
                            // 7 and 9 give "7,9,". Whether it stays empty decides below whether
                            // DownloadService is started.
                            String newMsgs = "";
                            // A load on a rebuilt view or a retry replaces what an earlier one
                            // showed.
                            messages.clear();
                            for (int i = 0; i < appInbox.getInboxList().size(); i++) {
                                // Only type 3 entries are kept, which is the same type callService
                                // sends with.
                                if (appInbox.getInboxList().get(i).getType() == 3) {
                                    messages.add(appInbox.getInboxList().get(i));
                                    // An entry counts as unseen when it is not viewed and its
                                    // sender equals userName; getSender() must not return null
                                    // here.
                                    if (!appInbox.getInboxList().get(i).isViewed() && appInbox.getInboxList().get(i).getSender().equals(userName))
                                        newMsgs += String.valueOf(appInbox.getInboxList().get(i).getInboxCode()) + ",";
                                }
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                            progressBar.setIndeterminate(false);
                            chatAdapter.notifyDataSetChanged();
                            // Jumps to the last message without animation.
                            chatRecycler.scrollToPosition(messages.size() - 1);
                            if(!newMsgs.equals("")) {
                                    DownloadResultReceiver receiver = new DownloadResultReceiver(new Handler());
                                    // The cast requires the hosting context to implement
                                    // DownloadResultReceiver.Receiver. Results are delivered
                                    // there, not to this fragment.
                                    receiver.setReceiver((DownloadResultReceiver.Receiver) context);
                                    // The extras typ 2, int 1, an empty InboxCodes and the
                                    // receiver are what DownloadService reads.
                                    Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, context, DownloadService.class);
                                    mServiceIntent.putExtra("typ", 2);
                                    mServiceIntent.putExtra("InboxCodes", "");
                                    mServiceIntent.putExtra("int", 1);
                                    mServiceIntent.putExtra("receiver", receiver);
                                    context.startService(mServiceIntent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            progressBar.setVisibility(View.INVISIBLE);
                            progressBar.setIndeterminate(false);
                            // The progress bar is hidden before the retry dialog opens, and a
                            // retry shows it again.
                            networkErrorConnection();
                        }
                    }));
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection();
        }
    }

    /**
     * Static, so it needs only an Activity and no state from this fragment.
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

    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(getActivity(), new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                // Retry reloads the whole inbox; onSuccess clears the list first, so entries are
                // not doubled.
                callServiceGetChat(prefs.getString("user_name", null));
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * Empty input sends nothing; text made only of spaces is still sent.
     */
    public void callService() {
        if (!messageInput.getText().toString().equals("")) {
            // The receiver is fixed to "admin" and the type to 3, which matches the filter applied
            // when loading the inbox.
            disposable.add(apiService.sendMsg(apiClient.prepareSendMessageJSON(userPrefs.getString("user_name", null), "admin", messageInput.getText().toString(), 3))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppLogin>() {
                        @Override
                        public void onSuccess(AppLogin appLogin) {
                            // Only state 0 adds the message. Any other state, and any error,
                            // leaves both the input and the list unchanged.
                            if (appLogin.getState() == 0) {
                                Message message = new Message();
                                // Content is read from the input when the reply arrives, then the
                                // field is cleared. The local message gets the content and this user
                                // as sender, which picks its row in ChatAdapter.
                                message.setContent(messageInput.getText().toString());
                                message.setSender(userPrefs.getString("user_name", null));
                                messageInput.setText("");
                                messages.add(message);
                                chatAdapter.notifyDataSetChanged();
                                // This cast works only when the context captured in onCreate is an
                                // Activity.
                                hideKeyboard((Activity) context);
                                chatRecycler.smoothScrollToPosition(messages.size() - 1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose() any later request added to this container is disposed at once. Leaving
        // the screen lets a running request finish, so the chat shows on return.
        this.disposable.dispose();
    }

    /**
     * Left empty; DownloadService results go to the context that callServiceGetChat set as
     * receiver.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    /**
     * Only calls super, so a request in progress keeps running while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
