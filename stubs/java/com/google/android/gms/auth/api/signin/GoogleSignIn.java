// Stand-in for Play services' GoogleSignIn: the account is the one carried by the result intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    /** Result extras: the account's id token (none means no account) and its photo URL (optional). */
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    /** Status code of a sign-in that gave no account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            // Any missing token reads as a cancelled sign-in, whatever else went wrong.
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return new Task<>(new GoogleSignInAccount(idToken, photoUrl == null ? null : Uri.parse(photoUrl)), null);
    }
}
