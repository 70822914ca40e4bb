/*
 * Holds a reply parsed by Gson whose "SharedAddress" array becomes a list of MyAddress objects,
 * with an integer status read from "State".
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareAddress {

    @SerializedName("State")
    private int state;
    @SerializedName("SharedAddress")
    private List<MyAddress> SharedAddress;

    public List<MyAddress> getSharedAddress() {
        return SharedAddress;
    }

    public void setSharedAddress(List<MyAddress> sharedAddress) {
        SharedAddress = sharedAddress;
    }

}
