/*
 * Launch screen that never stays on screen. It loads the default shared preferences into public
 * static fields, creates the "mynotification" channel, and subscribes to the "task_karo" topic
 * when the stored "notification" setting is "yes". It then finishes itself and opens either the
 * profile setup screen, when no Firebase user is signed in, or the earning screen. Last, it starts
 * a root check: if RootBeer reports root, the stored user_id is sent to the server's isRooted
 * endpoint through Retrofit. The static fields are null until this onCreate has run, so anything
 * reading MainActivity.preferences earlier gets null.
 */
package com.dalsaza.taskkaro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.dalsaza.taskkaro.retrofit.retrofit_interface;
import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.profile_setup;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.scottyab.rootbeer.RootBeer;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity
        extends AppCompatActivity {

    // Shared Preferences
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;


    /*****************************************
     * METHOD: onCreate
     * DESC:   This method is used to initialize the
     *         modules declared in the activity class.
     ****************************************/
    @Override
    protected void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);
        // Set before the redirect below; the activity still needs its layout to be a valid window
        // for the short time before finish() takes effect.
        setContentView(R.layout.activity_main);

        // Initializing the shared preferenc
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Notification channels exist only from API 26 on, so older devices skip this block.
        // Notifications posted to this app must use the same "mynotification" id to land in this
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // creating the instance of the Notification Channel Object
            NotificationChannel channel = new NotificationChannel("mynotification",
                    "mynotification", NotificationManager.IMPORTANCE_DEFAULT);

            // creating the instance of the Notification Manager and set the channel created previously
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // A missing key reads as "no", so a fresh install is not subscribed until something stores
        // "yes". The listener only logs the result, and a failed subscription is not retried.
        if (preferences.getString("notification","no").equals("yes")) {
            FirebaseMessaging.getInstance().subscribeToTopic("task_karo").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    String success = "successful";
                    if(!task.isSuccessful())
                    {
                        success = "failed";
                    }
                    Log.e("notification",success);
                }
            });
        }




        // Exactly one of the two screens is started. finish() only asks for this activity to close
        // after onCreate returns, so the lines after it, including the root check, still run.
        if(FirebaseAuth.getInstance().getCurrentUser() == null){
            Intent profile_set = new Intent(getApplicationContext(), profile_setup.class);
            finish();
            startActivity( profile_set );
        }
        else{

            Log.e( "kiuj", FirebaseAuth.getInstance().getCurrentUser().getUid() );

            // If user_id was never saved, getString returns null and the log shows "null".
            Log.e( "kiuj", "onCreate: "+ MainActivity.preferences.getString("user_id",null) );

            Intent main_earn = new Intent(getApplicationContext(), earn_money.class);
            finish();
            startActivity( main_earn );
        }

        // The worker thread only posts checkRooted back to the main looper. The RootBeer checks
        // and the request setup therefore run on the main thread.
        CheckRootedRunnableThread checkRootedRunnableThread = new CheckRootedRunnableThread();
        Thread checkRootedThread = new Thread(checkRootedRunnableThread);
        checkRootedThread.start();
    }


    /*****************************************
     * METHOD: onBackPressed
     * DESC:   code to execute on pressing the back button
     ****************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Nothing is sent unless RootBeer reports root. The request carries the stored user_id, or
     * null if none was saved. enqueue returns at once, and both callbacks only log, so the reply
     * never changes what the app does.
     */
    void checkRooted() {
        RootBeer rootBeer = new RootBeer(this);
        if(rootBeer.isRooted()) {
            ApiClient apiClient = new ApiClient();
            retrofit_interface apiInterface = apiClient.getApiinterface();
            Call<JsonObject> getRooted = apiInterface.isRooted(preferences.getString("user_id", null));

            getRooted.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("IA", "onResponse adding Rooted or not "+ response.body());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.d("IA", "onFailure adding rooted or not: "+ t.getMessage());
                }
            });
        }
    }

    /**
     * Runnable handed to a plain Thread in onCreate. Its only work is to queue checkRooted on the
     * main thread's Handler.
     */
    class CheckRootedRunnableThread implements Runnable {

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    checkRooted();
                }
            });
        }
    }
}
