/*
 * Exercises GalsaNixMessagingService directly, built by Robolectric, and checks the backend's
 * device list and the notification it posts. A token that arrives while signed out must not stay
 * on record. A token that arrives after login, or one set through DeviceFcmToken before sign-in,
 * must be the only one listed, and logging out must clear it. A posted notification's content
 * intent must open MainActivity on the workspace named in the message data.
 */
package br.com.galsanix.financas

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import br.com.galsanix.financas.push.GalsaNixMessagingService
import br.com.galsanix.financas.stubs.DeviceFcmToken
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 14 and 15: FCM's part is played by handing the service a token or a message, and by the
 * device's token stand-in.
 */
class PushTest : AppTest() {
    /**
     * Each call builds and creates a fresh service instance.
     */
    private fun service() = Robolectric.buildService(GalsaNixMessagingService::class.java).create().get()

    @Test
    fun newTokenWhileSignedInRegistersTheDevice() {
        val user = newUser()
        // This token is sent while signed out. The exact list checked at the end shows it was not
        // kept.
        service().onNewToken("token-fora")
        runBlocking { app.container.authRepository.login(user.email, user.password) }
        service().onNewToken("token-novo")
        // Polled for up to ten seconds, and the list must equal exactly the later token.
        compose.waitUntil(10_000) { backend.devicesOf(user.email) == listOf("token-novo") }
    }

    @Test
    fun signingInRegistersTheDeviceTokenAndLoggingOutRemovesIt() {
        // Set before launch and cleared in finally, so other tests run without a device token even
        // when this one fails.
        System.setProperty(DeviceFcmToken.TOKEN, "token-aparelho")
        try {
            val user = launchSignedIn()
            compose.waitUntil(10_000) { backend.devicesOf(user.email) == listOf("token-aparelho") }
            clickIcon("Mais opções")
            click("Sair da conta")
            waitFor("Começar a usar")
            compose.waitUntil(10_000) { backend.devicesOf(user.email).isEmpty() }
        } finally {
            System.clearProperty(DeviceFcmToken.TOKEN)
        }
    }

    @Test
    fun notificationOpensTheAppOnItsWorkspace() {
        val user = newUser()
        val workspaceId = newWorkspace(user, "Loja Centro")
        // POST_NOTIFICATIONS is a runtime permission from Android 13, so it is granted before the
        // service posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The gcm.n.* keys are the notification fields RemoteMessage reads from its bundle.
        // workspace_id travels as plain data for the app to route on.
        val message = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Nova despesa")
            putString("gcm.n.body", "Ana lançou Aluguel")
            putString("workspace_id", workspaceId)
        }
        service().onMessageReceived(RemoteMessage(message))
        // single() fails when no notification, or more than one, was posted.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("atividades", posted.channelId)
        assertEquals("Nova despesa", posted.extras.getString("android.title"))

        // The login happens after posting and before the activity opens, so the intent is handled
        // with a session in place.
        runBlocking { app.container.authRepository.login(user.email, user.password) }
        // savedIntent is the Intent wrapped in the notification's PendingIntent, launched here as
        // a tap would.
        androidx.test.core.app.ActivityScenario.launch<MainActivity>(shadowOf(posted.contentIntent).savedIntent)
        waitFor("Loja Centro")
        // The intent must also have stored the selection, not only shown the name.
        assertEquals(workspaceId, app.container.workspaceSelection.selectedId.value)
    }
}
