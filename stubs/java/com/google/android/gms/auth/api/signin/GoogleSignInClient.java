// Stand-in for Google sign-in's client (a sign-in service that cannot run here): the intent of the
// sign-in screen, whose result carries "id", "id_token" and "email" on success.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.requestEmail);
    }
}
