/*
 * Holds a reply parsed by Gson, with an integer status under "State" and a nested UserSetting
 * object, which stays null when that key is absent.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class Setting{

    @SerializedName("State")
    private int state;
    @SerializedName("UserSetting")
    private UserSetting userSetting;

    public int getState(){
        return state;
    }

    public UserSetting getUserSetting(){
        return userSetting;
    }

}
