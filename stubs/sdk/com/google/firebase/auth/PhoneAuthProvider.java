/*
 * Stand-in for Firebase Authentication's PhoneAuthProvider, which Maven Central does not serve. No
 * SMS is sent: verifyPhoneNumber makes a random 6-digit code and a random verification id, remembers
 * the id with the phone number and code (in memory, for FirebaseAuth's sign-in check), and then, on
 * the executor it is given, calls onCodeSent(id, token) followed by onVerificationCompleted with a
 * credential holding that code, as happens on a phone that reads the SMS by itself. Tests may set
 * completion to "instant" (verified at once: no code and no SMS, the credential holds no code) or to
 * "typed" (only the SMS, whose code lastSms holds, arrives; the user types it).
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} */
    static final Map<String, String[]> sentCodes = new ConcurrentHashMap<>();
    public static String completion = "read";
    public static String lastSms;

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /**
     * timeout and unit are ignored here. In Firebase they bound how long SMS auto-retrieval waits.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        final String how = completion;
        final String code = how.equals("instant") ? null : String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        sentCodes.put(verificationId, new String[]{phoneNumber, code});
        lastSms = code;
        executor.execute(() -> {
            if (code != null) callbacks.onCodeSent(verificationId, new ForceResendingToken());
            if (!how.equals("typed")) callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code));
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static class ForceResendingToken {
    }
}
