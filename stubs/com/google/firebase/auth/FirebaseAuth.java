// Stand-in for com.google.firebase:firebase-auth (Firebase Authentication, e-mail and password sign-in),
// which no reachable registry serves. Accounts live in memory for the run: createUserWithEmailAndPassword
// adds one (and signs it in) and, as the service's server does for a new account, writes the user's node
// users/<uid> with its e-mail into the default stand-in FirebaseDatabase; signInWithEmailAndPassword
// succeeds only with that account's password, and sendPasswordResetEmail succeeds only for a known account
// (no mail is sent). Each call returns an already finished Task from com.google.android.gms.tasks.Tasks;
// a refused call's Task fails with an Exception whose message says why.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final int MIN_PASSWORD_LENGTH = 6;

    private static final FirebaseAuth instance = new FirebaseAuth();

    private static final class Account {
        final FirebaseUser user;
        final String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** E-mail addresses are compared without case and surrounding spaces. */
    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static AuthResult result() {
        return new AuthResult() {
        };
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = key(email);
        if (key.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("The e-mail address and the password must not be empty."));
        }
        if (!key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new Exception("The e-mail address is badly formatted."));
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return Tasks.forException(new Exception("The password must be at least " + MIN_PASSWORD_LENGTH + " characters long."));
        }
        if (accounts.containsKey(key)) {
            return Tasks.forException(new Exception("The e-mail address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        accounts.put(key, new Account(user, password));
        FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).child("email").setValue(key);
        currentUser = user;
        return Tasks.forResult(result());
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(key(email));
        if (account == null) {
            return Tasks.forException(new Exception("There is no account with this e-mail address."));
        }
        if (password == null || !account.password.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid."));
        }
        currentUser = account.user;
        return Tasks.forResult(result());
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new Exception("There is no account with this e-mail address."));
        }
        return Tasks.forResult(null);
    }

    /** The signed-in account, or null when none is signed in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
