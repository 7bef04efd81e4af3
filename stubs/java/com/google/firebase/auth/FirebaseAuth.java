// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): the app only signs
// out through it, and no account is ever signed in, so signing out has nothing to undo.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
