/*
 * Gson response holding the "State" code and a list of Message under "InboxList". The list is null
 * when the key is absent.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInbox
{
    @SerializedName("State")
    private int State;

    @SerializedName("InboxList")
    private List<Message> InboxList;

    public List<Message> getInboxList()
    {
        return InboxList;
    }

    public int getState()
    {
        return State;
    }

    public void setInboxList(List<Message> inboxList)
    {
        InboxList = inboxList;
    }

    public void setState(int state)
    {
        State = state;
    }
}
