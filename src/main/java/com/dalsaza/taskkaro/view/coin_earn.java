/*
 * Shows the signed-in user's coin history in a list and runs Unity video ads on the same screen.
 * onCreate starts the ads SDK, shows a blocking progress dialog and requests the user info by the
 * stored user_id. The response handler turns each history entry into a row with a local-time date.
 * Both callbacks hide the dialog. The ad listener is kept in a field so that onDestroy can remove
 * that same instance from the static UnityAds API.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.adapter.coin_earn_adaptor;
import com.dalsaza.taskkaro.model.coin_earn_model;
import com.dalsaza.taskkaro.model.retrofite_model.user_info_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class coin_earn extends AppCompatActivity {
    Dialog dialog;
    private final String TAG = "CE";
    /**
     * The same placement id is used to check readiness, to show and to load, so all three refer to
     * one ad slot.
     */
    private String vidPlacement = "video";
    private IUnityAdsListener adListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_earn);

        TextView coin_earn=findViewById(R.id.coin_earn_text);
        if(MainActivity.preferences.getString("language","english").equals("hindi"))
        {
           coin_earn.setText("मुद्रा लेनदेन इतिहास");
        }

        // Ads are set up before the history request, so ad loading and the network call run at the
        // same time.
        initUnity();

        // No title, transparent background, sized to its content. Back and outside touches cannot
        // close it, so it stays up until the response or failure handler dismisses it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView message = dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
        ImageButton navigate = findViewById(R.id.coin_earn_navigation);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                coin_earn.this.finish();
            }
        });
        // The list is final so the anonymous callback can fill it. It stays empty until a response
        // with a body arrives.
        final ArrayList<coin_earn_model> product_list=new ArrayList<coin_earn_model>();
        RecyclerView coin_earn_recycle=findViewById(R.id.coin_earn_recycle);
        coin_earn_recycle.setHasFixedSize(true);
        coin_earn_recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A missing "user_id" is passed on as null.
        final Call<user_info_model> wallet = new ApiClient().getApiinterface().get_user_info(MainActivity.preferences.getString("user_id", null));
        wallet.enqueue(new Callback<user_info_model>() {
            @Override
            public void onResponse(Call<user_info_model> call, Response<user_info_model> response) {
                // The dialog is dismissed before the body check, so success, a null body and
                // onFailure all clear it. Retrofit gives a null body for non-2xx replies, and
                // those get the same toast as a failure.
                dialog.dismiss();
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                int i=0;
                // Each history entry becomes one row: the amount with " Coins" appended (50
                // becomes "50 Coins"), the converted date (empty when unparsable) and the type.
                for(i=0;i<response.body().getCoin_history().size();i++)
                {
                    product_list.add(new coin_earn_model(response.body().getCoin_history().get(i).getHistory().getAmount()+" Coins",convertUtc2Local(response.body().getCoin_history().get(i).getHistory().getDate()),response.body().getCoin_history().get(i).getHistory().getType()));
                }

                coin_earn_adaptor adopter=new coin_earn_adaptor(getApplicationContext(),product_list);
                // The divider and adapter are attached only after the list is fully built. On
                // failure the list is never given an adapter.
                coin_earn_recycle.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                coin_earn_recycle.setAdapter(adopter);
            }

            @Override
            public void onFailure(Call<user_info_model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removing the listener before super stops it from calling showUnityVid on this activity
        // after it is destroyed.
        UnityAds.removeListener(adListener);
        super.onDestroy();
    }
    /**
     * Converts a UTC timestamp with milliseconds and a literal Z into "yyyy/MM/dd HH:mm:ss" in the
     * device's default zone. In a UTC+05:30 zone, a time of 18:30:00.000Z becomes 00:00:00 on the
     * next day. A null or unparsable input returns "".
     */
    public static String convertUtc2Local(String utcTime) {
        String time="";
        if(utcTime!=null) {
            // A fixed locale keeps parsing of the numeric pattern the same on every device. The
            // quoted 'Z' is matched as plain text, so the UTC zone comes from setTimeZone and not
            // from the string.
            SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate=null;
            try {
                // The input must include exactly the ".SSS" milliseconds part. A seconds-only
                // value ending in ":00Z" fails here and returns the empty string.
                utcDate = utcFormater.parse(utcTime);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("lk","plk");
                return time;
            }
            SimpleDateFormat localFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            localFormater.setTimeZone(TimeZone.getDefault());

            // getTime gives epoch milliseconds, which DateFormat.format accepts as a Number. The
            // result is the same instant printed in the device's zone.
            time = localFormater.format(utcDate.getTime());
        }
        return time;
    }
    public void showUnityVid() {
        Log.d(TAG, "load_Vid: VID_CALLED");

        Log.d(TAG, "onViewCreated: Placement STATE " + UnityAds.getPlacementState(vidPlacement));
        Log.d(TAG, "onViewCreated: IS INIT " + UnityAds.isInitialized());
        Log.d(TAG, "onViewCreated: IS SUPPORT " + UnityAds.isSupported());

        // The video is shown only when the placement is ready. load runs either way, so a further
        // ad is requested after each attempt, and it can raise onUnityAdsReady again.
        if (UnityAds.isReady(vidPlacement)) {
            Log.d(TAG, "loaded_Vid: REWARD_VID_LOADED");
            UnityAds.show(this, vidPlacement);
        }
        UnityAds.load(vidPlacement);
    }

    public void initUnity() {

        // The last two arguments turn test mode off and per-placement loading on. With
        // per-placement loading, ads are fetched only when UnityAds.load is called.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, true);

        // The listener is registered on the static UnityAds API until onDestroy removes it.
        // onUnityAdsReady ignores the placement id it receives and always calls showUnityVid.
        UnityAds.addListener(adListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                Log.d(TAG, "onUnityAdsReady: ");
                showUnityVid();
            }

            @Override
            public void onUnityAdsStart(String s) {
                Log.d(TAG, "onUnityAdsStart: ");
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                Log.d(TAG, "onUnityAdsFinish: ");

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Log.d(TAG, "onUnityAdsError: " + unityAdsError);
            }

        });
        // The first load is requested only after the listener is registered, so the listener
        // receives the ready event for it.
        UnityAds.load(vidPlacement);
    }


}
