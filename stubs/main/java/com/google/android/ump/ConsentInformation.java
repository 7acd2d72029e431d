package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform's consent state: no consent service is reached, consent
 * is not required here, so ads may be requested once the update has run.
 */
public final class ConsentInformation {
    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         Runnable onSuccess) {
        updated = true;
        onSuccess.run();
    }

    public boolean canRequestAds() {
        return updated;
    }
}
