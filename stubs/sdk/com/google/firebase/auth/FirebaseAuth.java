/*
 * Stand-in for Firebase Authentication's FirebaseAuth, which Maven Central does not serve. One
 * in-memory instance per process holds the signed-in user. signInWithCredential checks the
 * credential's code against the code PhoneAuthProvider made for that verification id (none for an
 * instant verification); a match signs in a user whose uid is derived from the phone number (the
 * same phone always gets the same uid), anything else gives a failed Task carrying a
 * FirebaseException. signOut forgets the user.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /**
     * Kept only in memory here, unlike Firebase, which keeps the signed-in user across app
     * restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = PhoneAuthProvider.sentCodes.get(credential.getVerificationId());
        if (sent == null || !Objects.equals(sent[1], credential.getSmsCode())) {
            return Tasks.forException(new FirebaseException("The verification code is invalid."));
        }
        String uid = UUID.nameUUIDFromBytes(sent[0].getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
    }
}
