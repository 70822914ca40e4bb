package com.dorlara.pabepa.Datamodel;

/**
 * It's Not Singleton Class!!!
 * Just for bring and set data of Login Module
 *
 */
public class Login {
    /**
     * Created once at class load and returned by getInstance, so every caller using it sees the
     * same login state. The implicit public constructor still allows separate instances, hence the
     * note above.
     */
    private static Login loginInstance=new Login();
    private String random;//خروجی اولیه
    private String UserName;//نام کاربری کاربر
    private String Email;//ایمیل کاربر (اختیاری)
    private String FirstName;//نام کاربر (اختیاری)
    private String LastName;//نام خانوادگی کاربر (اختیاری)
    private String InviteCode;//کد دعوتی که کاربر برای شروع فعالیت باید وارد کند
    private String DeviceId;//شناسه گوشی
    private String Picture;//عکس کاربر
    /**
     * This starts false, and every string field starts null, until the matching setter is called.
     */
    private boolean firstTime;

    public static Login getInstance(){ return loginInstance;}
    public String getDeviceId() {
        return DeviceId;
    }

    public boolean getFirstTime(){return firstTime;}

    public void setFirstTime(boolean isFirst){
        this.firstTime = isFirst;
    }
    public String getEmail() {
        return Email;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public String getLastName() {
        return LastName;
    }

    public String getPicture() {
        return Picture;
    }

    public String getRandom() {
        return random;
    }

    public String getUserName() {
        return UserName;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
