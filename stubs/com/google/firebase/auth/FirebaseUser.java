// Stand-in for com.google.firebase:firebase-auth (Firebase Authentication): an account of the in-memory
// stand-in FirebaseAuth, known by its user id.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
