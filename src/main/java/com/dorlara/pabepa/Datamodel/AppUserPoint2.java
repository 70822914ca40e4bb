/*
 * Holds a ranking reply: the State code plus two AppTopScore lists, one under TopScorer and one
 * under TopScorerMonthly, each filled by Gson from its own key.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * مدل داده سرویس کاربرانی که امتیاز بالاتری دارند و در بین از دیگران عضو پابپا محسوب می شوند
 */
public class AppUserPoint2 {
    @SerializedName("State")
    private int state;
    @SerializedName("TopScorer")
    private List<AppTopScore> TopScorer;
    /**
     * Read independently of TopScorer, so the same user may appear in both lists, and either list
     * is null when its key is absent.
     */
    @SerializedName("TopScorerMonthly")
    private List<AppTopScore> TopScorerMonthly;
    public AppUserPoint2(){

    }

    public int getState() {
        return state;
    }

    public List<AppTopScore> getTopScorer() {
        return TopScorer;
    }

    public List<AppTopScore> getTopScorerMonthly() {
        return TopScorerMonthly;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTopScorer(List<AppTopScore> topScorer) {
        TopScorer = topScorer;
    }

    public void setTopScorerMonthly(List<AppTopScore> topScorerMonthly) {
        TopScorerMonthly = topScorerMonthly;
    }
}
