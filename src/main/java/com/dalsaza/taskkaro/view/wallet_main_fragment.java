/*
 * Shows the user's wallet: on view creation it puts up a blocking progress dialog and fetches user
 * info through the Retrofit client. The callback fills the coin and rupee labels, stores the
 * wallet string in shared preferences, and sets the fields PENDING and firstWithdraw from the
 * redeem requests. It then starts loading an InMobi interstitial and wires the withdraw, history
 * and earn buttons. A withdraw tap shows the ad when one is loaded, and the ad listener opens the
 * withdraw screen on dismissal or display failure; with no ad ready it opens that screen directly.
 * Any pending request blocks every one of these paths with a toast.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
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

public class wallet_main_fragment extends Fragment {
    /**
     * Static labels that are swapped to Hindi text in onViewCreated when the language preference
     * asks for it.
     */
    TextView current, myw, tras, co;

    /**
     * Starts true and is cleared in the user-info callback as soon as any redeem request has a
     * status other than pending; it travels to the withdraw screen as the first_withdraw extra.
     */
    boolean firstWithdraw = true;
    /**
     * Replaced on every call to initInMobiInter, so it holds the ad created by the latest
     * user-info response.
     */
    private InMobiInterstitial interstitialAd;
    /**
     * Set by the listener when a load succeeds and cleared by showInMobiInter right after showing,
     * so each tap either shows a loaded ad or takes the direct path.
     */
    private boolean inMobiReady = false;

    /**
     * True when at least one redeem request is pending; read by showInMobiInter and by the ad
     * listener before starting money_withdraw.
     */
    private boolean PENDING = false;

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private final String TAG = "FT";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    public wallet_main_fragment() {
        // Required empty public constructor
    }

    /**
     * The parameters travel in the arguments Bundle, which the framework keeps across fragment
     * recreation; onCreate reads them back into mParam1 and mParam2.
     */
    public static wallet_main_fragment newInstance(String param1, String param2) {
        wallet_main_fragment fragment = new wallet_main_fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        current = view.findViewById(R.id.wallet_main_current);
        myw = view.findViewById(R.id.tool_wallet);
        tras = view.findViewById(R.id.wallet_main_withdraw);
        co = view.findViewById(R.id.wallet_main_coin_text);
        Button bn = view.findViewById(R.id.tool_button);

        // Only the exact value hindi swaps the labels; any other value, or no value (default
        // english), keeps the layout text.
        if (MainActivity.preferences.getString("language", "english").equals("hindi")) {
            current.setText("वर्तमान दर 10");
            myw.setText("मेरा वॉलिट्");
            tras.setText("लेनदेन इतिहास");
            co.setText("मुद्रा इतिहास");
            bn.setText("निकाले");
        }

        // Two flags sit in a final array so the anonymous callback can set them and the click
        // listeners created inside it can read them; index 0 gates transaction history and index 1
        // gates coin history.
        final Boolean[] flag = {false, false};
        LinearLayout history = view.findViewById(R.id.wallet_main_history);
        LinearLayout earn = view.findViewById(R.id.wallet_main_earn);
        Toolbar toolbar = view.findViewById(R.id.wallet_main_toolbar);
        ImageButton tbtn = view.findViewById(R.id.wallet_tool_navigation);
        final TextView coins = view.findViewById(R.id.wallet_main_coin);
        final TextView rs = view.findViewById(R.id.wallet_main_rs);

        // This dialog cannot be cancelled, by back or by an outside touch, and both the response
        // and the failure callback dismiss it.
        Dialog progressDialog = new Dialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progrss_dialog);
        progressDialog.setCancelable(true);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(progressDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView m = progressDialog.findViewById(R.id.progress_message);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setAttributes(lp);

        progressDialog.setCancelable(false);
        progressDialog.show();
        // The button stays disabled until a non-null body arrives, so showInMobiInter cannot run
        // before PENDING and firstWithdraw are computed.
        bn.setEnabled(false);


        ApiClient apiClient = new ApiClient();

        Log.d("WALLET", "onCreate: USER ID : " + MainActivity.preferences.getString("user_id", null));
        apiClient.getApiinterface().get_user_info(MainActivity.preferences.getString("user_id", null)).enqueue(new Callback<user_info_model>() {
            @Override
            public void onResponse(Call<user_info_model> call, Response<user_info_model> response) {
                Log.d("WALLET", "onResponse: USER INFO " + response.body());
                progressDialog.dismiss();
                // The call can finish after the fragment is detached; with no context there is
                // nothing to toast or start, so it stops once the dialog is gone.
                if (getContext() == null) return;
                if (response.body() == null) {
                    Toast.makeText(getContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getContext(), "Ready to Withdraw", Toast.LENGTH_LONG).show();
                bn.setEnabled(true);
                // The raw wallet string is staged here and written by the apply() call a few lines
                // below.
                MainActivity.editor.putString("coin", response.body().getWallet());
                Log.e("hgyt",response.body().getWallet());
                // getWallet() must hold a plain integer string, or parseInt throws.
                int coin = Integer.parseInt(response.body().getWallet());
                coins.setText(String.valueOf(coin));
                // Rupees are coins divided by 10 with integer division, so 25 coins shows as "= Rs
                // 2" and 9 coins as "= Rs 0".
                rs.setText("= Rs " + String.valueOf(coin / 10));
                MainActivity.editor.apply();
                progressDialog.dismiss();
                final boolean[] pending = {false};
                // Example: statuses approved, pending give pending true and firstWithdraw false; a
                // single pending request gives pending true and leaves firstWithdraw true. Once
                // set, pending is never reset in the loop.
                if (response.body().getRedeem_request().size() > 0) {
                    for (int i = 0; i < response.body().getRedeem_request().size(); i++) {
                        if (response.body().getRedeem_request().get(i).getRequest().getStatus().equals("pending"))
                            pending[0] = true;
                        else
                            firstWithdraw = false;
                    }
                }
                PENDING = pending[0];
                // Ad loading starts only after PENDING is set, because the listener's
                // display-failed and dismissed paths read it.
                initInMobiInter();
                bn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showInMobiInter();

                    }
                });
                // History is treated as empty only when there are neither transactions nor redeem
                // requests; coin history only when there are neither redeem requests nor coin
                // entries.
                if (response.body().getTransaction_history().size() == 0 && response.body().getRedeem_request().size() == 0)
                    flag[0] = true;
                if (response.body().getRedeem_request().size() == 0 && response.body().getCoin_history().size() == 0)
                    flag[1] = true;
                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (flag[0])
                            Toast.makeText(getContext(), "No Transaction History", Toast.LENGTH_LONG).show();
                        else {
                            Intent i = new Intent(getContext(), transaction_history.class);
                            startActivity(i);
                        }
                    }
                });
                earn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag[1]) {
                            Toast.makeText(getContext(), "No Coin History", Toast.LENGTH_LONG).show();
                        } else {
                            Intent i = new Intent(getContext(), coin_earn.class);
                            startActivity(i);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<user_info_model> call, Throwable t) {
                Log.e("WALLET", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
                if (getContext() == null) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * With an ad loaded, the ad is shown and the withdraw screen opens later from onAdDismissed or
     * onAdDisplayFailed; otherwise the pending check runs here at once.
     */
    public void showInMobiInter() {
        if (inMobiReady) {
            //Show the ad
            interstitialAd.show();
            inMobiReady = false;
            // Reloading straight after show() lets a later tap find a fresh ad once
            // onAdLoadSucceeded sets inMobiReady again.
            interstitialAd.load();
        } else {
            // Reached while a load is still running, after a failed fetch, or after the previous
            // ad was shown; the same pending gate as in the ad listener applies.
            if (!PENDING) {
                Intent intent = new Intent(getContext(), money_withdraw.class);
                intent.putExtra("first_withdraw", firstWithdraw);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "You have pending request, cannot withdraw.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Initializes the InMobi SDK, builds a listener that flips inMobiReady and handles navigation
     * after an ad, creates the interstitial and starts its load. It needs a context, so it is only
     * called from the user-info response after the null-context check.
     */
    public void initInMobiInter() {
        Toast.makeText(getContext(), "Ads", Toast.LENGTH_SHORT).show();
        Dialog progressDialog = new Dialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progrss_dialog);
        progressDialog.setCancelable(true);

        InMobiSdk.init(getContext(), "YOUR_INMOBI_ACCOUNT_ID");
        InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.d(TAG, "INMOBI : Ad can now be shown!");
                //Ad can now be shown
                inMobiReady = true;
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
                super.onRewardsUnlocked(inMobiInterstitial, rewards);
                Object rewardKey;
                Object rewardValue;

                // Rewards are only logged as value and key pairs; nothing in the wallet changes
                // here.
                for (Object key : rewards.keySet()) {
                    rewardKey = key;
                    rewardValue = rewards.get(key);
                    Log.v(TAG, "Unlocked " + rewardValue + " " + rewardKey);
                }
            }

            // inMobiReady stays false, so the withdraw button keeps using the direct path in
            // showInMobiInter.
            @Override
            public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
                Log.d(TAG, "onAdFetchFailed: FETCH FAILED......");
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                Log.d(TAG, "onAdDisplayFailed: AD display failed......");
                // A failed display still lets the user reach the withdraw screen under the same
                // pending rule.
                if (!PENDING) {
                    Intent intent = new Intent(getContext(), money_withdraw.class);
                    intent.putExtra("first_withdraw", firstWithdraw);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "You have pending request, cannot withdraw.", Toast.LENGTH_SHORT).show();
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
                Log.d("IA", "onClick: USER_ID : " + MainActivity.preferences.getString("user_id", null));
                // Closing the ad is the point where a tap that showed an ad finally leads to
                // money_withdraw, or to the pending toast.
                if (!PENDING) {
                    Intent intent = new Intent(getContext(), money_withdraw.class);
                    intent.putExtra("first_withdraw", firstWithdraw);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "You have pending request, cannot withdraw.", Toast.LENGTH_SHORT).show();
                }
            }
        };

        long placementId = 1602281037700L;

        interstitialAd =
                new InMobiInterstitial(getContext(), placementId,
                        interstitialAdEventListener);
        // Loading is asynchronous; its outcome reaches the listener above, and only
        // onAdLoadSucceeded makes the ad showable.
        interstitialAd.load();
    }


}
