/*
 * Lets the player pick a free or a paid version of one quiz, passing the quiz id from the incoming
 * intent on to quiz_main with sub_cat set to free or paid. The paid choice starts only if the coin
 * balance stored in default SharedPreferences is at least the fee from the intent.
 */
package com.dalsaza.taskkaro.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.dalsaza.taskkaro.R;
import com.google.android.material.button.MaterialButton;

public class quiz_selection extends AppCompatActivity {

    MaterialButton short_quiz,long_quiz;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String id,pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_selection);
        short_quiz = findViewById(R.id.selection_short);
        long_quiz = findViewById(R.id.selection_long);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        short_quiz.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.card_background,null));
        long_quiz.setBackgroundColor(ResourcesCompat.getColor(getResources(),R.color.card_background,null));
        // Either extra is null if the caller left it out; id is passed on unchanged.
        id = getIntent().getStringExtra("quiz_id");
        pay = getIntent().getStringExtra("fee");
        short_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),quiz_main.class);
                intent.putExtra("quiz_id",id);
                intent.putExtra("sub_cat","free");
                startActivity(intent);
            }
        });

        long_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are strings parsed as int: coin 50 and fee 20 gives 50 >= 20 and
                // starts the paid quiz, and equal values also pass. A missing coin key yields null
                // and parseInt throws NumberFormatException, as does a non-numeric fee.
                if(Integer.parseInt(preferences.getString("coin",null)) >= Integer.parseInt(pay)){
                    Intent intent = new Intent(getApplicationContext(),quiz_main.class);
                    intent.putExtra("quiz_id",id);
                    intent.putExtra("sub_cat","paid");
                    startActivity(intent);
                }
                else{
                    Toast.makeText(quiz_selection.this, "You don't have enough coins to play", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
