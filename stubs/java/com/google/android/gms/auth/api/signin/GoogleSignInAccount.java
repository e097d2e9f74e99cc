// Stand-in for Play services' GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike the library's class, its fields are public.
 */
public class GoogleSignInAccount {
    public final String idToken;
    public final Uri photoUrl;

    public GoogleSignInAccount(String idToken, Uri photoUrl) {
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
