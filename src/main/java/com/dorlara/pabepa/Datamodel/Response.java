/*
 * Holds a server reply parsed by Gson, with a text message and an integer status read from the key
 * "State".
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class Response{

    @SerializedName("message")
    private String message;
    @SerializedName("State")
    private int state;

    public String getMessage(){
        return message;
    }
    public int getState(){
        return state;
    }

}
