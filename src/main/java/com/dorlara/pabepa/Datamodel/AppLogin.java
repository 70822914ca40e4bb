/*
 * Gson model of a login response. Each field maps to the JSON key of the same name through
 * @SerializedName, and plain getters and setters expose them. Latitude and Longitude stay strings,
 * unlike Address, so any numeric use must parse them. No field has @Expose, so a Gson built to
 * include only exposed fields would skip all of them.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class AppLogin
{
    /**
     * Read through getState; what each code means is decided by the callers.
     */
    @SerializedName("State")
    private int State;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("InviteCode")
    private String InviteCode;


    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    /**
     * Kept as text exactly as the JSON gives it; parsing to a number is left to the caller.
     */
    @SerializedName("Latitude")
    private String Latitude;

    @SerializedName("Longitude")
    private String Longitude;


    @SerializedName("Email")
    private String Email;

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("Picture")
    private String Picture;

    public String getEmail()
    {
        return Email;
    }

    public String getFirstName()
    {
        return FirstName;
    }

    public String getInviteCode()
    {
        return InviteCode;
    }

    public String getLastName()
    {
        return LastName;
    }

    public String getLatitude()
    {
        return Latitude;
    }

    public String getLongitude()
    {
        return Longitude;
    }

    public String getMobile()
    {
        return Mobile;
    }

    public String getPicture()
    {
        return Picture;
    }

    public int getState()
    {
        return State;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setEmail(String email)
    {
        Email = email;
    }

    public void setFirstName(String firstName)
    {
        FirstName = firstName;
    }

    public void setInviteCode(String inviteCode)
    {
        InviteCode = inviteCode;
    }

    public void setLastName(String lastName)
    {
        LastName = lastName;
    }

    public void setLatitude(String latitude)
    {
        Latitude = latitude;
    }

    public void setLongitude(String longitude)
    {
        Longitude = longitude;
    }

    public void setMobile(String mobile)
    {
        Mobile = mobile;
    }

    public void setPicture(String picture)
    {
        Picture = picture;
    }

    public void setState(int state)
    {
        State = state;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }
}
