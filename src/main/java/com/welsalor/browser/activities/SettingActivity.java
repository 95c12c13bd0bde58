/*
 * Shows the settings page, where a back button closes the activity and the clear-data entry opens
 * a ClearDataDialog over it.
 */
package com.welsalor.browser.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welsalor.browser.R;

import unnamed.ClearDataDialog;

/**
 * Settings: "clear data" opens ClearDataDialog.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_clear_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingActivity.this is needed because plain this is the click listener here;
                // each tap makes a new dialog.
                new ClearDataDialog(SettingActivity.this).show();
            }
        });
    }
}
