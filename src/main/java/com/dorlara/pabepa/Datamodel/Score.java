/*
 * Holds one user's score entry with public fields that start as empty strings and zeros, filled
 * one key at a time from a JSON object by loadJson.
 */
package com.dorlara.pabepa.Datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class Score {

    public String UserName = "";
    public String UserTitle = "";
    public int AddressQty = 0;
    public String Picture = "";
    public int UserPoint = 0;

    public void loadJson(JSONObject Json)
    {
        try
        {
            // A missing key or wrong type stops loading there, leaving later fields at their
            // previous values; the exception is only printed.
            UserName = Json.getString("UserName");
            UserTitle = Json.getString("UserTitle");
            AddressQty = Json.getInt("AddressQty");
            Picture = Json.getString("Picture");
            UserPoint = Json.getInt("UserPoint");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
