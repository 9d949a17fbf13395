/*
 * Shows the user's coin balance and its rupee value, and controls access to withdrawal,
 * transaction history and coin history. onCreate shows a progress dialog and keeps the withdraw
 * button disabled until the user-info reply arrives. That reply stores the wallet in preferences
 * and sets PENDING and firstWithdraw from the redeem requests. Only after that does the reply
 * start the InMobi interstitial and wire the click listeners. A withdraw tap shows the
 * interstitial if one is loaded and opens money_withdraw after it closes; if none is loaded, it
 * opens money_withdraw at once. In both paths a pending request blocks the withdrawal with a toast
 * instead.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.retrofite_model.request_class;
import com.dalsaza.taskkaro.model.retrofite_model.user_info_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class wallet_main extends AppCompatActivity implements View.OnClickListener {

    /**
     * The four labels that get Hindi text when that language is selected.
     */
    TextView current,myw,tras,co;
    /**
     * Stays true only if no redeem request has a status other than "pending"; passed to
     * money_withdraw as "first_withdraw".
     */
    boolean firstWithdraw =true;
    private InMobiInterstitial interstitialAd;
    /**
     * Set by onAdLoadSucceeded and cleared by showInMobiInter, so it decides whether a withdraw
     * tap shows the ad or navigates directly.
     */
    private boolean inMobiReady = false;

    private final String TAG ="FT";
    /**
     * Copied from the reply so showInMobiInter and the ad callbacks, which run later, can read it.
     */
    private boolean PENDING=false;
    private String vidPlacement="video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_main);

        current=findViewById(R.id.wallet_main_current);
        myw=findViewById(R.id.tool_wallet);
        tras=findViewById(R.id.wallet_main_withdraw);
        co=findViewById(R.id.wallet_main_coin_text);

        Button button=findViewById(R.id.tool_button);
        // Until the reply arrives, the button is wired to this activity's empty onClick and is
        // also disabled.
        button.setOnClickListener(this);


        String lan=MainActivity.preferences.getString("language","english");
        // Only the exact value "hindi" changes the labels; anything else keeps the layout text.
        if(lan.equals("hindi")){
            current.setText("वर्तमान दर 10");
            myw.setText("मेरा वॉलिट्");
            tras.setText("लेनदेन इतिहास");
            co.setText("मुद्रा इतिहास");
            button.setText("निकाले");
        }

        // flag[0] means there is nothing for the transaction screen and flag[1] means there is
        // nothing for the coin screen; it is an array so the inner click listeners can read values
        // set in the callback.
        final Boolean[]flag={false,false};
        LinearLayout histroy=findViewById(R.id.wallet_main_history);
        LinearLayout earn=findViewById(R.id.wallet_main_earn);
        Toolbar toolbar=findViewById(R.id.wallet_main_toolbar);

        ImageButton navigation=findViewById(R.id.wallet_tool_navigation);

        final TextView coins=findViewById(R.id.wallet_main_coin);
        final TextView rs=findViewById(R.id.wallet_main_rs);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        final Dialog dialog =new Dialog(wallet_main.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp_progress_dialog=new WindowManager.LayoutParams();
        lp_progress_dialog.copyFrom(dialog.getWindow().getAttributes());
        lp_progress_dialog.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp_progress_dialog.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView progress_msg=dialog.findViewById(R.id.progress_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp_progress_dialog);


        // Replaces the earlier cancelable setting, so the back key cannot dismiss the dialog while
        // the request is in flight.
        dialog.setCancelable(false);
        dialog.show();

        // Prevents withdrawing before PENDING and firstWithdraw are known.
        button.setEnabled(false);

        ApiClient apiClient=new ApiClient();
        Log.d("WALLET", "onCreate: USER ID : "+MainActivity.preferences.getString("user_id",null));
        apiClient.getApiinterface().get_user_info(MainActivity.preferences.getString("user_id",null)).enqueue(new Callback<user_info_model>() {
            @Override
            public void onResponse(Call<user_info_model> call, Response<user_info_model> response) {

                Log.d("WALLET", "onResponse: USER INFO "+response.body());
                // A null body means the request did not succeed; the button stays disabled and no
                // listeners are attached.
                if (response.body() == null) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getApplicationContext(),"Ready to Withdraw", Toast.LENGTH_LONG).show();
                // Enabled as soon as a body exists, before the wallet value is parsed.
                button.setEnabled(true);

                // The wallet is cached under "coin" and committed by apply a few steps later.
                MainActivity.editor.putString("coin",response.body().getWallet());
                Log.e("hgyt",response.body().getWallet());
                int w=Integer.parseInt(response.body().getWallet());
                coins.setText(String.valueOf(w));
                // Integer division at 10 coins per rupee, so a wallet of "125" shows "125" and "=
                // Rs 12".
                rs.setText("= Rs "+String.valueOf(w/10));
                MainActivity.editor.apply();

                dialog.dismiss();

                // Array wrapper so the loop can set a value that is later copied into PENDING.
                final  boolean[] pending={false};

                if(response.body().getRedeem_request().size()>0){

                    for(int r=0;r<response.body().getRedeem_request().size();r++) {


                        // Example: statuses "pending" and "approved" set pending to true and
                        // firstWithdraw to false; a single "pending" leaves firstWithdraw true.
                        if (response.body().getRedeem_request().get(r).getRequest().getStatus().equals("pending")) {

                            pending[0] = true;


                        } else {

                            firstWithdraw =false;

                        }
                    }



                }


                PENDING = pending[0];



                // The interstitial starts loading only now, so any ad callback that navigates
                // already sees the final PENDING and firstWithdraw values.
                initInMobiInter();


                // Replaces the placeholder listener, so withdraw taps now go through the ad gate.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                       showInMobiInter();

                    }
                });




                // With no transactions and no redeem requests, the history tap shows a toast
                // instead of opening transaction_history.
                if(response.body().getTransaction_history().size()==0&&response.body().getRedeem_request().size()==0){
                    flag[0]=true;

                }

                // With no redeem requests and no coin history, the earn tap shows a toast instead
                // of opening coin_earn.
                if(response.body().getRedeem_request().size()==0&&response.body().getCoin_history().size()==0) {

                    flag[1]=true;
                }


                    // Registered only on a successful reply; before it arrives, or after a
                    // failure, tapping these rows does nothing.
                    histroy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (flag[0]) {

                                Toast.makeText(getApplicationContext(), "No Transaction History", Toast.LENGTH_LONG).show();
                            } else {

                                Intent intent = new Intent(getApplicationContext(), transaction_history.class);
                                startActivity(intent);
                            }
                        }
                    });

                earn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (flag[1]) {

                            Toast.makeText(getApplicationContext(), "No Coin History", Toast.LENGTH_LONG).show();
                        } else {

                            Intent intent = new Intent(getApplicationContext(), coin_earn.class);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<user_info_model> call, Throwable t) {

                Log.e("WALLET", "onFailure: "+t.getMessage());
                dialog.dismiss();
                // On failure the button stays disabled and the raw error message is shown.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handler for the button's initial listener; it does nothing, and the button is disabled while
     * this listener is in place.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * With a loaded ad, this only shows the ad, and the withdrawal gate runs later in
     * onAdDismissed or onAdDisplayFailed. Without one, it applies the gate right away.
     */
    public void showInMobiInter() {

        if (inMobiReady) {
            interstitialAd.show();
            // Cleared before the reload so that a tap before the next load succeeds skips the ad
            // and goes straight to the gate.
            inMobiReady = false;
            interstitialAd.load();
        } else {

            if(!PENDING){

                Intent intent=new Intent(getApplicationContext(),money_withdraw.class);
                // money_withdraw receives whether this is the user's first withdrawal.
                intent.putExtra("first_withdraw",firstWithdraw);
                startActivity(intent);
            }
            else {

                Toast.makeText(wallet_main.this, "You have pending request, cannot withdraw.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void initInMobiInter(){

        Toast.makeText(this, "Ads", Toast.LENGTH_SHORT).show();
        final Dialog dialog =new Dialog(wallet_main.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progrss_dialog);
        dialog.setCancelable(true);
        // The SDK is initialised before the interstitial below is created and loaded.
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID");

        InterstitialAdEventListener mListener = new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.d(TAG, "INMOBI : Ad can now be shown!");
                // Only a successful load arms the ad; fetch failures leave withdraw taps on the
                // direct path.
                inMobiReady = true;

            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
                super.onRewardsUnlocked(inMobiInterstitial, rewards);
                for (Object key : rewards.keySet()) {
                    Log.v(TAG,"Unlocked "+rewards.get(key)+" "+ key);
                }
            }

            @Override
            public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
                super.onAdFetchFailed(inMobiInterstitial, status);
                Log.d(TAG, "onAdFetchFailed: FETCH FAILED......");

            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                Log.d(TAG, "onAdDisplayFailed: AD display failed......");
                // If the ad cannot be displayed, the same pending check runs, so the user is not
                // left on this screen without a result.
                if(!PENDING){

                    Intent intent=new Intent(getApplicationContext(),money_withdraw.class);
                    intent.putExtra("first_withdraw",firstWithdraw);
                    startActivity(intent);
                }
                else {

                    Toast.makeText(wallet_main.this, "You have pending request, cannot withdraw.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                super.onAdDisplayed(inMobiInterstitial, adMetaInfo);
                Log.d(TAG, "onAdDisplayed: AD displayed......");

            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                Log.d(TAG, "onAdDismissed: AD dismissed.........");
                Log.d("IA", "onClick: USER_ID : "+MainActivity.preferences.getString("user_id",null));
                // After the ad closes, this is the point where a withdrawal actually proceeds;
                // this check matches the ones in showInMobiInter and onAdDisplayFailed and must be
                // kept the same.
                if(!PENDING){

                    Intent intent=new Intent(getApplicationContext(),money_withdraw.class);
                    intent.putExtra("first_withdraw",firstWithdraw);
                    startActivity(intent);
                }
                else {

                    Toast.makeText(wallet_main.this, "You have pending request, cannot withdraw.", Toast.LENGTH_SHORT).show();
                }

            }
        };
        long placementId=1602281037700L;
        interstitialAd = new InMobiInterstitial(this, placementId, mListener);
        // The first load; success sets inMobiReady, and each later show triggers another load from
        // showInMobiInter.
        interstitialAd.load();
    }
}
