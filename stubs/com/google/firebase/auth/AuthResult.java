// Stand-in for com.google.firebase:firebase-auth (Firebase Authentication): the result of a successful
// sign-in or sign-up of the in-memory stand-in FirebaseAuth. The callers read nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
