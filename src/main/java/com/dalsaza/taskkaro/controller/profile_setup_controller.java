/*
 * Registers a new user profile with the backend. When the reply has a body, it saves the returned
 * id and the entered profile fields in the shared preferences, then hands control back to the
 * profile_setup screen. Each request also carries this device's Android ID and a readable device
 * name built from the manufacturer and model. On an empty body or a network failure, the screen's
 * button is re-enabled and a toast is shown.
 */
package com.dalsaza.taskkaro.controller;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dalsaza.taskkaro.MainActivity;
import com.dalsaza.taskkaro.model.retrofite_model.create_profile_model;
import com.dalsaza.taskkaro.model.retrofite_model.profile_data;
import com.dalsaza.taskkaro.retrofit.ApiClient;
import com.dalsaza.taskkaro.view.profile_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class profile_setup_controller {
    ApiClient apiClient;
    public profile_setup_controller(){
        // One ApiClient is created per controller and reused for every save_dat call.
        apiClient=new ApiClient();

    }

    public void save_dat(final profile_data profile, final profile_setup context){
        Log.e("name",profile.getName());
        Log.e("name",profile.getCity());
        Log.e("name",profile.getLanguage());
        Log.e("name",String.valueOf(profile.getAge()));
        Log.e("name",profile.getGender());
        // Arguments follow register_profile's order: name, phone, age, city, gender, language,
        // device id, device name.
        Call<create_profile_model> call=apiClient.getApiinterface().register_profile(profile.getName(),profile.getPhone(),profile.getAge(),profile.getCity(),profile.getGender(),profile.getLanguage(),get_device_id(context),getDeviceName());


        call.enqueue(new Callback<create_profile_model>() {
            @Override
            public void onResponse(Call<create_profile_model> call, Response<create_profile_model> response) {
                Log.e("response",String.valueOf(response.code()));
                Log.e("response",response.message());
                Log.e("poi4",response.raw().toString());
                Log.e("poi5",response.raw().networkResponse().toString());

                Log.e("poi4",response.raw().body().toString());
                // Retrofit leaves the body null for error status codes, so this is the only
                // failure check before the id is read.
                if (response.body() == null) {
                    context.set_button();
                    Toast.makeText(context,"Something Went Wrong",Toast.LENGTH_LONG).show();
                    return;
                }
                MainActivity.editor.putString("user_id",response.body().get_id());
                MainActivity.editor.putString("name",profile.getName());
                MainActivity.editor.putString("phone",profile.getPhone());
                MainActivity.editor.putString("gender",profile.getGender());
                MainActivity.editor.putString("language",profile.getLanguage());
                // Age is stored as text, because the editor is given only strings here.
                MainActivity.editor.putString("age",String.valueOf(profile.getAge()));
                MainActivity.editor.putString("city",profile.getCity());
                MainActivity.editor.apply();
                context.call_auth();
            }

            @Override
            public void onFailure(Call<create_profile_model> call, Throwable t) {

                Log.d("hyg",String.valueOf(t.getMessage()));
                context.set_button();
                Toast.makeText(context,"Try again Later",Toast.LENGTH_LONG).show();

            }
        });

    }
    private String get_device_id(Context context){
        // Reads the ANDROID_ID value from secure system settings, which needs the context's
        // content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    }
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the brand when the model already begins with it, ignoring case.
        // Manufacturer "abc" with model "abc 10" gives "Abc 10", while "abc" with "Z1" gives "Abc
        // Z1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private String capitalize(String s) {
        // Null or empty input becomes an empty string instead of throwing.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes and the rest keep their case, so "abc def" becomes "Abc
        // def".
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }





}
