/*
 * Describes one category or job entry for addresses, filled either by Gson through the
 * @SerializedName keys or by loadJson from a JSONObject, and passed between screens as a
 * Parcelable. writeToParcel and the protected Parcel constructor move the six fields in one fixed
 * order, booleans as single bytes, and CREATOR rebuilds instances from that stream. Until data
 * arrives, codes are 0, strings are empty and both flags are true.
 */
package com.dorlara.pabepa.Datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is for Address's Category Data Model
 * scheme and Parcelable for pass by Intent
 */
public class Category implements Parcelable{
    @SerializedName("ParentCode")
    private int ParentCode=0;
    @SerializedName("CategoryCode")
    private int CategoryCode = 0;
    @SerializedName("Title")
    private String Title = "";
    @SerializedName("Picture")
    private String Picture = "";
    @SerializedName("IsActive")
    private boolean IsActive = true;
    /**
     * مشخص می کند که آیا این داده مربوط به رسته بندی است یا مربوط به یک شغل خاص
     */
    @SerializedName("isCategory")
    private boolean isCategory = true;

    public Category(){

    }

    /**
     * Reads the six fields in the order writeToParcel writes them; a change to one method must be
     * mirrored in the other, or every later field reads shifted data.
     */
    protected Category(Parcel in) {
        ParentCode = in.readInt();
        CategoryCode = in.readInt();
        Title = in.readString();
        Picture = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        IsActive = in.readByte() != 0;
        isCategory = in.readByte() != 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getCategoryCode() {
        return CategoryCode;
    }

    public int getParentCode() {
        return ParentCode;
    }

    public String getPicture() {
        return Picture;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isActive() {
        return IsActive;
    }
    public boolean isCategory(){return isCategory;}

    public void setActive(boolean active) {
        IsActive = active;
    }
    public void setCategory(boolean category){
        this.isCategory = category;
    }

    public void setCategoryCode(int categoryCode) {
        CategoryCode = categoryCode;
    }

    public void setParentCode(int parentCode) {
        ParentCode = parentCode;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Reads the five server keys in order and takes the category flag from the caller, not from
     * the JSON; if a key is missing or mistyped, the JSONException is only printed, the remaining
     * fields keep their earlier values and setCategory is never reached.
     */
    public void loadJson(JSONObject jsonObject,boolean isCategory){
        try {
            ParentCode = jsonObject.getInt("ParentCode");
            CategoryCode = jsonObject.getInt("CategoryCode");
            Title = jsonObject.getString("Title");
            Picture = jsonObject.getString("Picture");
            IsActive = jsonObject.getBoolean("IsActive");
            setCategory(isCategory);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ParentCode);
        dest.writeInt(CategoryCode);
        dest.writeString(Title);
        dest.writeString(Picture);
        dest.writeByte((byte) (IsActive ? 1 : 0));
        dest.writeByte((byte) (isCategory ? 1 : 0));
    }
}
