/*
 * Holds a reply parsed by Gson like Response, but reads its status from lowercase "state", since
 * Gson matches key spelling and case exactly.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class Response2{

    @SerializedName("message")
    private String message;
    @SerializedName("state")
    private int state;

    public String getMessage(){
        return message;
    }
    public int getState(){
        return state;
    }

}
