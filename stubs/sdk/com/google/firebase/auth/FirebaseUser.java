/*
 * Stand-in for Firebase Authentication's FirebaseUser: the signed-in user that FirebaseAuth (also a
 * stand-in) creates after a successful phone sign-in. It only carries the user's uid.
 */
package com.google.firebase.auth;

/**
 * This holds only the uid, whereas Firebase's FirebaseUser also gives the phone number, display
 * name and more.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
