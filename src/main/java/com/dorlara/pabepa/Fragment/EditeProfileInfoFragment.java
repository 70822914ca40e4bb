/*
 * Lets the user change their first and last name. The form is filled from the "user" shared
 * preferences, and the save button checks both fields. A filled form is sent to the server through
 * the Retrofit ApiService on an RxJava io thread, and the reply is handled on the main thread. On
 * success the new names are stored through User and the host activity is closed. The request is
 * held in a CompositeDisposable, so stopping or destroying the fragment drops a reply that has not
 * arrived yet.
 */
package com.dorlara.pabepa.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class EditeProfileInfoFragment extends Fragment {

    Button saveButton;
    EditText nameEditText;
    EditText familyEditText;

    /**
     * Builds the JSON body for the edit request. It is created in onCreateView together with
     * apiService and disposable, so all three exist before the save button can be pressed.
     */
    ApiClient apiClient;

    private CompositeDisposable disposable;
    private ApiService apiService;
    /**
     * Hold the names typed at the latest click. Only the validation reads them; the request reads
     * the text fields again.
     */
    String firstName;
    String lastName;
    private SharedPreferences sharedPreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edite_profile_info, container, false);
        // The same "user" file supplies the names shown in the form and the user_name that the
        // request sends.
        sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        nameEditText = (EditText) rootView.findViewById(R.id.etname);
        familyEditText = (EditText) rootView.findViewById(R.id.etfamily);
        apiService = RetrofitApiClient.getClient(getContext()).create(ApiService.class);
        disposable =new CompositeDisposable();
        apiClient = new ApiClient();

        nameEditText.setText(sharedPreferences.getString("first_name",null));
        familyEditText.setText(sharedPreferences.getString("last_name",null));

        saveButton = (Button) rootView.findViewById(R.id.btnEditeData);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 firstName = nameEditText.getText().toString();
                 lastName  = familyEditText.getText().toString();
                 View focusView = null;

                boolean cancel = false;

                // Check for a valid  first name
                if (TextUtils.isEmpty(firstName)) {
                    // The last-name check is an else-if, so only one warning shows per click. With
                    // both fields empty, only the first-name warning appears and focus goes to the
                    // name field.
                    TastyToast.makeText(getActivity(),"لطفا نام خود را وارد نمایید",TastyToast.LENGTH_LONG,TastyToast.WARNING);
                    focusView = nameEditText;
                    cancel = true;
                }
                // Check for a valid last name
                else if(TextUtils.isEmpty(lastName)){
                    TastyToast.makeText(getActivity(),"لطفا نام خانوادگی خود را وارد نمایید",TastyToast.LENGTH_LONG,TastyToast.WARNING);
                    focusView = familyEditText;
                    cancel = true;
                }
                if (cancel) {
                    // There was an error; don't attempt the update and focus the first
                    // form field with an error.
                    focusView.requestFocus();
                } else {
                    // The body is built from user_name, an empty string and the two typed names,
                    // in the order prepareEditProJSON takes them. The subscription is added to the
                    // disposable so onStop can cancel it.
                    disposable.add(apiService.editeProfile(apiClient.prepareEditProJSON(sharedPreferences.getString("user_name",null),"",nameEditText.getText().toString(),familyEditText.getText().toString()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<Response2>() {
                                @Override
                                public void onSuccess(Response2 response) {
                                    // Only state 0 saves and closes. State 5 and every other value
                                    // just show a warning and leave the form open for another try.
                                    int state = response.getState();
                                    if (state ==0){
                                        TastyToast.makeText(getActivity(),"اطلاعات شما با موفقیت ویرایش شد",TastyToast.LENGTH_LONG,TastyToast.SUCCESS);
                                        User user = new User(getContext());
                                        // The names are read from the fields again, so the locally
                                        // stored names match what was sent.
                                        user.changeName(nameEditText.getText().toString(),familyEditText.getText().toString());
                                        getActivity().finish();
                                    }else if (state ==5){
                                        TastyToast.makeText(getActivity(),"خطای ارتباط با سرور",TastyToast.LENGTH_LONG,TastyToast.WARNING);
                                    }else {
                                        TastyToast.makeText(getActivity(),"خطا در ویرایش اطلاعات",TastyToast.LENGTH_LONG,TastyToast.WARNING);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }));
                }
            }
        });

        return  rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose the container refuses any new request; nothing adds to it once the
        // fragment is destroyed.
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear cancels a pending request but keeps the container usable, so a save pressed after
        // the fragment starts again can still be added. A reply that would arrive after onStop is
        // dropped.
        disposable.clear();
    }
}
