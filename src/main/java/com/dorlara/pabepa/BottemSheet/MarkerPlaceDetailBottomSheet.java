/*
 * Empty bottom-sheet fragment type with no members, views or behavior of its own.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

@SuppressLint("ValidFragment")
public class MarkerPlaceDetailBottomSheet extends BottomSheetDialogFragment {
}
