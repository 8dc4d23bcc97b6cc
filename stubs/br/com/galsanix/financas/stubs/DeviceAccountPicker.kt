// Stand-in for the device's Google account picker, for runs and tests under Robolectric on this
// machine: Google's sign-in can't be had here, and Robolectric's Credential Manager never answers.
// A Robolectric shadow of the framework CredentialManager (registered with `shadows=` in
// robolectric.properties) that answers the app's own, unchanged request.
package br.com.galsanix.financas.stubs

import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.Base64
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's account comes from the setting [ACCOUNT] (system property): "Nome <email>" picks
 * that account, "cancel" dismisses the picker, and empty or absent means no Google account on
 * the device.
 */
@Implements(value = CredentialManager::class, minSdk = 34)
class DeviceAccountPicker {

    @Implementation
    protected fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val account = System.getProperty(ACCOUNT).orEmpty().trim()
        executor.execute {
            when {
                account == "cancel" -> callback.onError(
                    GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "seletor dispensado"),
                )
                account.isEmpty() -> callback.onError(
                    GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "nenhuma conta"),
                )
                else -> {
                    val name = account.substringBefore('<').trim()
                    val email = account.substringAfter('<').substringBefore('>').trim()
                    val data = GoogleIdTokenCredential.Builder()
                        .setId(email)
                        .setDisplayName(name)
                        .setIdToken(idToken(email, name))
                        .build()
                        .data
                    callback.onResult(
                        GetCredentialResponse(
                            Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data),
                        ),
                    )
                }
            }
        }
    }

    companion object {
        const val ACCOUNT = "device.google.account"

        /** An unsigned JWT carrying the account's email and name, as the backend stand-in reads it. */
        fun idToken(email: String, name: String): String {
            val b64 = Base64.getUrlEncoder().withoutPadding()
            val header = b64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
            val payload = b64.encodeToString(
                """{"sub":"google-$email","email":"$email","name":"$name"}""".toByteArray(),
            )
            return "$header.$payload."
        }
    }
}
