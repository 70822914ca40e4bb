/*
 * Holds a user's settings as parsed by Gson: a covered radius, counts of private and public
 * addresses, points, two codes, a picture and a position. Every field has a getter and setter that
 * only read or assign it. A key absent from the JSON leaves strings null and numbers 0.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class UserSetting{

    /**
     * CoveredRadius is an int with no unit or range enforced by this class.
     */
    @SerializedName("CoveredRadius")
    private int CoveredRadius;
    /**
     * FurtherCode is a long, so it can hold codes beyond the int range, unlike the int counts
     * below.
     */
    @SerializedName("FurtherCode")
    private long FurtherCode;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("PrivateAddressQty")
    private int PrivateAddressQty;
    @SerializedName("Picture")
    private String Picture;
    @SerializedName("PublicAddressQty")
    private int PublicAddressQty;
    @SerializedName("UserPoint")
    private int UserPoint;
    @SerializedName("InvationCode")
    private String InvationCode;
    /**
     * Coordinates stay as strings here; nothing in this class parses or checks them.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;

    public int getCoveredRadius(){
        return CoveredRadius;
    }

    public long getFurtherCode(){
        return FurtherCode;
    }

    public String getInvationCode(){
        return InvationCode;
    }

    public String getLatitude(){
        return Latitude;
    }

    public String getLongitude(){
        return Longitude;
    }

    public String getPicture(){
        return Picture;
    }

    public int getPrivateAddressQty(){
        return PrivateAddressQty;
    }

    public int getPublicAddressQty(){
        return PublicAddressQty;
    }

    public String getUserName(){
        return UserName;
    }

    public int getUserPoint(){
        return UserPoint;
    }
    /**
     * The setters apply no validation, so a negative count or an empty code is stored as given.
     */
    public void setCoveredRadius(int coveredRadius) {
        CoveredRadius = coveredRadius;
    }

    public void setFurtherCode(long furtherCode) {
        FurtherCode = furtherCode;
    }

    public void setInvationCode(String invationCode) {
        InvationCode = invationCode;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setPrivateAddressQty(int privateAddressQty) {
        PrivateAddressQty = privateAddressQty;
    }

    public void setPublicAddressQty(int publicAddressQty) {
        PublicAddressQty = publicAddressQty;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserPoint(int userPoint) {
        UserPoint = userPoint;
    }
}
