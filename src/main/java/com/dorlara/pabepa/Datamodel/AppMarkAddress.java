/*
 * Holds a marked-addresses reply: Gson fills the State code and the MarkedAddress list of
 * MyAddress entries through the @SerializedName keys.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data Model for AppMarkAddress Service
 * and Contain
 * State and MarkAddress List in it
 */
public class AppMarkAddress {
    @SerializedName("State")
    private int state;
    @SerializedName("MarkedAddress")
    private List<MyAddress> MarkedAddress;

    public AppMarkAddress(){

    }
    public List<MyAddress> getMarkedAddress() {
        // Null when the reply had no MarkedAddress key, since nothing initializes the field.
        return MarkedAddress;
    }

    public int getState() {
        return state;
    }

    public void setMarkedAddress(List<MyAddress> markedAddress) {
        MarkedAddress = markedAddress;
    }

    public void setState(int state) {
        this.state = state;
    }
}
