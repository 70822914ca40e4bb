/*
 * Keeps the user's profile and app settings as key-value pairs in the private SharedPreferences
 * file "user". Each method opens that file from the stored Context, edits one or more keys and
 * commits them with apply(), which writes asynchronously. No method needs another to have run
 * first. loginUser and registerUser seed the full set of keys, the other methods change one or two
 * keys afterwards, and the two badge methods read an integer counter and then write it back.
 */
package com.dorlara.pabepa.Sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlara.pabepa.Constant.ApplicationAccess;

public class User {

    /**
     * Name of the preferences file that every method here uses; changing it leaves data saved
     * under the old name unread by this class.
     */
    private static  final String userSharedReference = "user";

    private Context context;
    /**
     * Reassigned at the start of every method rather than cached, so it only holds the handle from
     * the latest call.
     */
    private SharedPreferences sharedPreferences;

    public User(Context context) {
        this.context = context;
    }

    /**
     * Resets the session along with the profile fields and invite code: badges go to 0, lat and
     * lon to empty strings, application to ApplicationAccess.waze and version to "2.1.0".
     */
    public void loginUser(String userName, String firstName, String lastName, String picture, String email ,String ivcode){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("logged-in",true);
        editor.putString("user_name",userName);
        editor.putString("first_name",firstName);
        editor.putString("last_name",lastName);
        editor.putString("picture",picture);
        editor.putString("email",email);
        editor.putBoolean("first",true);
        editor.putString("version","2.1.0");
        editor.putString("invitecode",ivcode);
        editor.putInt("notifbadge",0);
        editor.putInt("sharebadge",0);
        editor.putString("lat","");
        editor.putString("lon","");
        editor.putInt("application",ApplicationAccess.waze);

        editor.apply();

    }

    /**
     * Same reset as loginUser, except that picture and email are not written, so any earlier
     * values remain, and isFirstRun is set true with selectionRunTime at 1.
     */
    public void registerUser(String userName, String firstName, String lastName, String ivcode){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("logged-in",true);
        editor.putString("user_name",userName);
        editor.putString("first_name",firstName);
        editor.putString("last_name",lastName);
        editor.putBoolean("first",true);
        editor.putBoolean("isFirstRun",true);
        editor.putInt("selectionRunTime",1);
        editor.putString("version","2.1.0");
        editor.putString("invitecode",ivcode);
        editor.putInt("notifbadge",0);
        editor.putInt("sharebadge",0);
        editor.putString("lat","");
        editor.putString("lon","");
        editor.putInt("application",ApplicationAccess.waze);

        editor.apply();
    }

    public void changeName(String firstName , String lastName){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("last_name",lastName);
        editor.putString("first_name",firstName);

        editor.apply();
    }

    public void changeFirstTimeStatus(){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Sets "first" to true, the same value that loginUser and registerUser store.
        editor.putBoolean("first",true);

        editor.apply();
    }

    public void save_LatlonInSelectionActivity(String lat, String lon){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("lat",lat);
        editor.putString("lon",lon);

        editor.apply();
    }

    public void empty_LatlonInSelectionActivity(){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Empty strings, not removed keys, mark the coordinates as cleared, which matches the
        // values written at login.
        editor.putString("lat","");
        editor.putString("lon","");

        editor.apply();
    }

    public void runForMoreThanFirstTime(int times){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("selectionRunTime",times);

        editor.apply();
    }

    /**
     * true adds one to "notifbadge"; false subtracts one only when the count is not 0, so it never
     * goes below zero: 3 becomes 2, and 0 stays 0. A missing key reads as 0, so the first
     * increment stores 1.
     */
    public void changeNotifBadgeNum(boolean plusOrMinus ){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (plusOrMinus){
            int current = sharedPreferences.getInt("notifbadge",0);
            editor.putInt("notifbadge",current + 1);
        }else if (!(sharedPreferences.getInt("notifbadge",0) == 0)){
            int current = sharedPreferences.getInt("notifbadge",0);
            editor.putInt("notifbadge",current - 1);
        }

        editor.apply();
    }

    /**
     * Same rule as changeNotifBadgeNum, applied to "sharebadge": false on a count of 0 leaves it
     * at 0, and true on 0 stores 1.
     */
    public void changeShareBadgeNum(boolean plusOrMinus){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (plusOrMinus){
            int current = sharedPreferences.getInt("sharebadge",0);
            editor.putInt("sharebadge",current + 1);
        }else if (!(sharedPreferences.getInt("sharebadge",0) == 0)){
            int current = sharedPreferences.getInt("sharebadge",0);
            editor.putInt("sharebadge",current - 1);
        }

        editor.apply();
    }

    public void isNotFirstTime(){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("isFirstRun",false);

        editor.apply();
    }

    public void changeApplicationSelect(int value){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("application",value);

        editor.apply();
    }

    public void clearUser(){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the logged-in flag is cleared; profile, badges, coordinates and settings stay in
        // the file until the next loginUser or registerUser overwrites them.
        editor.putBoolean("logged-in",false);

        editor.apply();
    }

    public void setVersion(String version){
        sharedPreferences = this.context.getSharedPreferences(userSharedReference , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("version",version);

        editor.apply();
    }

}
