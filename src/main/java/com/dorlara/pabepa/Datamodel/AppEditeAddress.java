/*
 * Request body for editing an address, serialized by Gson under short keys like the add request.
 * It carries the target address in "Ac" as a long and has no mobile field. Each field has @Expose
 * and is set once by the constructor, which copies its arguments one to one.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppEditeAddress
{
    @SerializedName("k")
    @Expose
    private String serviceKey;

    @SerializedName("a")
    @Expose
    private String serviceType;

    @SerializedName("T")
    @Expose
    private String AddressTitle;

    @SerializedName("addr")
    @Expose
    private String Address;

    @SerializedName("lat")
    @Expose
    private String Latitude;

    @SerializedName("lon")
    @Expose
    private String Longitude;


    /**
     * Held as a long, while Address keeps its code as an int. Any int value widens here unchanged.
     */
    @SerializedName("Ac")
    @Expose
    private long AddressCode;

    @SerializedName("C")
    @Expose
    private String Category;

    @SerializedName("Typ")
    @Expose
    private int AddressType;

    @SerializedName("Pic")
    @Expose
    private String Picture;

    @SerializedName("Cn")
    @Expose
    private String ContactNum;

    public AppEditeAddress(String key, String type, String addressTitle, String address, String latitude, String longitude, long addressCode,
                           String category, int addressType,
                           String picture, String contactNum)
    {
        serviceType = type;
        serviceKey = key;
        AddressTitle = addressTitle;
        Address = address;
        Latitude = latitude;
        Longitude = longitude;
        AddressCode = addressCode;
        Category = category;
        AddressType = addressType;
        Picture = picture;
        ContactNum = contactNum;
    }
}
