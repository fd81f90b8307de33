// Stand-in for Google sign-in's account (a sign-in service that cannot run here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String email;
    private final String id;

    GoogleSignInAccount(String idToken, String email, String id) {
        this.idToken = idToken;
        this.email = email;
        this.id = id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }
}
