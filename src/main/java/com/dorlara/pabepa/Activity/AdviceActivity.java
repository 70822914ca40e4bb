/*
 * Declares the advice screen's back image, send button and text field as package-private fields
 * for the generated binding to assign; with no onCreate here, it sets no layout and handles no
 * clicks.
 */
package com.dorlara.pabepa.Activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.dorlara.pabepa.R;

/**
 * Target of AdviceActivity_ViewBinding: only the fields that binding assigns. Nothing starts this
 * screen.
 */
public class AdviceActivity extends AppCompatActivity {

    @BindView(R.id.ivpvbackadvice)
    ImageView imageViewback;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.etadviceAdviceActivity)
    EditText etadviceAdviceActivity;
}
