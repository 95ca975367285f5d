package com.jalvatec.yamahajettingpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** General help for the app, opened from the Help item of each tab's toolbar. */
public class HelpActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help);
        setTitle(getString(R.string.help_title));
    }
}
