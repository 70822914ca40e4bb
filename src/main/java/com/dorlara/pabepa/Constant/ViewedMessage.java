/*
 * Two distinct static codes, 1 and 2, for callers to switch on.
 */
package com.dorlara.pabepa.Constant;

public class ViewedMessage {
    public static final int changeViewMessageBox = 1;
    public static final int changeViewShareAdr = 2;
}
