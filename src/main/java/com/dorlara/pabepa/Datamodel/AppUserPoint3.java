/*
 * Holds a points reply: Gson fills the State code and a PointList of AppUserPoint entries; the
 * list has a getter and setter, state has neither.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data Model for AppUserPoint3 Service
 * and Contain State and PointList
 */
public class AppUserPoint3 {
    @SerializedName("State")
    private int state;
    @SerializedName("PointList")
    private List<AppUserPoint> PointList;

    public AppUserPoint3(){

    }

    public List<AppUserPoint> getPointList() {
        return PointList;
    }

    public void setPointList(List<AppUserPoint> pointList) {
        PointList = pointList;
    }
}
