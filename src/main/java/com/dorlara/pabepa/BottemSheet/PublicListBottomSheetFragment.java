/*
 * Declares an empty bottom sheet dialog fragment with no members of its own.
 */
package com.dorlara.pabepa.BottemSheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PublicListBottomSheetFragment extends BottomSheetDialogFragment {
}
