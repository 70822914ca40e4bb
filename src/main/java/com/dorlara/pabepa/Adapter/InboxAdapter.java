/*
 * Declares InboxAdapter as an empty class with no members.
 */
package com.dorlara.pabepa.Adapter;

public class InboxAdapter {
}
