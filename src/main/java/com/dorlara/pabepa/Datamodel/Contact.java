/*
 * Holds one contact's name and phone number as plain strings, with no checks; setname replaces
 * only the name, and setdata sets both in one call, just as the two separate setters would.
 */
package com.dorlara.pabepa.Datamodel;

public class Contact {
    private String ContactName;
    private String ContactTell;

    public Contact() {
    }

    public String getContactName() {
        return ContactName;
    }

    public String getContactTell() {
        return ContactTell;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public void setContactTell(String contactTell) {
        ContactTell = contactTell;
    }

    public void setname(String name){
        this.ContactName=name;

    }
    public void setdata(String name,String Tell){
        this.ContactName = name;
        this.ContactTell=Tell;

    }
}
