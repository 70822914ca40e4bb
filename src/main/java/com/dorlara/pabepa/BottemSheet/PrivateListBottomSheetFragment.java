/*
 * Declares an empty bottom sheet dialog fragment that has only a no-argument constructor and no
 * view of its own.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

@SuppressLint("ValidFragment")
public class PrivateListBottomSheetFragment extends BottomSheetDialogFragment {
    @SuppressLint("ValidFragment")
    public PrivateListBottomSheetFragment(){

    }
}
