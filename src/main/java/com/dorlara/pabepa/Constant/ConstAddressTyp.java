/*
 * Address type codes 1 to 5 plus 100, as static constants; all values are distinct, so each can be
 * a switch case.
 */
package com.dorlara.pabepa.Constant;

public class ConstAddressTyp {
    public static final int PrivateAdr = 1;
    public static final int PublicAdr = 2;
    public static final int ShareAdr = 3;
    public static final int NearAdr = 4;
    public static final int MarkAdr = 5;
    public static final int ServiceNearestAddress = 100;
}
