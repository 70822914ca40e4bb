/*
 * Carries one inbox message between the JSON reply, the screens and Android Parcels. loadJsonInbox
 * fills the fields from a JSON item and derives messageType from Type and Sender, while
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order. AddressCode is
 * prefixed by a presence byte so that a null survives the trip, and CREATOR lets Intents and
 * Bundles rebuild the object from that stream.
 */
package com.dorlara.pabepa.Datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All Message Data in Inbox
 *
 */
public class Message implements Parcelable{
    /**
     * InboxCode is written to the Parcel first, so it must stay the first value read back.
     */
    private long InboxCode;
    private String Sender;//ارسال کننده
    private String Receiver;//گیرنده
    /**
     * A boxed Long, so a message with no address can hold null; both the JSON loader and the
     * Parcel code keep that null rather than turning it into 0.
     */
    private Long AddressCode;//کد آدرس
    private int Type;//نوع پیام
    private String Subject;//موضوع
    private String Content;//متن پیام
    private String FileLink;//لینک فایل
    private boolean Viewed;//اگر مشاهده کرده
    private String CDate;//تاریخ ایجاد
    /**
     * نوع پیام از لحاظ فرستنده
     * 0= شخص فرستنده
     * 1= سیستم
     */
    private int messageType;

    public Message(){

    }
    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read and yields wrong values.
     */
    public Message(Parcel in) {
        InboxCode = in.readLong();
        Sender = in.readString();
        Receiver = in.readString();
        // A 0 flag byte means no address follows, so no long is read; with flag 1 the next long is
        // the code.
        AddressCode = in.readByte() == 0 ? null : in.readLong();
        Type = in.readInt();
        Subject = in.readString();
        Content = in.readString();
        FileLink = in.readString();
        Viewed = in.readByte() != 0;
        CDate = in.readString();
        messageType = in.readInt();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Long getAddressCode() {
        return AddressCode;
    }

    public String getCDate() {
        return CDate;
    }

    public String getContent() {
        return Content;
    }

    public String getFileLink() {
        return FileLink;
    }

    public long getInboxCode() {
        return InboxCode;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getReceiver() {
        return Receiver;
    }

    public String getSender() {
        return Sender;
    }

    public String getSubject() {
        return Subject;
    }

    public int getType() {
        return Type;
    }

    public boolean isViewed() {
        return Viewed;
    }

    public void setAddressCode(Long addressCode) {
        AddressCode = addressCode;
    }

    public void setCDate(String CDate) {
        this.CDate = CDate;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setFileLink(String fileLink) {
        FileLink = fileLink;
    }

    public void setInboxCode(long inboxCode) {
        InboxCode = inboxCode;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setViewed(boolean viewed) {
        Viewed = viewed;
    }

    /**
     * Fills fields from one inbox JSON item. Keys are read in order, and a missing or mistyped key
     * stops the rest. The exception is only printed, leaving later fields and messageType as they
     * were. A null or missing AddressCode (a message about no address) is kept as null.
     */
    public void loadJsonInbox(JSONObject jsonObject){
        try {
            InboxCode=jsonObject.getLong("InboxCode");
            Sender = jsonObject.getString("Sender");
            Receiver = jsonObject.getString("Receiver");
            Type = jsonObject.getInt("Type");
            Subject = jsonObject.getString("Subject");
            Content = jsonObject.getString("Content");
            FileLink = jsonObject.getString("FileLink");
            Viewed = jsonObject.getBoolean("Viewed");
            CDate = jsonObject.getString("CDate");
            AddressCode = jsonObject.isNull("AddressCode") ? null : jsonObject.getLong("AddressCode");
            Viewed = jsonObject.getBoolean("Viewed");
            // messageType becomes 1 only for Type 3 sent by "admin": Type 3 from "admin" gives 1,
            // while Type 3 from any other sender, or Type 2 from "admin", gives 0. The comparison
            // is case-sensitive.
            if (getType()==3 && getSender().equals("admin")){
                setMessageType(1);
            }else {
                setMessageType(0);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(InboxCode);
        dest.writeString(Sender);
        dest.writeString(Receiver);
        // Writes a presence byte before the optional code so the reader knows whether a long
        // follows; null writes just 0, and 42 writes 1 then 42.
        if (AddressCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(AddressCode);
        }
        dest.writeInt(Type);
        dest.writeString(Subject);
        dest.writeString(Content);
        dest.writeString(FileLink);
        dest.writeByte((byte) (Viewed ? 1 : 0));
        dest.writeString(CDate);
        dest.writeInt(messageType);
    }
}
