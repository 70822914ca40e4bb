/*
 * Represents one point entry, such as an item of AppUserPoint3's PointList, read by Gson from the
 * Code, UserName, Score, Type, Title and CDate keys; the setters let code build or change entries
 * too.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Data Model for AppUserPoint Service
 * and Contain Data set to user like Description
 * and Point value and Type
 */
public class AppUserPoint {
    @SerializedName("Code")
    private long Code;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("Score")
    private int Score;
    @SerializedName("Type")
    private byte Type;
    @SerializedName("Title")
    private String Title;
    /**
     * CDate is kept as the server sent it, with no date parsing.
     */
    @SerializedName("CDate")
    private String CDate;
    private int type_view=0;

    public AppUserPoint(){

    }

    public String getCDate() {
        return CDate;
    }

    public long getCode() {
        return Code;
    }

    public int getScore() {
        return Score;
    }

    public String getTitle() {
        return Title;
    }

    public byte getType() {
        return Type;
    }

    public int getType_view() {
        return type_view;
    }

    public String getUserName() {
        return UserName;
    }

    public void setCDate(String CDate) {
        this.CDate = CDate;
    }

    public void setCode(long code) {
        Code = code;
    }

    public void setScore(int score) {
        Score = score;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(byte type) {
        Type = type;
    }

    public void setType_view(int type_view) {
        this.type_view = type_view;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
