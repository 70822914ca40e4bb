/*
 * Holds one user's ranking row read by Gson: name, point total, picture, title and address count;
 * AppUserPoint2 keeps lists of these, and the setters let code build rows by hand.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * مدل داده سرویس
 * امتیازها وو رتبه بندی و همچنین اطلاعات یک کاربر مشترک در سیستم پابپا
 */
public class AppTopScore {
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("UserPoint")
    private int UserPoint;
    /**
     * Picture is kept as the raw string from the reply; nothing here checks or loads it.
     */
    @SerializedName("Picture")
    private String Picture;
    @SerializedName("UserTitle")
    private String UserTitle;
    /**
     * AddressQty is a plain int, so a reply without this key leaves it 0.
     */
    @SerializedName("AddressQty")
    private int AddressQty;
    public AppTopScore(){

    }

    public int getAddressQty() {
        return AddressQty;
    }

    public String getPicture() {
        return Picture;
    }

    public String getUserName() {
        return UserName;
    }

    public int getUserPoint() {
        return UserPoint;
    }

    public String getUserTitle() {
        return UserTitle;
    }

    public void setAddressQty(int addressQty) {
        AddressQty = addressQty;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserPoint(int userPoint) {
        UserPoint = userPoint;
    }

    public void setUserTitle(String userTitle) {
        UserTitle = userTitle;
    }
}
