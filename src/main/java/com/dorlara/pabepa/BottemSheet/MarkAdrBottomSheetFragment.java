/*
 * Shows an address sheet that marks or unmarks one address, identified by addressCodeText, for the
 * user whose name is read from the "user" shared preferences. Every server call is a GET on the
 * shared Volley queue, with the URL taken from Urlmanager plus query parameters, and responses
 * toggle the visibility of the mark and marked icons and the mark and unmark buttons. Unmarking
 * takes two requests: getCode fetches the user's marked list to find this address's MarkCode, then
 * delMark and delMarkedAdr delete by that code. Each entry point checks connectivity first, and
 * failures show a network dialog whose retry reruns the matching entry point by a number from 1 to
 * 4. context and sharedPreferences are set in onCreate, so no request may start before it.
 */
package com.dorlara.pabepa.BottemSheet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.Urlmanager;
import com.dorlara.pabepa.Network.VolleySingleton;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkAdrBottomSheetFragment extends BottomSheetDialogFragment {
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Compared as a string with each AddressCode from the server; for example "42" matches
     * AddressCode 42.
     */
    String addressCodeText;
    /**
     * markedAddressCode holds the last code read while scanning a list; markCode is set by getCode
     * and read by delMarkedAdr, which sends 0 if getCode has not found a match.
     */
    int markedAddressCode, markCode;
    /**
     * These four views are switched together between the marked look and the unmarked look.
     */
    TextView markButton, unmarkButton;
    ImageView markIcon, markedIcon;

    private void addToMarkList() {
        RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        // The user name is appended as is; if the preference is missing, string concatenation adds
        // the text "null".
        String url = Urlmanager.getUrl(context, R.string.markedadd) + "&usr=" + sharedPreferences.getString("user_name", null) + "&adr=" + addressCodeText;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // State 0 shows the marked look; any other state calls updateMarkState(false),
                    // which changes nothing.
                    if (response.getInt("state") == 0) {
                        updateMarkState(true);
                    } else
                        updateMarkState(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // updateMarkState(false) leaves the views unchanged, then dialog type 1 offers to
                // retry markAdd.
                if (steelInDataSection()) {
                    updateMarkState(false);
                    networkErrorConnection(1);
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Scans the user's marked list and shows the marked look on the first entry matching
     * addressCodeText, otherwise the unmarked look.
     */
    private void checkAddressMArked() {
        RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        String url = Urlmanager.getUrl(context, R.string.address_marked) + "&usr=" + sharedPreferences.getString("user_name", null);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("MarkedAddress");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        markedAddressCode = jsonObject.getInt("AddressCode");
                        if (addressCodeText.equals(String.valueOf(markedAddressCode))) {
                            markIcon.setVisibility(View.INVISIBLE);
                            markedIcon.setVisibility(View.VISIBLE);
                            markButton.setVisibility(View.GONE);
                            unmarkButton.setVisibility(View.VISIBLE);
                            // Returning here skips onCheckComplete, so that hook runs only when no
                            // entry matches or parsing fails.
                            return;
                        }
                    }
                    // Reached when no entry matches, including an empty array.
                    markIcon.setVisibility(View.VISIBLE);
                    markedIcon.setVisibility(View.INVISIBLE);
                    markButton.setVisibility(View.VISIBLE);
                    unmarkButton.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onCheckComplete(true);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (steelInDataSection()) {
                    networkErrorConnection(4);
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Deletes the mark identified by markCode; state 0 restores the unmarked look and any other
     * state leaves the views as they are.
     */
    private void delMarkedAdr() {
        RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        String url = Urlmanager.getUrl(context, R.string.address_marked_del) + "&mc=" + markCode;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("state") == 0) {
                        markIcon.setVisibility(View.VISIBLE);
                        markedIcon.setVisibility(View.INVISIBLE);
                        markButton.setVisibility(View.VISIBLE);
                        unmarkButton.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (steelInDataSection()) {
                    networkErrorConnection(2);
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Sends the same request as checkAddressMArked but uses the list to find the MarkCode of this
     * address.
     */
    private void getCode() {
        RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        String url = Urlmanager.getUrl(context, R.string.address_marked) + "&usr=" + sharedPreferences.getString("user_name", null);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("MarkedAddress");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        markedAddressCode = jsonObject.getInt("AddressCode");
                        if (addressCodeText.equals(String.valueOf(markedAddressCode))) {
                            markCode = jsonObject.getInt("MarkCode");
                            // delMark checks connectivity again before deleting; break stops at
                            // the first match, and if none matches nothing is deleted and nothing
                            // is shown.
                            delMark();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (steelInDataSection()) {
                    networkErrorConnection(3);
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Entry point for unmarking; dialog type 3 retries it.
     */
    private void getAddressCode() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            getCode();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(3);
        }
    }

    /**
     * Entry point for refreshing the mark state; dialog type 4 retries it.
     */
    private void checkMark() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            checkAddressMArked();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(4);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from getActivity, so the cast to Activity in networkErrorConnection holds.
        context = getActivity();
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Type 1 retries markAdd, 2 delMark, 3 getAddressCode and 4 checkMark; any other value makes
     * the retry button do nothing, and the left button only closes the dialog.
     */
    private void networkErrorConnection(final int type) {
        DialogHelper.showDialogNetwork((Activity) context, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                switch (type) {
                    case 1:
                        markAdd();
                        break;
                    case 2:
                        delMark();
                        break;
                    case 3:
                        getAddressCode();
                        break;
                    case 4:
                        checkMark();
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
     * Always returns true; error handlers call it as a guard before showing the dialog.
     */
    private boolean steelInDataSection() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the icon and button fields are not bound here.
        return inflater.inflate(R.layout.bottom_sheet_address, container, false);
    }

    /**
     * Only true changes the views, switching to the marked look; false leaves them as they are.
     */
    protected void updateMarkState(Boolean added) {
        if (added) {
            markIcon.setVisibility(View.INVISIBLE);
            markedIcon.setVisibility(View.VISIBLE);
            unmarkButton.setVisibility(View.VISIBLE);
            markButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty hook called after a check that found no match; subclasses can override it.
     */
    protected void onCheckComplete(Boolean checked) {
    }

    /**
     * Uses the markCode found by getCode; to unmark from scratch, start at getAddressCode.
     */
    public void delMark() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            delMarkedAdr();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(2);
        }
    }

    public void markAdd() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            addToMarkList();
        } else if (!CheckNetwork.isNetworkAvailable(context)) {
            networkErrorConnection(1);
        }
    }
}
