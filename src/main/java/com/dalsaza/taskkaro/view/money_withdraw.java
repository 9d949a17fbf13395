/*
 * Runs a withdrawal screen that turns the stored coin balance into rupee payout requests. The user
 * taps one of six amount cards, then a Paytm or UPI wallet card, then the submit button. The
 * button checks the balance and both choices, then opens a popup that asks for a Paytm number or
 * UPI ID. get_request sends the payout request and, once the server answers, a second call that
 * saves the number or ID. The activity then opens withdraw_final and closes. The fields amount,
 * mode, no and dialog_m carry state between these steps.
 */
package com.dalsaza.taskkaro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.retrofite_model.create_profile_model;
import com.dalsaza.taskkaro.model.retrofite_model.request_create_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.google.android.material.card.MaterialCardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class money_withdraw extends AppCompatActivity {
    MaterialCardView card_1, card_2, card_3, card_4, card_5, card_6;
    LinearLayout payment_line, paytm_i, upi_i;
    /**
     * Read from the launching intent; when false the smallest card (Rs 2) is hidden.
     */
    boolean firstWithdraw;
    Button button;
    /**
     * Progress dialog built in onCreate and shown and dismissed by get_request and its callbacks,
     * so onCreate must run first.
     */
    Dialog dialog_m;
    TextView text_1, text_2, text_3, text_4, text_5, text_6;
    /**
     * Number or UPI ID last submitted from the popup, stored so the chained payment-update call
     * inside the first callback can read it.
     */
    String no = "0";
    /**
     * Rupee amount of the chosen card, 0 until a card is tapped; get_request sends it times ten as
     * the coin cost.
     */
    final int[] amount = {0};
    /**
     * Null until a wallet card is tapped, then "paytm" or "upi"; it picks the popup prompt and
     * which payment-update endpoint is called.
     */
    final String[] mode = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_withdraw);

        card_1 = findViewById(R.id.money_withdraw_card_1);
        card_2 = findViewById(R.id.money_withdraw_card_2);
        card_3 = findViewById(R.id.money_withdraw_card_3);
        card_4 = findViewById(R.id.money_withdraw_card_4);
        card_5 = findViewById(R.id.money_withdraw_card_5);
        card_6 = findViewById(R.id.money_withdraw_card_6);

        MaterialCardView wallet_paytm_card = findViewById(R.id.wallet_paytm);
        MaterialCardView wallet_upi_card = findViewById(R.id.wallet_upi);

        MaterialCardView paytm_back = findViewById(R.id.wallet_paytm_back);
        MaterialCardView upi_back = findViewById(R.id.wallet_upi_back);

        payment_line = findViewById(R.id.tool_withdraw_money_list3);
        button = findViewById(R.id.money_withdraw_button);

        text_1 = findViewById(R.id.money_withdraw_text_1);
        text_2 = findViewById(R.id.money_withdraw_text_2);
        text_3 = findViewById(R.id.money_withdraw_text_3);
        text_4 = findViewById(R.id.money_withdraw_text_4);
        text_5 = findViewById(R.id.money_withdraw_text_5);
        text_6 = findViewById(R.id.money_withdraw_text_6);

        TextView amount_text = findViewById(R.id.money_withdraw_amount);
        TextView rs_text = findViewById(R.id.money_withdraw_rs);

        // The balance is kept as a string in shared preferences, and a missing key reads as 0
        // coins.
        int coins = Integer.parseInt(MainActivity.preferences.getString("coin", "0"));

        amount_text.setText(String.valueOf(coins));

        // Ten coins make one rupee, and integer division drops the rest, so 257 coins shows "= Rs
        // 25".
        rs_text.setText("= Rs " + String.valueOf(coins / 10));

        TextView with_text = findViewById(R.id.money_withdraw_with_text);
        TextView current_text = findViewById(R.id.money_withdraw_current);

        if (MainActivity.preferences.getString("language", "english").equals("hindi")) {
            with_text.setText("निकासी");
            current_text.setText("वर्तमान दर 10");
        }

        // With no extra the default is true, so card_1 stays visible unless the caller passes
        // false.
        firstWithdraw = getIntent().getBooleanExtra("first_withdraw", true);

        dialog_m = new Dialog(this);
        dialog_m.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_m.setContentView(R.layout.progrss_dialog);
        // Back can still cancel this dialog, but touches outside it can't, because of
        // setCanceledOnTouchOutside(false) below.
        dialog_m.setCancelable(true);
        WindowManager.LayoutParams layoutParams_m = new WindowManager.LayoutParams();
        layoutParams_m.copyFrom(dialog_m.getWindow().getAttributes());
        layoutParams_m.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams_m.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_m.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView progress_text = dialog_m.findViewById(R.id.progress_message);
        dialog_m.setCanceledOnTouchOutside(false);
        dialog_m.getWindow().setAttributes(layoutParams_m);


        // Marks Paytm as chosen by colouring its backing card and dimming the UPI one, so only one
        // wallet looks selected.
        wallet_paytm_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upi_back.setCardBackgroundColor(getResources().getColor(R.color.down));
                paytm_back.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                mode[0] = "paytm";
                Log.e("kjuy", "i");
            }
        });

        // On later withdrawals the Rs 2 option is removed from the layout, so amount can't become
        // 2 through the UI.
        if (!firstWithdraw) {
            card_1.setVisibility(View.GONE);
        }

        // Each card first runs set_all to reset every card and then highlights itself, so only the
        // last tapped card looks selected.
        card_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount[0] = 2;
                set_all();
                set_button(card_1, text_1);
            }
        });

        card_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount[0] = 25;
                set_all();
                set_button(card_2, text_2);
            }
        });

        card_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount[0] = 50;
                set_all();
                set_button(card_3, text_3);
            }
        });

        card_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount[0] = 100;
                set_all();
                set_button(card_4, text_4);
            }
        });

        card_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount[0] = 150;
                set_all();
                set_button(card_5, text_5);
            }
        });

        card_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount[0] = 200;
                set_all();
                set_button(card_6, text_6);
            }
        });


        // Uses the same view id as the field button, so this listener is set on the button that
        // set_button makes visible.
        Button button = findViewById(R.id.money_withdraw_button);

        ImageButton imageButton = findViewById(R.id.tool_withdraw_navigation);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "NA" is returned only when the coin key is absent, giving a separate message
                // from a short balance.
                if (!MainActivity.preferences.getString("coin", "NA").equals("NA")) {
                    // The balance must cover the coin cost, so 250 coins can take Rs 25 (cost 250).
                    // With nothing picked the cost is 0, so any balance reaches "Select amount".
                    if (Integer.parseInt(MainActivity.preferences.getString("coin", "0")) >= amount[0] * 10) {
                        // An amount of 0 means no card has been tapped yet.
                        if (!(amount[0] == 0)) {
                            // mode stays null until a wallet card is chosen
                            if (mode[0] != null && !mode[0].equals("0"))
                                upi_phone_popup(getApplicationContext());
                            else
                                Toast.makeText(getApplicationContext(), "Select Payment Mode", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Select amount", Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Amount not valid", Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(getApplicationContext(), "Something wrong", Toast.LENGTH_LONG).show();
            }
        });

        // Mirror of the Paytm handler: highlights the UPI card and sets mode to "upi".
        wallet_upi_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytm_back.setCardBackgroundColor(getResources().getColor(R.color.down));
                upi_back.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                mode[0] = "upi";
                Log.e("jkiu", "1");
            }
        });
    }

    /**
     * Builds a new popup on each call that asks for the payout destination, and passes a non-empty
     * entry to get_request. The button handler calls it only after checking that mode is set, so
     * mode[0] is non-null here.
     */
    public void upi_phone_popup(Context context) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.phone_upi_popup);
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button button = dialog.findViewById(R.id.phone_upi_submit);
        final EditText contact = dialog.findViewById(R.id.submit_edit);
        TextView view = dialog.findViewById(R.id.upi_popup_text);

        // Any mode other than "upi" is treated as Paytm: the prompt asks for a number and the
        // keyboard is limited to digits. For UPI in English, the layout's own text and input type
        // are kept.
        if (!mode[0].equals("upi")) {
            if (MainActivity.preferences.getString("language", "english").equals("hindi")) {
                view.setText("अपना Paytm नंबर डालें");
            } else {
                view.setText("Enter Your Paytm Number");
            }
            contact.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (MainActivity.preferences.getString("language", "english").equals("hindi")) {
            view.setText("अपना UPI ID डालें");
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored and the popup stays open, so get_request never gets an
                // empty string from here.
                if (!contact.getText().toString().isEmpty()) {
                    dialog.dismiss();
                    get_request(contact.getText().toString());
                }
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown before the outside-touch and size settings are applied, unlike dialog_m, which is
        // set up fully before it is ever shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Highlights the chosen card in white with orange text and reveals the payment options and
     * submit button. Before the first card is tapped those are not made visible here.
     */
    public void set_button(MaterialCardView card, TextView text) {
        card.setCardBackgroundColor(getResources().getColor(R.color.white));
        card.setStrokeColor(getResources().getColor(R.color.white));
        text.setTextColor(getResources().getColor(R.color.orange));
        payment_line.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);

    }

    /**
     * Resets only the background and text colours of all six cards; the stroke colour set by
     * set_button is left as it is.
     */
    public void set_all() {
        card_1.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        card_2.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        card_3.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        card_4.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        card_5.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        card_6.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        text_1.setTextColor(getResources().getColor(R.color.white));
        text_2.setTextColor(getResources().getColor(R.color.white));
        text_3.setTextColor(getResources().getColor(R.color.white));
        text_4.setTextColor(getResources().getColor(R.color.white));
        text_5.setTextColor(getResources().getColor(R.color.white));
        text_6.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Sends the payout request with the user id, the coin cost, the mode and the entered
     * destination. For the Rs 50 card the cost is sent as "500". The progress dialog stays up
     * until one of the callbacks dismisses it.
     */
    public void get_request(String phone_number) {
        no = phone_number;
        dialog_m.show();
        ApiClient apiClient = new ApiClient();
        Call<request_create_model> call = apiClient.getApiinterface().get_request(MainActivity.preferences.getString("user_id", null), String.valueOf(amount[0] * 10), mode[0], phone_number);
        call.enqueue(new Callback<request_create_model>() {
            @Override
            public void onResponse(Call<request_create_model> call, Response<request_create_model> main_response) {
                // An empty body stops the flow here, so the payment-update call and the next
                // screen are skipped.
                if (main_response.body() == null) {
                    dialog_m.dismiss();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                // The toast shows as soon as the request body arrives, before the payment number
                // or ID has been saved.
                Toast.makeText(getApplicationContext(), "Request Successfully accepted", Toast.LENGTH_LONG).show();
                if (mode[0].equals("paytm")) {
                    // Chained inside the first response, so it starts only after the request call
                    // has been answered.
                    Call<create_profile_model> call1 = apiClient.getApiinterface().set_payment_paytm(MainActivity.preferences.getString("user_id", null), no);
                    // Retrofit calls onResponse for any HTTP reply, error codes included; only
                    // network or conversion failures reach onFailure.
                    call1.enqueue(new Callback<create_profile_model>() {
                        @Override
                        public void onResponse(Call<create_profile_model> call, Response<create_profile_model> response) {
                            Toast.makeText(getApplicationContext(), "Paytm updated", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), withdraw_final.class);

                            // finish() only marks the activity to close, so the extras and
                            // startActivity below still run in this callback.
                            finish();
                            // The extras come from the first response's body, which was checked as
                            // non-null above.
                            intent.putExtra("submission_id", main_response.body().get_id());
                            // The rupee amount is passed on, not the coin cost, so the Rs 50 card
                            // gives "50" here while "500" went to the server.
                            intent.putExtra("submission_amount", String.valueOf(amount[0]));
                            intent.putExtra("submission_date", main_response.body().getDate());
                            intent.putExtra("submission_status", main_response.body().getStatus());
                            startActivity(intent);
                            dialog_m.dismiss();
                        }

                        @Override
                        public void onFailure(Call<create_profile_model> call, Throwable t) {
                            dialog_m.dismiss();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {

                    // Any mode other than "paytm" lands here.
                    Call<create_profile_model> call1 = apiClient.getApiinterface().set_payment_upi(MainActivity.preferences.getString("user_id", null), no);
                    // Same flow as the Paytm branch, but finish() is called before the intent is
                    // built.
                    call1.enqueue(new Callback<create_profile_model>() {
                        @Override
                        public void onResponse(Call<create_profile_model> call, Response<create_profile_model> response) {
                            Toast.makeText(getApplicationContext(), "upi updated", Toast.LENGTH_LONG).show();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), withdraw_final.class);
                            intent.putExtra("submission_id", main_response.body().get_id());
                            intent.putExtra("submission_amount", String.valueOf(amount[0]));
                            intent.putExtra("submission_date", main_response.body().getDate());
                            intent.putExtra("submission_status", main_response.body().getStatus());
                            startActivity(intent);
                            dialog_m.dismiss();
                        }

                        @Override
                        public void onFailure(Call<create_profile_model> call, Throwable t) {
                            dialog_m.dismiss();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<request_create_model> call, Throwable t) {
                // A failed request call ends the flow, so the payment-update call and the next
                // screen are both skipped.
                dialog_m.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        });
    }
}
