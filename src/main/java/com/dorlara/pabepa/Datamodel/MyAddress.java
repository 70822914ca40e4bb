/*
 * Holds one address record that arrives as JSON and travels between Android components as a
 * Parcelable. The JSON is read either by Gson through the @SerializedName keys or by loadJsonMark.
 * Address, contact number, user name and coordinates are replaced in place by decryptParameter or
 * decryptParameterForSearch, which pass each value and secretKey to SecurityManager.decryptString.
 * Coordinates are stored as strings and turned into Double only when read through getLatitude and
 * getLongitude. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, because a parcel is read back strictly by position.
 */
package com.dorlara.pabepa.Datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorlara.pabepa.Helper.SecurityManager;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

// Data model of an address with its getters and setters; filled from JSON and passed around
// through the Parcelable interface

public class MyAddress implements Parcelable {



    //*****************
    //** Attributes **
    //***************

    // Attributes used in deserialize operation
    @SerializedName("AddressCode")
    private long AddressCode;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Address")
    private String Address;
    @SerializedName("ContactNo")
    private String ContactNo;
    @SerializedName("CategoryCode")
    private int CategoryCode;
    @SerializedName("ParentCode")
    private int ParentCode;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("AddressType")
    private int AddressType;
    @SerializedName("Picture")
    private String Picture;
    @SerializedName("IsConfirmed")
    private boolean IsConfirmed;
    @SerializedName("CDate")
    private String CDate;
    @SerializedName("ResultType")
    private int ResultType;
    @SerializedName("CanSave")
    private boolean CanSave;
    @SerializedName("UserTitle")
    private String UserTitle;
    @SerializedName("ShowName")
    private boolean ShowName;
    @SerializedName("State")
    private boolean ShowNumber;
    @SerializedName("Sender")
    private String Sender;
    @SerializedName("CategoryTitle")
    private String CategoryTitle;
    @SerializedName("IsRegistered")
    private boolean IsRegistered;
    @SerializedName("MarkCode")
    private long MarkCode;
    /**
     * Distance is a whole number and goes through the parcel, while GoogleDistance below is a
     * double set only by its setter.
     */
    @SerializedName("Distance")
    private int Distance;


    // Attributes added to the data model for use inside the application
    // Key passed to SecurityManager.decryptString for the encrypted fields
    String secretKey = "YOUR_SECRET_KEY";
    private int ShareAddressCode = 0;
    private boolean isAdd = false;
    private boolean RegisterInRabia = true;
    private int type_view = 0;
    private int Priority = 0;
    private boolean Viewed = false;
    /**
     * GoogleDistance, Viewed and MarkCode are not written by writeToParcel, so a copy rebuilt from
     * a parcel reads 0.0, false and 0 for them.
     */
    private double GoogleDistance;

    /**
     * Rebuilds an instance from a parcel by reading values in exactly the order writeToParcel
     * wrote them; reading one out of place would shift every later value into the wrong field.
     */
    protected MyAddress(Parcel in)
    {
        // secretKey is read first because writeToParcel writes it first, ahead of AddressCode as a
        // long.
        secretKey = in.readString();
        AddressCode = in.readLong();
        Title = in.readString();
        Address = in.readString();
        ContactNo = in.readString();
        UserName = in.readString();
        AddressType = in.readInt();
        CategoryCode = in.readInt();
        ParentCode = in.readInt();
        Picture = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        Distance = in.readInt();
        // Booleans travel as one byte each and any non-zero byte reads back as true, so a true
        // written as 1 returns true.
        IsConfirmed = in.readByte() != 0;
        CDate = in.readString();
        ResultType = in.readInt();
        CanSave = in.readByte() != 0;
        UserTitle = in.readString();
        ShowName = in.readByte() != 0;
        ShowNumber = in.readByte() != 0;
        Sender = in.readString();
        CategoryTitle = in.readString();
        IsRegistered = in.readByte() != 0;
        ShareAddressCode = in.readInt();
        isAdd = in.readByte() != 0;
        RegisterInRabia = in.readByte() != 0;
        type_view = in.readInt();
        Priority = in.readInt();
    }

    //**********************************
    //** Constructor of an empty type **
    //********************************
    public MyAddress()
    {
    }

    //********************************************************************
    //** decrypt the main parameters of this class                     **
    //******************************************************************
    public void decryptParameter()
    {
        // Each call feeds the current field values back into decryptString, so calling it a second
        // time runs decryption on text that was already decrypted; call it once per freshly loaded
        // object.
        Address = SecurityManager.decryptString(Address, secretKey);
        ContactNo = SecurityManager.decryptString(ContactNo, secretKey);
        UserName = SecurityManager.decryptString(UserName, secretKey);
        Latitude = SecurityManager.decryptString(Latitude, secretKey);
        Longitude = SecurityManager.decryptString(Longitude, secretKey);
    }

    //********************************************************************
    //** decrypt the parameters of this class for search results,     **
    //** leaving the contact number as it is                          **
    //******************************************************************
    public void decryptParameterForSearch()
    {
        // Same as decryptParameter except that ContactNo stays as it was received; Title and
        // Picture are left alone by both methods.
        Address = SecurityManager.decryptString(Address, secretKey);
        UserName = SecurityManager.decryptString(UserName, secretKey);
        Latitude = SecurityManager.decryptString(Latitude, secretKey);
        Longitude = SecurityManager.decryptString(Longitude, secretKey);
    }

    //*******************************************
    //** Load the JSON object into the data model **
    //*****************************************
    public void loadJsonMark(JSONObject Json)
    {
        // Any missing key or wrong type throws a JSONException, which is caught below. Fields
        // assigned before the failing key keep their new values, and the later ones keep their old
        // values. The caller gets no signal that loading stopped part way.
        try {

            // The value is read with getInt and then widened into the long field.
            AddressCode = Json.getInt("AddressCode");
            // Priority has no @SerializedName, but it is filled here from the JSON key of the same
            // name.
            Priority = Json.getInt("Priority");
            Title = Json.getString("Title");
            Address = Json.getString("Address");
            ContactNo = Json.getString("ContactNo");
            CategoryCode = Json.getInt("CategoryCode");
            ParentCode = Json.getInt("ParentCode");
            UserName = Json.getString("UserName");
            // Coordinates are read as numbers and stored as text, for example 35.7 becomes "35.7",
            // which getLatitude and getLongitude parse back into a Double.
            Latitude = String.valueOf(Json.getDouble("Latitude"));
            Longitude = String.valueOf(Json.getDouble("Longitude"));
            AddressType = Json.getInt("AddressType");
            Picture = Json.getString("Picture");
            IsConfirmed = Json.getBoolean("IsConfirmed");
            CategoryTitle = Json.getString("CategoryTitle");
            // type_view is reset to 0 on each load, whatever it held before.
            type_view = 0;

        } catch (JSONException e) {
            // The exception is only printed, and the object keeps whatever partial state it had
            // reached.
            e.printStackTrace();
        }
    }

    //************************************************************
    //** Getter and setters methods of data model class instance **
    //**********************************************************

    public boolean isViewed() {
        return Viewed;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        this.Distance = distance;
    }

    public double getGoogleDistance() {
        return GoogleDistance;
    }

    public void setGoogleDistance(double googleDistance) {
        this.GoogleDistance = googleDistance;
    }

    public void setViewed(boolean viewed) {
        Viewed = viewed;
    }

    public int getType_view() {
        return type_view;
    }

    public void setType_view(int type_view) {
        this.type_view = type_view;
    }

    public boolean isRegisterInRabia() {
        return RegisterInRabia;
    }

    public void setRegisterInRabia(boolean registerInRabia) {
        RegisterInRabia = registerInRabia;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getShareAddressCode() {
        return ShareAddressCode;
    }

    public void setShareAddressCode(int shareAddressCode) {
        ShareAddressCode = shareAddressCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public long getAddressCode() {
        return AddressCode;
    }

    public void setAddressCode(long addressCode) {
        AddressCode = addressCode;
    }

    public int getAddressType() {
        return AddressType;
    }

    public void setAddressType(int addressType) {
        AddressType = addressType;
    }

    public String getCDate() {
        return CDate;
    }

    public void setCDate(String CDate) {
        this.CDate = CDate;
    }

    public boolean isCanSave() {
        return CanSave;
    }

    public void setCanSave(boolean canSave) {
        CanSave = canSave;
    }

    public int getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        CategoryCode = categoryCode;
    }

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }

    public boolean isConfirmed() {
        return IsConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        IsConfirmed = confirmed;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    /**
     * Parses the stored string on each call. A null value throws a NullPointerException and a
     * non-numeric one throws a NumberFormatException, so the field must hold plain decimal text
     * first.
     */
    public Double getLatitude() {
        return Double.valueOf(Latitude);
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Double.valueOf(Longitude);
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public boolean isRegistered() {
        return IsRegistered;
    }

    public void setRegistered(boolean registered) {
        IsRegistered = registered;
    }

    public int getParentCode() {
        return ParentCode;
    }

    public void setParentCode(int parentCode) {
        ParentCode = parentCode;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public boolean isShowName() {
        return ShowName;
    }

    public void setShowName(boolean showName) {
        ShowName = showName;
    }

    public boolean isShowNumber() {
        return ShowNumber;
    }

    public void setShowNumber(boolean showNumber) {
        ShowNumber = showNumber;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserTitle() {
        return UserTitle;
    }

    public void setUserTitle(String userTitle) {
        UserTitle = userTitle;
    }

    public long getMarkCode() {
        return MarkCode;
    }

    public void setMarkCode(long markCode) {
        MarkCode = markCode;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    /**
     * 0 tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here is the contract for the Parcel constructor, so any added field must
        // go in the same position on both sides.
        dest.writeString(secretKey);
        dest.writeLong(AddressCode);
        dest.writeString(Title);
        dest.writeString(Address);
        dest.writeString(ContactNo);
        dest.writeString(UserName);
        dest.writeInt(AddressType);
        dest.writeInt(CategoryCode);
        dest.writeInt(ParentCode);
        dest.writeString(Picture);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeInt(Distance);
        // Booleans are written as byte 1 for true and 0 for false, which the constructor reads
        // back with a non-zero check.
        dest.writeByte((byte) (IsConfirmed ? 1 : 0));
        dest.writeString(CDate);
        dest.writeInt(ResultType);
        dest.writeByte((byte) (CanSave ? 1 : 0));
        dest.writeString(UserTitle);
        dest.writeByte((byte) (ShowName ? 1 : 0));
        dest.writeByte((byte) (ShowNumber ? 1 : 0));
        dest.writeString(Sender);
        dest.writeString(CategoryTitle);
        dest.writeByte((byte) (IsRegistered ? 1 : 0));
        dest.writeInt(ShareAddressCode);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeByte((byte) (RegisterInRabia ? 1 : 0));
        dest.writeInt(type_view);
        dest.writeInt(Priority);
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects from a parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<MyAddress> CREATOR = new Parcelable.Creator<MyAddress>() {
        @Override
        public MyAddress createFromParcel(Parcel in) {
            return new MyAddress(in);
        }

        @Override
        public MyAddress[] newArray(int size) {
            return new MyAddress[size];
        }
    };

}
