/*
 * Shows the details of one withdrawal (id, amount, date and status) taken from the launching
 * Intent's extras. A rating popup is shown first, the labels switch to Hindi when the language
 * preference is hindi, and the date is turned from a UTC timestamp into device-local text by
 * convertUtc2Local. Back opens the wallet_main screen.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class withdraw_final extends AppCompatActivity {
    TextView title,withdraw,approve,success,_id, _amount,_date,_status;
    String id,amount,date,status;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_final);
        // The popup is built and shown before the layout views are bound; the dialog field keeps
        // it so onDestroy can dismiss it.
        rating_popup();
        ImageView img = findViewById(R.id.transaction_history_navigation);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = findViewById(R.id.transaction_history_title);
        withdraw = findViewById(R.id.transaction_history_withdraw);
        approve = findViewById(R.id.transaction_history_approve);
        success = findViewById(R.id.transaction_history_successful);

        if (MainActivity.preferences.getString("language","english").equals("hindi")){
            title.setText("लेनदेन इतिहास");
            withdraw.setText("निकासी अनुरोध भेजा गया");
            approve.setText("निकास मंजूर");
            success.setText("निकास सफल");
        }

        // Each extra is read as a string and may be null if the caller did not set it.
        id = getIntent().getStringExtra("submission_id");
        amount = getIntent().getStringExtra("submission_amount");
        date = getIntent().getStringExtra("submission_date");
        status = getIntent().getStringExtra("submission_status");
        _id = findViewById(R.id.final_id);
        _date= findViewById(R.id.final_date);
        _status = findViewById(R.id.final_status);
        _amount = findViewById(R.id.final_amount);

        _id.setText(id);
        _amount.setText("Rs "+amount);
        _status.setText(status);
        // The date goes through convertUtc2Local, so a missing or unparsable date shows as empty
        // text.
        _date.setText(convertUtc2Local(date));



    }
    /**
     * Only the rating_five button dismisses the popup. Back still cancels it because it is
     * cancelable, but an outside touch does not; the wrap-content size is applied to the window
     * after show().
     */
    public void rating_popup(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_popup);
        dialog.setCancelable(true);
        Button btn = dialog.findViewById(R.id.rating_five);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // the popup goes with the activity; a recreated one shows its own
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Example: 10:30:00.000Z in a zone five and a half hours ahead of UTC comes out as 16:00:00,
     * with the date written as yyyy/MM/dd. A null input returns an empty string.
     */
    public String convertUtc2Local(String utcTime) {
        String localTime = "";

        if (utcTime != null) {

            // The pattern needs exactly three millisecond digits and a literal Z; a string without
            // them makes parse throw, and date stays null.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = inputFormat.parse(utcTime);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("lk", "plk");
            }


            final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getDefault());

            // An unparsable date leaves the result empty
            if (date != null) {
                localTime = outputFormat.format(date.getTime());
            }

        }

        Log.e("asd", localTime);
        return localTime;


    }

    /**
     * super is not called, so back starts wallet_main instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this,wallet_main.class);
        startActivity(i);
    }
}
