/*
 * Stand-in for Firebase Authentication's PhoneAuthCredential: a verification id together with the
 * SMS code given for it. PhoneAuthProvider (stand-in) makes these, and FirebaseAuth (stand-in) checks
 * the code against the one it sent for that id.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
