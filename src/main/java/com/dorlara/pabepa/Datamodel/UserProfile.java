/*
 * Holds a user's profile as parsed by Gson, mapping each key named in @SerializedName to a private
 * field. Every field has one getter that returns it unchanged and one setter that replaces it. No
 * field has an initializer, so a key missing from the JSON leaves a string field null and a
 * numeric field 0, and callers must handle those defaults.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("UserName")
    private String UserName;
    /**
     * BirthDate is kept as the raw string received; nothing here parses it into a date type or
     * checks its format.
     */
    @SerializedName("BirthDate")
    private String BirthDate;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("Father")
    private String Father;
    @SerializedName("v")
    private int Job;
    @SerializedName("InviteCode")
    private String InviteCode;
    @SerializedName("Picture")
    private String Picture;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Grade")
    private String Grade;
    @SerializedName("Address")
    private String Address;
    @SerializedName("Tel")
    private String Tel;
    /**
     * Gender and Active are plain integers stored as sent, with no range check or mapping in this
     * class.
     */
    @SerializedName("Gender")
    private int Gender;
    /**
     * Coordinates stay as text exactly as received and are returned unparsed, unlike MyAddress,
     * whose getters parse them into Double.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("Active")
    private int Active;

    public int getActive(){
        return Active;
    }

    public String getAddress(){
        return Address;
    }

    public String getBirthDate(){
        return BirthDate;
    }

    public String getEmail(){
        return Email;
    }

    public String getFather(){
        return Father;
    }

    public String getFirstName(){
        return FirstName;
    }

    public int getGender(){
        return Gender;
    }

    public String getGrade(){
        return Grade;
    }

    public String getInviteCode(){
        return InviteCode;
    }

    public int getJob(){
        return Job;
    }

    public String getLastName(){
        return LastName;
    }

    public String getLatitude(){
        return Latitude;
    }

    public String getLongitude(){
        return Longitude;
    }

    public String getMobile(){
        return Mobile;
    }

    public String getPicture(){
        return Picture;
    }

    public String getTel(){
        return Tel;
    }

    public String getUserName(){
        return UserName;
    }

    /**
     * Each setter only assigns the value. No trimming, format check or null check is applied, so
     * values such as Email or Mobile are stored exactly as given.
     */
    public void setActive(int active) {
        Active = active;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFather(String father) {
        Father = father;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public void setJob(int job) {
        Job = job;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
