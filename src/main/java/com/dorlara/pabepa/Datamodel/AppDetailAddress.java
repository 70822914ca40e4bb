/*
 * Gson response wrapping a single MyAddress under "DetailInfo" with a "State" code. A missing
 * "DetailInfo" key leaves it null.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class AppDetailAddress
{
    @SerializedName("DetailInfo")
    private MyAddress DetailInfo;

    @SerializedName("State")
    private int State;

    public MyAddress getDetailInfo()
    {
        return DetailInfo;
    }

    public void setDetailInfo(MyAddress detailInfo)
    {
        DetailInfo = detailInfo;
    }

    public int getState()
    {
        return State;
    }

    public void setState(int state)
    {
        State = state;
    }
}
