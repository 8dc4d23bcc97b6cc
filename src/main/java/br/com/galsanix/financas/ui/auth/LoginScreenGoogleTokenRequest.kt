/*
 * A suspending callable that passes the stored context and client id to requestGoogleIdToken and
 * returns its string.
 */
package br.com.galsanix.financas.ui.auth

import android.content.Context

class LoginScreenGoogleTokenRequest(
    private val context: Context,
    private val googleWebClientId: String,
) {
    suspend operator fun invoke(): String =
        requestGoogleIdToken(context, googleWebClientId)
}
