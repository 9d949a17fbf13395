/*
 * Stand-in for Firebase Authentication's AuthResult: the result of a successful
 * FirebaseAuth.signInWithCredential (stand-in), holding the user that was signed in.
 */
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
