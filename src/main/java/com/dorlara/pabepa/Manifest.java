/*
 * Holds the app's custom MAPS_RECEIVE permission name as a constant.
 */
package com.dorlara.pabepa;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.dorlara.pabepa.permission.MAPS_RECEIVE";
  }
}
