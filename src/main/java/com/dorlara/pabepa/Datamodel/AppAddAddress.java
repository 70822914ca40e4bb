/*
 * Request body for adding an address, serialized by Gson under the short keys in each
 * @SerializedName. All fields carry @Expose, so they are still included when Gson skips
 * unannotated fields. The constructor copies each argument into one field, with coordinates passed
 * as strings and only AddressType as a number.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppAddAddress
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
    /**
     * Coordinates travel as text. The caller chooses the formatting, since nothing here converts a
     * number.
     */
    @SerializedName("lat")
    @Expose
    private String Latitude;
    @SerializedName("lon")
    @Expose
    private String Longitude;
    @SerializedName("Mo")
    @Expose
    private String MobileNo;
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

    public AppAddAddress(String key, String type, String addressTitle, String address, String latitude, String longitude,
                         String mobileNo, String category, int
                                 addressType, String picture, String contactNum)
    {
        serviceType = type;
        serviceKey = key;
        AddressTitle = addressTitle;
        Address = address;
        Latitude = latitude;
        Longitude = longitude;
        MobileNo = mobileNo;
        Category = category;
        AddressType = addressType;
        Picture = picture;
        ContactNum = contactNum;
    }
}
