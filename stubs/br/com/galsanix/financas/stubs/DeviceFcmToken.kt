// Stand-in for the device's Firebase Cloud Messaging token, for runs and tests under Robolectric on
// this machine: FCM's token needs Google Play services and FCM's servers, which can't be had here.
// A Robolectric shadow of FirebaseMessaging (registered with `shadows=` in robolectric.properties,
// its package listed in `instrumentedPackages`) that answers the app's own, unchanged token request.
package br.com.galsanix.financas.stubs

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's token comes from the setting [TOKEN] (system property); empty or absent fails the
 * way FCM does offline.
 */
@Implements(FirebaseMessaging::class)
class DeviceFcmToken {

    @Implementation
    protected fun getToken(): Task<String> {
        val token = System.getProperty(TOKEN).orEmpty().trim()
        return if (token.isEmpty()) Tasks.forException(IOException("MISSING_INSTANCEID_SERVICE")) else Tasks.forResult(token)
    }

    companion object {
        const val TOKEN = "device.fcm.token"
    }
}
