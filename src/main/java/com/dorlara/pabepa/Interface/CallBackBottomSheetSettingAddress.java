/*
 * Single-method callback that passes an int position to its implementer through setState.
 */
package com.dorlara.pabepa.Interface;

public interface CallBackBottomSheetSettingAddress {
    void setState(int position);
}
