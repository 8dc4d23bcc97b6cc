package br.com.galsanix.financas.push

import android.content.Context
import android.util.Log
import br.com.galsanix.financas.data.workspace.DeviceInput
import br.com.galsanix.financas.data.workspace.WorkspaceApi
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Registra e remove o token do FCM deste aparelho no backend.
 */
class PushRegistrar(
    private val context: Context,
    private val api: WorkspaceApi,
) {
    /** Sem `FirebaseApp` inicializado não há FCM e tudo é no-op. */
    private val available: Boolean
        get() = FirebaseApp.getApps(context).isNotEmpty()

    /** Registra o aparelho no backend, com o token dado ou o atual do FCM. */
    suspend fun register(token: String? = null) {
        if (!available) return
        // A token passed in from onNewToken is used as given. Otherwise the current one is
        // fetched, and a failed fetch skips registration.
        val current = token ?: currentToken() ?: return
        try {
            api.registerDevice(DeviceInput(token = current))
        } catch (t: Throwable) {
            // A falha só é registrada no log.
            Log.w(TAG, "falha ao registrar aparelho", t)
        }
    }

    /** Remove o aparelho no backend. */
    suspend fun unregister() {
        if (!available) return
        // Without a token, the backend entry is left as it is.
        val current = currentToken() ?: return
        try {
            api.unregisterDevice(DeviceInput(token = current))
        } catch (_: Throwable) {
            // Best-effort: falhas são ignoradas.
        }
    }

    /**
     * A failed fetch resumes with null instead of throwing, so callers simply return.
     */
    private suspend fun currentToken(): String? = suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { cont.resume(it) }
            .addOnFailureListener {
                Log.w(TAG, "sem token do Firebase", it)
                cont.resume(null)
            }
    }

    private companion object {
        const val TAG = "Push"
    }
}
