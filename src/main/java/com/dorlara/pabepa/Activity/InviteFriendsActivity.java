/*
 * Shows the user's invite code and offers two actions: opening the screen for picking people to
 * invite, and sharing a text message that carries the code through the system share chooser.
 * onCreate binds the views, sets up the font interceptor and the toolbar, then takes the code from
 * the launching intent or, failing that, from the "user" preferences. The share handler later
 * reads that same inviteCode field together with the stored first name.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class InviteFriendsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Opened on the "user" file in onCreate and read twice: once while resolving the invite code,
     * and again on every share click for "first_name".
     */
    private SharedPreferences sharedPreferences;

    /**
     * Filled by ButterKnife.bind in onCreate, so the id spelling must match the layout exactly.
     */
    @BindView(R.id.btnInviteFreinds)
    Button btnInviteFriends;

    @BindView(R.id.rlShareInvite)
    RelativeLayout rlShareInvite;

    @BindView(R.id.tvInviteCodee)
    TextView tvInviteCode;




    /**
     * Starts empty; after onCreate it holds the "invite" extra, or the "invitecode" preference
     * when the extra is absent.
     */
    String inviteCode = "";




/*
    Init Toolbar
*/
    private void initToolbar() {
        // Expects the layout to include a view with id include_toolbar; the title and hint are
        // looked up inside it.
        View toolbar = findViewById(R.id.include_toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout toolbarHint = toolbar.findViewById(R.id.toolbar_hint);

        toolbarTitle.setText(R.string.invite_friends);
        // Hides the toolbar's hint area so that only the title remains.
        toolbarHint.setVisibility(View.GONE);
    }

/*
    Wraps the context so ViewPump can apply the application font
*/
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the toolbar_back id; a click from any other view does nothing.
        if (view.getId() == R.id.toolbar_back)
            finish();
    }
/*
    On Create
*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        // Must follow setContentView because binding looks the views up in the inflated layout;
        // before this the bound fields are unset.
        ButterKnife.bind(this);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build())).build());
        // Runs after setContentView because initToolbar searches the inflated layout for
        // include_toolbar.
        initToolbar();

        // Private preference file shared with other screens; "invitecode" and "first_name" are
        // read from it here.
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            // When "invite" is missing, the inviteCode field and the text view fall back to the
            // "invitecode" preference.
            inviteCode = intent.getStringExtra("invite");
            if(inviteCode!=null){
                tvInviteCode.setText(inviteCode.toString());
            }else {
                inviteCode = sharedPreferences.getString("invitecode",null);
                tvInviteCode.setText(inviteCode);
            }

        }


        /*
            opens InvitePeopleActivity to pick the people to invite
        */
        btnInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens InvitePeopleActivity with no extras and keeps this screen open, so Back
                // returns here.
                startActivity(new Intent(InviteFriendsActivity.this, InvitePeopleActivity.class));
            }
        });


        /*
            this is for sharing invite code
        */
        rlShareInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so the name stored most recently is the one that gets used.
                String first_name = sharedPreferences.getString("first_name",null);
                String shareBody;
                // Joins the first name, a fixed invitation text, the inviteCode resolved in
                // onCreate and a download link, with newlines between the parts.
                shareBody = first_name + " شما رو به رابیا دعوت کرده است \n"+  "از لینک زیر برنامه را دانلود کرده و با کد معرفی دوستتان ثبت نام کنید "+"\n"
                        +   " کد معرفی:  " +
                        inviteCode + "\n" + " \n"+  "لینک دریافت:\nwww.app-download.example/dl";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in createChooser makes the system show its app picker,
                // titled "Share via", on every share.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }
}
