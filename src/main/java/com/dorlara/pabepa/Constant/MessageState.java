/*
 * Static message-state codes 1 to 4, distinct so callers can switch on them.
 */
package com.dorlara.pabepa.Constant;

public class MessageState {
    public static final int Receive_Share_Address = 1;
    public static final int Confirmed_Address_By_Admin = 2;
    public static final int Comment = 3;
    public static final int Chat_Rabak = 4;

}
