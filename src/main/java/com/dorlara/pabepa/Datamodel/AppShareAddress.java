/*
 * Holds a shared-addresses reply: Gson fills the State code and a list of MyAddress entries.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  مدل داده سرویس دریافت آدرس های به اشتراک گنارده شده
 */
public class AppShareAddress {
    @SerializedName("State")
    private int State;
    /**
     * The JSON key is SharedAddress while the field and accessors say ShareAddress; renaming the
     * field is harmless, but changing this key breaks parsing.
     */
    @SerializedName("SharedAddress")
    private List<MyAddress> ShareAddress;

    public AppShareAddress(){

    }

    public List<MyAddress> getShareAddress() {
        return ShareAddress;
    }

    public int getState() {
        return State;
    }

    public void setShareAddress(List<MyAddress> shareAddress) {
        ShareAddress = shareAddress;
    }

    public void setState(int state) {
        State = state;
    }
}
