/*
 * Wraps the app's UMP consent information. gatherConsent() requests a consent info update with
 * default request parameters and runs the callback once the update completes. A shared instance
 * can be kept in the companion field.
 */
package ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/** Asks the consent platform for the user's consent before ads are requested. */
class GoogleMobileAdsConsentManager(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun gatherConsent(activity: Activity, onConsentGatheringComplete: () -> Unit) {
        val parameters = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(activity, parameters) { onConsentGatheringComplete() }
    }

    companion object {
        /**
         * Volatile, so a value set on one thread is visible to the others.
         */
        @Volatile
        var instance: GoogleMobileAdsConsentManager? = null
    }
}
