/*
 * Static int constants 1 to 6, one per name, for other code to compare against or pass instead of
 * bare numbers.
 */
package com.dorlara.pabepa.Constant;

public class ApplicationAccess {
    public final static int waze = 1;
    public final static int gmap = 2;
    public final static int neshan = 3;
    public final static int balad = 4;
    public final static int snapp = 5;
    public final static int tapsi = 6;

}
