/*
 * A plain bean: the no-argument constructor leaves code and icon at 0 and title null until the
 * setters fill them.
 */
package com.dorlara.pabepa.Datamodel;

/**
 * A default picture a private address can take: its code, its drawable and its title.
 */
public class Default {
    private int code;
    private int icon;
    private String title;

    public Default() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
