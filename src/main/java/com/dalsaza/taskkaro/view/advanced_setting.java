/*
 * Settings screen that translates some labels to Hindi, keeps a notification on/off preference in
 * sync with a switch, and signs the user out. It reads and writes the shared
 * MainActivity.preferences and MainActivity.editor, so the values stored here are seen by any
 * other screen that reads the same keys. Logout signs out of FirebaseAuth, closes this screen and
 * starts MainActivity, while the navigation button only closes this screen.
 */
package com.dalsaza.taskkaro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.rm.rmswitch.RMSwitch;

public class advanced_setting extends AppCompatActivity {
    TextView title;
    TextView notification_text;
    TextView clear_text;
    TextView check_text;
    TextView log_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        title=findViewById(R.id.advance_setting_title);
        notification_text=findViewById(R.id.advance_setting_notifivation_text);
        check_text=findViewById(R.id.advance_setting_check_text);
        clear_text=findViewById(R.id.advance_setting_clear_text);
        log_text=findViewById(R.id.advance_setting_logout_text);

        // Labels are replaced only when the stored language is exactly "hindi"; a missing key
        // reads as "english", and log_text keeps its layout text in both cases.
        if(MainActivity.preferences.getString("language","english").equals("hindi"))
        {
            title.setText(R.string.setting_advance);
            notification_text.setText("नोटफ़केशन");
            clear_text.setText("मेमोरी साफ़");
            check_text.setText("अपडेट जाँच");
        }
        MaterialCardView logout = findViewById(R.id.profile_advanced_logout);
        RMSwitch mTaskswitch = findViewById(R.id.advanced_profile_switch);
        // A missing "notification" key reads as "no", so the switch starts off until the user
        // turns it on once.
        if(MainActivity.preferences.getString("notification","no").equals("yes")){
            mTaskswitch.setChecked(true);
        }
        else{
            mTaskswitch.setChecked(false);
        }
        // The observer is added after the initial setChecked, so that first sync from the stored
        // value does not write the preference back.
        mTaskswitch.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
            @Override
            public void onCheckStateChange(RMSwitch rmSwitch, boolean b) {
                if(b) {
                    // Only "yes" and "no" are ever stored, and they match the strings checked when
                    // the screen opens; apply saves in the background.
                    MainActivity.editor.putString("notification","yes");
                    MainActivity.editor.apply();
                }
                else{
                    MainActivity.editor.putString("notification","no");
                    MainActivity.editor.apply();
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FirebaseAuth.getInstance().signOut();
                Toast.makeText(getApplicationContext(),"Logout Successfully",Toast.LENGTH_LONG).show();

                // Finishing before MainActivity starts keeps this screen off the back stack, so
                // Back after logout cannot return to it.
                advanced_setting.this.finish();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                 advanced_setting.this.startActivity(intent);
            }
        });
        ImageButton navigate = findViewById(R.id.advanced_profile_navigation);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                advanced_setting.this.finish();
            }
        });

    }
}
