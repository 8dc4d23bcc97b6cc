package br.com.galsanix.financas.push

import br.com.galsanix.financas.GalsaNixApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Recebe o push do FCM e repassa o token novo ao container.
 *
 * Só monta a notificação quando a mensagem traz o bloco `notification`; mensagens
 * apenas com dados são ignoradas.
 */
class GalsaNixMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // O token rotaciona; repassa o novo ao container.
        (application as GalsaNixApplication).container.onNewPushToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages stop here. While the app is in the background, FCM shows notification
        // messages itself, so this path runs mainly in the foreground.
        val notification = message.notification ?: return
        PushNotifications.show(
            context = this,
            title = notification.title.orEmpty(),
            body = notification.body.orEmpty(),
            channel = notification.channelId.orEmpty(),
            data = message.data,
        )
    }
}
