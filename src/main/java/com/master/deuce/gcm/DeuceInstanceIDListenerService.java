/*
 * On token refresh it clears the stored sent-token flags, so the next update sends the token
 * again.
 */
package com.master.deuce.gcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class DeuceInstanceIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        RegistrationIntentService.ClearToken(getApplicationContext());
    }
}
