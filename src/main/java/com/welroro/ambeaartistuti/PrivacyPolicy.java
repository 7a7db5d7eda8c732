/*
 * Shows the privacy policy screen by inflating the privacy_policy layout when created; it keeps no
 * state and handles no input.
 */
package com.welroro.ambeaartistuti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }
}
