/*
 * Shows a bottom sheet with one row whose label reflects the current address type, and reports the
 * other type back when that row is tapped. The caller supplies the type and a ResultGetType
 * listener through the two-argument constructor. onCreateView sets the label from the type, and
 * the click handler reads that label back to choose which value to report.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

@SuppressLint("ValidFragment")
public class ShareAddressBottomSheet extends BottomSheetDialogFragment {


    int addressType;
    TextView addressTypeText;
    LinearLayout changeAddressLayout;
    ResultGetType resultListener = null;


    /**
     * Callback through which the tapped row hands back the chosen type, 1 or 2.
     */
    public interface ResultGetType {
        void onClickBottomSheetItem(int addressType);
    }

    public ShareAddressBottomSheet(int addressType, ResultGetType resultListener) {
        this.resultListener = resultListener;
        this.addressType = addressType;
    }

    public ShareAddressBottomSheet() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (resultListener == null) {
            dismiss();
            return null;
        }


        View v = inflater.inflate(R.layout.bottom_sheet_share_address, container, false);

        addressTypeText = v.findViewById(R.id.tvChangeAddressType);
        changeAddressLayout = v.findViewById(R.id.llChangeAddressType);
        // Only 1 and 2 set a label; any other value leaves whatever text the layout defines.
        switch (addressType) {
            case 1: {
                addressTypeText.setText("آدرس های ارسالی");
                break;
            }
            case 2: {
                addressTypeText.setText("آدرس های دریافتی");
                break;
            }

        }



        changeAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice rests on the shown text rather than on addressType. Type 1's label
                // reports 2, and any other text reports 1, so this string must match the case-1
                // text exactly. The click does not dismiss the sheet.
                if(addressTypeText.getText().toString().equals("آدرس های ارسالی")){
                    resultListener.onClickBottomSheetItem(2);
                }else {
                    resultListener.onClickBottomSheetItem(1);
                }
            }
        });




        return v;
    }
}
