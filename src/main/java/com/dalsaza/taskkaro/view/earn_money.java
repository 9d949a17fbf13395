/*
 * Main earning screen: a bottom navigation bar swaps fragments in one container, and a header
 * shows the coin balance. onCreate opens a server time session with startTimeCall, and onDestroy
 * closes it with stopTimeCall. onCreate also checks the installed version against the server
 * version and shows an update popup when they differ. onStart refreshes the balance from the
 * user-info API each time the screen comes to the foreground and caches it under the "coin"
 * preference. The balance request and the version request share one progress dialog.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.Version;
import com.dalsaza.taskkaro.model.retrofite_model.user_info_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class earn_money extends AppCompatActivity {
    Dialog dialog;
    ApiClient apiClient;
    TextView message,coin;
    /**
     * Every tap builds a new fragment instance and replaces the container, so a tab does not keep
     * its fragment state between switches. Returning true marks the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener nav=new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment selectedFragment = null;

            switch (item.getItemId()) {
                case R.id.bottom_profile:
                    selectedFragment = new fragment_profile();
                    break;
                case R.id.bottom_coins:
                    selectedFragment = new wallet_main_fragment();
                    break;
                case R.id.bottom_task:
                    selectedFragment = new fragment_tasks();
                    break;
                case R.id.bottom_quiz:
                    selectedFragment = new fragment_quiz();
                    break;

            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment,selectedFragment).commit();
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        // Closes the session opened by startTimeCall in onCreate. Its result is only logged.
        stopTimeCall();
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so apiClient and dialog are already set here. Because it
        // runs on every return to the foreground, the header balance is refreshed each time.
        Call<user_info_model> wallet = apiClient.getApiinterface().get_user_info(MainActivity.preferences.getString("user_id", null));
        // The version request shares this dialog, so whichever request finishes first hides it.
        dialog.show();
        wallet.enqueue(new Callback<user_info_model>() {
            @Override
            public void onResponse(Call<user_info_model> call, Response<user_info_model> response) {
                Log.d("WALLET", "onResponse: USER INFO " + response.body());
                if (response.body() == null) {
                    dialog.dismiss();
                    Toast.makeText(earn_money.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }

                // The wallet string is parsed to an int and printed back, which normalises it
                // ("0120" shows as 120). A wallet value that is not an integer throws
                // NumberFormatException at this point.
                MainActivity.editor.putString("coin",response.body().getWallet());
                Log.e("hgyt_EM",response.body().getWallet());
                int wallet_get = Integer.parseInt(response.body().getWallet());
                coin.setText(String.valueOf(wallet_get));
                MainActivity.editor.putString("coin",response.body().getWallet());
                // One apply saves the "coin" value written by both putString calls.
                MainActivity.editor.apply();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<user_info_model> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_money);
        BottomNavigationView bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(nav);
        coin=findViewById(R.id.header_coin);
        // startTimeCall builds its own ApiClient because it runs before the apiClient field is
        // assigned further down.
        startTimeCall();

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         message = dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        Log.e("juh",MainActivity.preferences.getString("user_id",null));
        // The field must be set here, because onStart uses it right after onCreate returns.
        apiClient = new ApiClient();
        fragment_tasks firstF = new fragment_tasks();
        // Tasks is the default tab. A recreated activity keeps the tab it restores.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment,firstF).commit();
        CardView money=findViewById(R.id.header_money);
        money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(getApplicationContext(), wallet_main.class);
                startActivity(intent);
            }
        });
        // versionName is the installed app's version string from the package manager, and it is
        // compared with the server value below.
        String versionName = "";
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            Log.d("VERSION_SYSTEM", "onResponse: " + versionName);
            final String finalVersionName = versionName;
            Call<Version> versionInfo = apiClient.getApiinterface().get_version_number();
            dialog.show();
            versionInfo.enqueue(new Callback<Version>() {
                @Override
                public void onResponse(Call<Version> call, Response<Version> response) {
                    Log.d("VERSION", "onResponse: " + response.body());
                    // Any difference shows the popup, not only an older install. Server "1.2"
                    // against installed "1.3" still triggers it, and a null body skips the check.
                    if (response.body() != null && !response.body().getVersionNum().equals(finalVersionName)) {
                        update_popup();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Version> call, Throwable t) {
                    Log.d("VERSION", "onFailure: " + t.getMessage());
                    dialog.dismiss();
                }
            });
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            dialog.dismiss();
        }
    }

    void startTimeCall() {
        ApiClient apiClient = new ApiClient();
        Log.d("STC", "startTimeCall: " + MainActivity.preferences.getString("user_id", null));
        Call<JsonObject> jsonObjectCall = apiClient.getApiinterface().startTimeCall(MainActivity.preferences.getString("user_id", null));
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("STC", "start time call onResponse" + response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("STC", "start time call onFailure " + t.getMessage());

            }
        });
    }

    void stopTimeCall() {
        Call<JsonObject> jsonObjectCall = new ApiClient().getApiinterface().stopTimeCall(MainActivity.preferences.getString("user_id", null));
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("STC", "stop time call onResponse" + response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("STC", "stop time call onFailure " + t.getMessage());

            }
        });
    }

    /**
     * Builds its own dialog that shadows the progress-dialog field and cannot be cancelled. The
     * button opens the app's store page with ACTION_VIEW but does not dismiss the popup, so it is
     * still shown when the user comes back.
     */
    public void update_popup() {

        Dialog dialog = new Dialog(this);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.update_popup);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button submit = dialog.findViewById(R.id.update_button);

        submit.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        TextView update_text = dialog.findViewById(R.id.update_text);
        // Only the title and button text are translated, and only for the exact "hindi" setting.
        if(MainActivity.preferences.getString("language","english").equals("hindi"))
        {
            update_text.setText("अपडेट उपलब्ध");
            submit.setText("करे");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.dalsaza.taskkaro")));

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The size attributes are applied after show, on the window the dialog is already using.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
