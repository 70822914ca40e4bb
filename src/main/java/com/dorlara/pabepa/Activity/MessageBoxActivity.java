package com.dorlara.pabepa.Activity;

import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.dorlara.pabepa.R;

/**
 * Target of MessageBoxActivity_ViewBinding: only the field that binding assigns. Nothing starts
 * this screen; the message box runs as Fragment/MessageBoxFragment.
 */
public class MessageBoxActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_back)
    RelativeLayout ivback;
}
