/*
 * Drives phone-number sign-in for the profile setup screen through Firebase phone authentication,
 * then fetches the user's token from the app's backend and stores its claims. verify must run
 * first: it records the number and starts verification. Its callbacks keep the verification id
 * and, when verification completes automatically, the credential and SMS code, and then call
 * check. verify_manually signs in with the stored credential or with one built from the id and the
 * typed code. Results reach the profile_setup screen through show_dilog, set_button, call_auth,
 * get and finish.
 */
package com.dalsaza.taskkaro.controller;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.auth0.android.jwt.JWT;
import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.model.retrofite_model.token_model;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.dalsaza.taskkaro.view.profile_setup;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class phone_verification extends AppCompatActivity {
    private FirebaseAuth mauth;
    String verificationid;
    String code;
    PhoneAuthCredential mcredential;
    private Context mcontext;
    EditText medit;
    /**
     * Starts at 0. It is set to 1 on automatic verification and when the token request gets a
     * non-success reply, and to 0 when that request fails outright or no credential arrives.
     */
    int status;
    profile_setup mcon;
    public int getStatus(){
        return status;
    }
    public void verify(String phone_no,Context mcontext,EditText medit,profile_setup mcon){
        this.mcon=mcon;
        this.mcontext=mcontext;
        this.phone_no=phone_no;
        Log.e("lk",phone_no);
        // Prefixes India's +91 country code, so phone_no must be the bare local number;
        // "9876543210" becomes "+919876543210".
        String phone_pre="+91"+phone_no;
        this.medit=medit;
        // Asks Firebase to send or auto-retrieve the code with a 30-second timeout. The callbacks
        // below run on the main thread, so they can touch views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone_pre,30, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD,mcallBack);

    }
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mcallBack=new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // The verification id is kept for verify_manually, which pairs it with the code the
            // user types.
            verificationid=s;
            Log.e("code",verificationid);
        }
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            code=phoneAuthCredential.getSmsCode();
            mcredential=phoneAuthCredential;
            // Shows the auto-retrieved code and disables the field so it can no longer be edited.
            medit.setText(code);
            medit.setEnabled(false);
            // instant verification gives no code, yet its credential signs in all the same
            if (mcredential!=null){
                check(code,mcon);
                status=1;
                mcon.show_dilog();

            }
            else {
                status=0;
            }


        }
        @Override
        public void onVerificationFailed(FirebaseException e) {

            // Only a toast is shown; status and the stored id are left unchanged.
            Toast.makeText(mcontext,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    };
    public void verify_manually(profile_setup context){
        // Prefers the credential from automatic verification. Otherwise onCodeSent must already
        // have run so that verificationid is set.
        PhoneAuthCredential credential=mcredential!=null?mcredential:PhoneAuthProvider.getCredential(verificationid,medit.getText().toString());
        signin(credential,context);


    }

    private void signin(PhoneAuthCredential credential,profile_setup context) {
        mauth=FirebaseAuth.getInstance();

        mauth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()){
                    Toast.makeText(context,"Registered successfully ",Toast.LENGTH_SHORT).show();

                    // On success the screen's get is called before finish closes it.
                    context.get();
                    context.finish();
                }
                else {
                    Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    String phone_no;
    public void check(String code, profile_setup context) {
        ApiClient apiClient=new ApiClient();
        // Requests a token for the number that verify stored, so check is meaningful only after
        // verify has run.
        Call<token_model> call=apiClient.getApiinterface().get_token(phone_no);
        call.enqueue(new Callback<token_model>() {
            @Override
            public void onResponse(Call<token_model> call, Response<token_model> response) {
                Log.e("check",String.valueOf(response.code()));
                Log.e("cheeck",String.valueOf(response.isSuccessful()));
                if (response.isSuccessful()){
                    // Drops the "Bearer " prefix before decoding: six letters plus the space,
                    // seven characters. "Bearer abc.def.ghi" becomes "abc.def.ghi".
                    JWT jwt = new JWT(response.body().getToken().substring("Bearer".length()+1));
                    Log.e("user_id",jwt.getClaim("id").asString());
                    // Copies the id, name, phone, gender and language claims into the shared
                    // preferences editor. The apply call below writes them together before
                    // call_auth continues.
                    MainActivity.editor.putString("user_id",jwt.getClaim("id").asString());
                    MainActivity.editor.putString("name",jwt.getClaim("name").asString());
                    MainActivity.editor.putString("phone",jwt.getClaim("phone").asString());
                    MainActivity.editor.putString("gender",jwt.getClaim("gender").asString());
                    MainActivity.editor.putString("language",jwt.getClaim("language").asString());
                    MainActivity.editor.apply();
                    context.call_auth();

                }
                else {
                    // A non-success reply still sets status to 1 and re-enables the screen's
                    // button.
                    status=1;
                    context.set_button();
                }
            }

            @Override
            public void onFailure(Call<token_model> call, Throwable t) {
                status=0;
                context.set_button();
                Toast.makeText(context,"Something Went Wrong",Toast.LENGTH_LONG).show();
            }
        });

    }

}
