package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

/**
 *  Data Model for AppUser Service
 *  and Contain
 *  UserProfile Data and State it
 */
public class AppUser {
    @SerializedName("State")
    private int state;
    /**
     * Gson parses this nested object into UserProfile. It is null when the response carries no
     * "UserInfo" key.
     */
    @SerializedName("UserInfo")
    private UserProfile UserInfo;

    public AppUser(){

    }
    public int getState() {
        return state;
    }

    public UserProfile getUserInfo() {
        return UserInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserInfo(UserProfile userInfo) {
        UserInfo = userInfo;
    }



}
