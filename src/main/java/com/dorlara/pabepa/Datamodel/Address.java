/*
 * Holds one address record that is filled from server JSON, edited through setters and passed
 * between Android components as a Parcelable. Several loadJson methods each read a different JSON
 * shape. loadJson and loadPublicAddressJson decrypt Address, UserName and the coordinates with
 * SecurityManager and a key read from resources; the other loaders read plain values. Each loader
 * overwrites only the keys it reads, so every other field keeps its default or earlier value.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.dorlara.pabepa.Datamodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorlara.pabepa.Helper.SecurityManager;
import com.dorlara.pabepa.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Parcelable
{
    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray allocates an empty typed array.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>()
    {
        @Override
        public Address createFromParcel(Parcel in)
        {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size)
        {
            return new Address[size];
        }
    };
    /**
     * All start at 0 and are changed only by the loaders that read their keys, by setters or by
     * unparcelling.
     */
    private int AddressCode = 0, CategoryCode = 0, ParentCode = 0, AddressType = 0, Priority = 0, ResultType = 0, ShareAddressCode = 0,
            Score = 0;
    private String Title = "", Address = "", ContactNo = "", UserName = "", CDate = "", Picture = "", UserTitle = "", Sender = "", CategoryTitle = "";
    /**
     * Boxed so they can be null. The parcel code writes a presence byte ahead of each one to carry
     * that null across.
     */
    private Double Longitude, Latitude;
    /**
     * Its scale depends on the loader. loadJson and loadJsonNearest divide values of 1000 or more
     * by 1000, while loadPublicAddressJson stores the number as received.
     */
    private double Distance = 0;
    /**
     * RegisterInRabia starts true, unlike the other flags. Among the loaders, only
     * loadPublicAddressJson sets it, from the "IsRegistered" key.
     */
    private boolean IsConfirmed = false, RegisterInRabia = true, CanSave = false, ShowName = false, ShowNumber = false, isAdd = false, Viewed =
            false;
    /**
     * Reset to 0 by loadJson and loadJsonMark. Otherwise it changes only through setType_view or
     * the parcel.
     */
    private int type_view = 0;

    /**
     * Sets both coordinates to 0.0 rather than null, so a fresh instance unboxes without a
     * NullPointerException.
     */
    public Address()
    {
        Longitude = Latitude = (double) 0;
    }

    /**
     * Sets only the listed fields; the rest keep their initializer defaults. The double arguments
     * are autoboxed into the Double fields.
     */
    private Address(int addressCode, String title, String address, String contactNo, int categoryCode, int parentCode, String userName,
                    String picture, double latitude, double longitude, int addressType)
    {
        AddressCode = addressCode;
        Title = title;
        Address = address;
        ContactNo = contactNo;
        CategoryCode = categoryCode;
        ParentCode = parentCode;
        UserName = userName;
        Picture = picture;
        Latitude = latitude;
        Longitude = longitude;
        AddressType = addressType;
    }


    /**
     * Reads in exactly the order writeToParcel writes, so a field added to or moved in one method
     * must change in the other too. A boolean comes back as true for any nonzero byte.
     */
    protected Address(Parcel in)
    {
        AddressCode = in.readInt();
        Title = in.readString();
        Address = in.readString();
        ContactNo = in.readString();
        CategoryCode = in.readInt();
        ParentCode = in.readInt();
        UserName = in.readString();
        CDate = in.readString();
        Picture = in.readString();
        // A leading byte of 0 means writeToParcel saw null and wrote no double after it.
        if (in.readByte() == 0)
        {
            Latitude = null;
        }
        else
        {
            Latitude = in.readDouble();
        }
        if (in.readByte() == 0)
        {
            Longitude = null;
        }
        else
        {
            Longitude = in.readDouble();
        }
        AddressType = in.readInt();
        Distance = in.readDouble();
        IsConfirmed = in.readByte() != 0;
        type_view = in.readInt();
        Priority = in.readInt();
        RegisterInRabia = in.readByte() != 0;
        ResultType = in.readInt();
        ShareAddressCode = in.readInt();
        CanSave = in.readByte() != 0;
        UserTitle = in.readString();
        Sender = in.readString();
        CategoryTitle = in.readString();
        ShowName = in.readByte() != 0;
        ShowNumber = in.readByte() != 0;
        Score = in.readInt();
        isAdd = in.readByte() != 0;
        Viewed = in.readByte() != 0;
    }

    public String getAddress()
    {
        return Address;
    }

    public int getAddressCode()
    {
        return AddressCode;
    }

    public int getAddressType()
    {
        return AddressType;
    }

    public String getCDate()
    {
        return CDate;
    }

    public int getCategoryCode()
    {
        return CategoryCode;
    }

    public String getCategoryTitle()
    {
        return CategoryTitle;
    }

    public String getContactNo()
    {
        return ContactNo;
    }

    public double getDistance()
    {
        return Distance;
    }

    /**
     * Returns the boxed value; unboxing it into a double throws NullPointerException when it is
     * null.
     */
    public Double getLatitude()
    {
        return Latitude;
    }

    public Double getLongitude()
    {
        return Longitude;
    }

    public int getParentCode()
    {
        return ParentCode;
    }

    public String getPicture()
    {
        return Picture;
    }

    public int getPriority()
    {
        return Priority;
    }

    /**
     * Returns the same field as isRegisterInRabia.
     */
    public boolean getRegisterInRabia()
    {
        return RegisterInRabia;
    }

    public int getResultType()
    {
        return ResultType;
    }

    public int getScore()
    {
        return Score;
    }

    public String getSender()
    {
        return Sender;
    }

    public int getShareAddressCode()
    {
        return ShareAddressCode;
    }

    public String getTitle()
    {
        return Title;
    }

    public int getType_view()
    {
        return type_view;
    }

    public String getUserName()
    {
        return UserName;
    }

    public String getUserTitle()
    {
        return UserTitle;
    }

    public boolean isAdd()
    {
        return isAdd;
    }

    public boolean isCanSave()
    {
        return CanSave;
    }

    public boolean isConfirmed()
    {
        return IsConfirmed;
    }

    public boolean isRegisterInRabia()
    {
        return RegisterInRabia;
    }

    public boolean isShowName()
    {
        return ShowName;
    }

    public boolean isShowNumber()
    {
        return ShowNumber;
    }

    public boolean isViewed()
    {
        return Viewed;
    }

    /**
     * Needs context only to read R.string.encrypt_key for the four encrypted fields. If a key is
     * missing or has the wrong type, the JSONException is printed and the method returns, leaving
     * earlier keys applied and later ones unchanged.
     */
    public void loadJson(JSONObject jsonObject, Context context)
    {
        try
        {
            AddressCode = jsonObject.getInt("AddressCode");
            Title = jsonObject.getString("Title");
            ContactNo = jsonObject.getString("ContactNo");
            CategoryCode = jsonObject.getInt("CategoryCode");
            ParentCode = jsonObject.getInt("ParentCode");
            Address = SecurityManager.decryptString(jsonObject.getString("Address"), context.getString(R.string.encrypt_key));
            UserName = SecurityManager.decryptString(jsonObject.getString("UserName"), context.getString(R.string.encrypt_key));
            // The decrypted text is parsed with Double.valueOf. A NumberFormatException is not a
            // JSONException, so it is not caught here and reaches the caller.
            Latitude = Double.valueOf(SecurityManager.decryptString(jsonObject.getString("Latitude"), context.getString(R.string.encrypt_key)));
            Longitude = Double.valueOf(SecurityManager.decryptString(jsonObject.getString("Longitude"), context.getString(R.string.encrypt_key)));
            AddressType = jsonObject.getInt("AddressType");
            Picture = jsonObject.getString("Picture");
            IsConfirmed = jsonObject.getBoolean("IsConfirmed");
            CDate = jsonObject.getString("CDate");
            ResultType = jsonObject.getInt("ResultType");
            CategoryTitle = jsonObject.getString("CategoryTitle");
            // Example: 850 is stored as 850.0, while 2500 becomes 2500 / 1000 = 2.5. The cast to
            // double keeps the fraction that integer division would drop.
            if (jsonObject.getInt("Distance") < 1000)
                Distance = jsonObject.getInt("Distance");
            else
                Distance = (double) jsonObject.getInt("Distance") / 1000;
            type_view = 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same core fields as loadJson, but read as plain JSON values. It also reads Priority and does
     * not touch Distance, CDate or ResultType.
     */
    public void loadJsonMark(JSONObject jsonObject)
    {
        try
        {
            AddressCode = jsonObject.getInt("AddressCode");
            Priority = jsonObject.getInt("Priority");
            Title = jsonObject.getString("Title");
            Address = jsonObject.getString("Address");
            ContactNo = jsonObject.getString("ContactNo");
            CategoryCode = jsonObject.getInt("CategoryCode");
            ParentCode = jsonObject.getInt("ParentCode");
            UserName = jsonObject.getString("UserName");
            Latitude = jsonObject.getDouble("Latitude");
            Longitude = jsonObject.getDouble("Longitude");
            AddressType = jsonObject.getInt("AddressType");
            Picture = jsonObject.getString("Picture");
            IsConfirmed = jsonObject.getBoolean("IsConfirmed");
            CategoryTitle = jsonObject.getString("CategoryTitle");
            type_view = 0;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plain-text variant that scales Distance like loadJson. Unlike loadJson and loadJsonMark, it
     * leaves type_view unchanged.
     */
    public void loadJsonNearest(JSONObject jsonObject)
    {
        try
        {
            AddressCode = jsonObject.getInt("AddressCode");
            Title = jsonObject.getString("Title");
            Address = jsonObject.getString("Address");
            ContactNo = jsonObject.getString("ContactNo");
            CategoryCode = jsonObject.getInt("CategoryCode");
            ParentCode = jsonObject.getInt("ParentCode");
            UserName = jsonObject.getString("UserName");
            Latitude = jsonObject.getDouble("Latitude");
            Longitude = jsonObject.getDouble("Longitude");
            AddressType = jsonObject.getInt("AddressType");
            IsConfirmed = jsonObject.getBoolean("IsConfirmed");
            Picture = jsonObject.getString("Picture");
            CategoryTitle = jsonObject.getString("CategoryTitle");
            if (jsonObject.getInt("Distance") < 1000)
                Distance = jsonObject.getInt("Distance");
            else
                Distance = (double) jsonObject.getInt("Distance") / 1000;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts the same four fields as loadJson but keeps Distance unscaled via getDouble. It also
     * reads the sharing flags and Sender, and maps "IsRegistered" to RegisterInRabia.
     */
    public void loadPublicAddressJson(JSONObject jsonObject, Context context)
    {
        try
        {
            AddressCode = jsonObject.getInt("AddressCode");
            Title = jsonObject.getString("Title");
            ContactNo = jsonObject.getString("ContactNo");
            AddressType = jsonObject.getInt("AddressType");
            CategoryCode = jsonObject.getInt("CategoryCode");
            ParentCode = jsonObject.getInt("ParentCode");
            Picture = jsonObject.getString("Picture");
            Address = SecurityManager.decryptString(jsonObject.getString("Address"), context.getString(R.string.encrypt_key));
            UserName = SecurityManager.decryptString(jsonObject.getString("UserName"), context.getString(R.string.encrypt_key));
            Latitude = Double.valueOf(SecurityManager.decryptString(jsonObject.getString("Latitude"), context.getString(R.string.encrypt_key)));
            Longitude = Double.valueOf(SecurityManager.decryptString(jsonObject.getString("Longitude"), context.getString(R.string.encrypt_key)));
            Distance = jsonObject.getDouble("Distance");
            IsConfirmed = jsonObject.getBoolean("IsConfirmed");
            CDate = jsonObject.getString("CDate");
            ResultType = jsonObject.getInt("ResultType");
            CanSave = jsonObject.getBoolean("CanSave");
            UserTitle = jsonObject.getString("UserTitle");
            ShowName = jsonObject.getBoolean("ShowName");
            ShowNumber = jsonObject.getBoolean("ShowNumber");
            Sender = jsonObject.getString("Sender");
            RegisterInRabia = jsonObject.getBoolean("IsRegistered");
            CategoryTitle = jsonObject.getString("CategoryTitle");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads only Title, CDate and Score; every other field keeps its current value.
     */
    public void loadScore(JSONObject jsonObject)
    {
        try
        {
            Title = jsonObject.getString("Title");
            CDate = jsonObject.getString("CDate");
            Score = jsonObject.getInt("Score");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plain-text loader that, alone among the loaders, reads ShareAddressCode and Viewed. It
     * leaves Distance, CDate and type_view untouched.
     */
    public void loadSendAddressJson(JSONObject jsonObject)
    {
        try
        {
            AddressCode = jsonObject.getInt("AddressCode");
            Title = jsonObject.getString("Title");
            Address = jsonObject.getString("Address");
            ContactNo = jsonObject.getString("ContactNo");
            CategoryCode = jsonObject.getInt("CategoryCode");
            ParentCode = jsonObject.getInt("ParentCode");
            UserName = jsonObject.getString("UserName");
            Latitude = jsonObject.getDouble("Latitude");
            Longitude = jsonObject.getDouble("Longitude");
            AddressType = jsonObject.getInt("AddressType");
            Picture = jsonObject.getString("Picture");
            CanSave = jsonObject.getBoolean("CanSave");
            UserTitle = jsonObject.getString("UserTitle");
            ShowName = jsonObject.getBoolean("ShowName");
            ShowNumber = jsonObject.getBoolean("ShowNumber");
            Sender = jsonObject.getString("Sender");
            ShareAddressCode = jsonObject.getInt("ShareAddressCode");
            CategoryTitle = jsonObject.getString("CategoryTitle");
            IsConfirmed = jsonObject.getBoolean("IsConfirmed");
            Viewed = jsonObject.getBoolean("Viewed");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setAdd(boolean add)
    {
        isAdd = add;
    }

    public void setAddress(String address)
    {
        Address = address;
    }

    public void setAddressCode(int addressCode)
    {
        AddressCode = addressCode;
    }

    public void setAddressType(int addressType)
    {
        AddressType = addressType;
    }

    public void setCDate(String CDate)
    {
        this.CDate = CDate;
    }

    public void setCanSave(boolean canSave)
    {
        CanSave = canSave;
    }

    public void setCategoryCode(int categoryCode)
    {
        CategoryCode = categoryCode;
    }

    public void setCategoryTitle(String categoryTitle)
    {
        CategoryTitle = categoryTitle;
    }

    public void setConfirmed(boolean confirmed)
    {
        IsConfirmed = confirmed;
    }

    public void setContactNo(String contactNo)
    {
        ContactNo = contactNo;
    }

    public void setDistance(double distance)
    {
        Distance = distance;
    }

    public void setLatitude(Double latitude)
    {
        Latitude = latitude;
    }

    public void setLongitude(Double longitude)
    {
        Longitude = longitude;
    }

    public void setParentCode(int parentCode)
    {
        ParentCode = parentCode;
    }

    public void setPicture(String picture)
    {
        Picture = picture;
    }

    public void setPriority(int priority)
    {
        Priority = priority;
    }

    public void setRegisterInRabia(boolean registerInRabia)
    {
        RegisterInRabia = registerInRabia;
    }

    public void setResultType(int resultType)
    {
        ResultType = resultType;
    }

    public void setScore(int score)
    {
        Score = score;
    }

    public void setSender(String sender)
    {
        Sender = sender;
    }

    public void setShareAddressCode(int shareAddressCode)
    {
        ShareAddressCode = shareAddressCode;
    }

    public void setShowName(boolean showName)
    {
        ShowName = showName;
    }

    public void setShowNumber(boolean showNumber)
    {
        ShowNumber = showNumber;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public void setType_view(int type_view)
    {
        this.type_view = type_view;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public void setUserTitle(String userTitle)
    {
        UserTitle = userTitle;
    }

    public void setViewed(boolean viewed)
    {
        Viewed = viewed;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order here is the wire format that the Parcel constructor reads back, one value per
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(AddressCode);
        dest.writeString(Title);
        dest.writeString(Address);
        dest.writeString(ContactNo);
        dest.writeInt(CategoryCode);
        dest.writeInt(ParentCode);
        dest.writeString(UserName);
        dest.writeString(CDate);
        dest.writeString(Picture);
        // Writes a presence byte: 0 for null with nothing after it, or 1 followed by the double.
        if (Latitude == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeDouble(Latitude);
        }
        if (Longitude == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeDouble(Longitude);
        }
        dest.writeInt(AddressType);
        dest.writeDouble(Distance);
        dest.writeByte((byte) (IsConfirmed ? 1 : 0));
        dest.writeInt(type_view);
        dest.writeInt(Priority);
        dest.writeByte((byte) (RegisterInRabia ? 1 : 0));
        dest.writeInt(ResultType);
        dest.writeInt(ShareAddressCode);
        dest.writeByte((byte) (CanSave ? 1 : 0));
        dest.writeString(UserTitle);
        dest.writeString(Sender);
        dest.writeString(CategoryTitle);
        dest.writeByte((byte) (ShowName ? 1 : 0));
        dest.writeByte((byte) (ShowNumber ? 1 : 0));
        dest.writeInt(Score);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeByte((byte) (Viewed ? 1 : 0));
    }
}
