/*
 * Holds one layout and seven chip views as package-private fields for its view binding to fill.
 * With no onCreate of its own, it inflates no layout and attaches nothing to the chips.
 */
package com.dorlara.pabepa.Activity;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.dorlara.pabepa.R;
import com.pchmn.materialchips.ChipView;

/**
 * Target of ChipExamplesActivity_ViewBinding: only the fields that binding assigns. Nothing starts
 * this screen.
 */
public class ChipExamplesActivity extends AppCompatActivity {

    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.chip1)
    ChipView mChip1;
    @BindView(R.id.chip2)
    ChipView mChip2;
    @BindView(R.id.chip3)
    ChipView mChip3;
    @BindView(R.id.chip4)
    ChipView mChip4;
    @BindView(R.id.chip5)
    ChipView mChip5;
    @BindView(R.id.chip6)
    ChipView mChip6;
    @BindView(R.id.chip7)
    ChipView mChip7;
}
