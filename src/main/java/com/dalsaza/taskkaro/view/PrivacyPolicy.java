/*
 * Shows the static privacy policy screen by inflating its layout, with no further behaviour.
 */
package com.dalsaza.taskkaro.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
