/*
 * Gson response holding public and private lists of MyAddress, a State code and an AddressCount. A
 * key missing from the JSON leaves its field null or 0.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppAddress
{
    @SerializedName("PublicAddress")
    private List<MyAddress> myPublicAddressList;
    @SerializedName("PrivateAddress")
    private List<MyAddress> myPrivateAddressList;

    @SerializedName("State")
    private int state;

    @SerializedName("AddressCount")
    private int AddressCount;

    public int getAddressCount()
    {
        return AddressCount;
    }

    /**
     * Returns the list Gson built; it is null when the response has no "PrivateAddress" key.
     */
    public List<MyAddress> getMyPrivateAddressList()
    {

        return myPrivateAddressList;
    }

    public List<MyAddress> getMyPublicAddressList()
    {
        return myPublicAddressList;
    }

    public int getState()
    {
        return state;
    }
}
