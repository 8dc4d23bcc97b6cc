/*
 * Gets a Google ID token through the Android Credential Manager and turns every
 * GetCredentialException outcome into this app's own exceptions. requestGoogleIdToken builds a
 * Google ID option and wraps it in a request. It then suspends while the system account picker
 * runs, and returns the token string only for a Google ID token credential. A cancelled picker
 * becomes GoogleSignInCancelled, and the other failures become FinanceException with a Portuguese
 * message.
 */
package br.com.galsanix.financas.ui.auth

import android.content.Context

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException

import br.com.galsanix.financas.data.FinanceException

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

/**
 * webClientId is set as the server client ID that the token is requested for.
 */
suspend fun requestGoogleIdToken(context: Context, webClientId: String): String {
    val googleIdOption = GetGoogleIdOption.Builder()
        .setServerClientId(webClientId)
        .setFilterByAuthorizedAccounts(false) // mostra todas as contas Google do aparelho
        .setAutoSelectEnabled(false) // sempre abre o seletor em vez de escolher sozinho
        .build()
    // The request carries only the Google ID option, so the picker offers nothing else.
    val request = GetCredentialRequest.Builder()
        .addCredentialOption(googleIdOption)
        .build()

    try {
        val credentialManager = CredentialManager.create(context)
        val result = credentialManager.getCredential(context, request)
        val credential = result.credential
        // Google ID tokens arrive as a CustomCredential, so both the class and the type string are
        // checked before the data bundle is parsed.
        if (credential is CustomCredential &&
            credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            return GoogleIdTokenCredential.createFrom(credential.data).idToken
        }
        // FinanceException is not a GetCredentialException, so it passes through the catch blocks
        // below unchanged.
        throw FinanceException("Resposta inesperada do login com Google")
    } catch (e: GetCredentialCancellationException) {
        // The cause is dropped, and the separate type lets callers tell a dismissed picker from a
        // failure.
        throw GoogleSignInCancelled()
    } catch (e: NoCredentialException) {
        throw FinanceException("Nenhuma conta Google encontrada neste aparelho", e)
    } catch (e: GetCredentialException) {
        // This broad catch must stay last, or it would take the two subclasses above before their
        // own handlers.
        throw FinanceException("Não foi possível entrar com o Google", e)
    }
}
