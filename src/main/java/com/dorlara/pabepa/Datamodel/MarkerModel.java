/*
 * Stores a map point's latitude, longitude and title, fixed at construction. The Double arguments
 * are unboxed into primitives, so passing null for either throws NullPointerException.
 */
package com.dorlara.pabepa.Datamodel;

public class MarkerModel {
    double latitude;
    double longitude;
    String title;

    public MarkerModel(Double la,Double lon,String title){
        this.title=title;
        this.latitude=la;
        this.longitude=lon;
    }
    public double getLatitude(){
        return latitude;
    }
    public double getLongitude(){
        return longitude;
    }
    public String getTitle(){
        return title;
    }
}
