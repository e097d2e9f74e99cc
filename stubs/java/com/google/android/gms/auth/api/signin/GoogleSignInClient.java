// Stand-in for Play services' GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Whoever answers it returns the account as extras of the result (see GoogleSignIn). */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
