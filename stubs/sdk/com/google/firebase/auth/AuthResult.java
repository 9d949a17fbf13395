/*
 * Stand-in for Firebase Authentication's AuthResult: the result of a successful
 * FirebaseAuth.signInWithCredential (stand-in). The app only checks that the sign-in succeeded.
 */
package com.google.firebase.auth;

/**
 * This is an empty class here, whereas Firebase's AuthResult is an interface with getUser().
 */
public class AuthResult {
}
