/*
 * Shows the terms and conditions screen; its back button only finishes it, and the text becomes a
 * string resource when the language stored in MainActivity.preferences is hindi.
 */
package com.dalsaza.taskkaro.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;

public class term_condition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        ImageButton imageButton = findViewById(R.id.term_con_navigation);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //language change term and condition english to hindi
        TextView textView = findViewById(R.id.term_and_con);
        // Any other value, including a missing key, keeps the layout's default text.
        if (MainActivity.preferences.getString("language", "english").equals("hindi")) {
           textView.setText(R.string.setting_term);
        }

    }
}
