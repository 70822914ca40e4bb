/*
 * Holds a simple address record with public fields, filled from a JSON object by loadJson. Only
 * Title, Address and Picture go through a Parcel, in that order, so an unparcelled copy keeps the
 * defaults for the rest: 0 codes, empty strings, 0.0 coordinates and isAdd false.
 */
package com.dorlara.pabepa.Datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ArrayList<String>, but no method here adds to or reads the list, and the list contents
 * are not written to the parcel.
 */
public class PrivateAddress extends ArrayList<String> implements Parcelable {

    public int AddressCode = 0;
    public String Title = "";
    public String Address = "";
    public String ContactNo = "";
    public int CategoryCode = 0;
    public int ParentCode = 0;
    public String UserName = "";
    public String Picture = "";
    public int AddressType = 0;
    public Double Latitude = 0.0;
    public Double Longitude = 0.0;
    private boolean isAdd = false;

    public PrivateAddress(){}

    /**
     * Reads the three strings in the same order writeToParcel writes them, so changing one side
     * without the other would swap values between fields.
     */
    public PrivateAddress(Parcel in) {
        Title = in.readString();
        Address = in.readString();
        Picture = in.readString();
    }

    public boolean isAdd() {
        return isAdd;
    }
    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(Address);
        dest.writeString(Picture);
    }

    public static final Parcelable.Creator<PrivateAddress> CREATOR = new Parcelable.Creator<PrivateAddress>() {
        @Override
        public PrivateAddress createFromParcel(Parcel in) {
            return new PrivateAddress(in);
        }

        @Override
        public PrivateAddress[] newArray(int size) {
            return new PrivateAddress[size];
        }
    };

    //*******************************************
    //** Load the JSON object into the data model **
    //*****************************************
    public void loadJson(JSONObject Json)
    {
        try
        {
            // A JSONException stops loading at the failing key. Earlier fields keep their new
            // values, later ones keep their previous values, and the error is only printed.
            AddressCode = Json.getInt("AddressCode");
            Title = Json.getString("Title");
            Address = Json.getString("Address");
            ContactNo = Json.getString("ContactNo");
            CategoryCode = Json.getInt("CategoryCode");
            ParentCode = Json.getInt("ParentCode");
            UserName = Json.getString("UserName");
            Latitude = Json.getDouble("Latitude");
            Longitude = Json.getDouble("Longitude");
            AddressType = Json.getInt("AddressType");
            Picture = Json.getString("Picture");
            // isAdd is cleared only when every key above was read without error.
            isAdd = false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
