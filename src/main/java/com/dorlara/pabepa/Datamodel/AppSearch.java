/*
 * Holds a search reply with the State code, the SearchedAddress list of MyAddress entries and an
 * AddressCount read from its own key; nothing here ties that count to the list's size.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  Data Model for AppSearch Service
 *  and Contain
 *  State,SearchedAddress,AddressCount
 */
public class AppSearch {
    @SerializedName("State")
    private int state;
    @SerializedName("SearchedAddress")
    private List<MyAddress> SearchedAddress;
    @SerializedName("AddressCount")
    private int AddressCount;

    public AppSearch(){

    }
    public int getAddressCount() {
        return AddressCount;
    }

    public List<MyAddress> getSearchedAddress() {
        return SearchedAddress;
    }

    public int getState() {
        return state;
    }
}
