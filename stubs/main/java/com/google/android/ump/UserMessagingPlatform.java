package com.google.android.ump;

import android.content.Context;

/** Stand-in for the User Messaging Platform's entry point: one consent state for the process. */
public final class UserMessagingPlatform {
    private static final ConsentInformation information = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }
}
