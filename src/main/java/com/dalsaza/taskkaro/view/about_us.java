/*
 * Shows the about screen, closes itself from the navigation button, and switches the title text
 * when the stored language preference is hindi.
 */
package com.dalsaza.taskkaro.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;

public class about_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageButton navigation = findViewById(R.id.about_us_navigation);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title=findViewById(R.id.about_us_title);
        // Reads MainActivity's static preferences, which must already be set. A missing key
        // defaults to english and leaves the layout's title unchanged.
        if (MainActivity.preferences.getString("language","english").equals("hindi")){
            title.setText(R.string.setting_about);
        }
    }
}
