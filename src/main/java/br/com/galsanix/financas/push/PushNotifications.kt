/*
 * Posts the system notifications for incoming pushes. createChannels registers the two channel ids
 * that show posts to on Android 8 and later, so it needs to run before any push arrives. show
 * returns early when notification permission is missing, builds a tap intent for MainActivity with
 * the profile id from the payload, and posts the notification.
 */
package br.com.galsanix.financas.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import br.com.galsanix.financas.MainActivity
import br.com.galsanix.financas.R

/**
 * Canais e montagem das notificações do sistema.
 */
object PushNotifications {

    /** Extra da `Intent` com o id do perfil. */
    const val EXTRA_WORKSPACE_ID = "workspace_id"

    const val CHANNEL_ACTIVITY = "atividades"
    const val CHANNEL_INVITES = "convites"

    /** Cria os canais. */
    fun createChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channels = listOf(
            NotificationChannel(
                CHANNEL_ACTIVITY,
                "Atividades do perfil",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Receitas e despesas criadas, editadas ou excluídas por outros membros"
            },
            NotificationChannel(
                CHANNEL_INVITES,
                "Convites",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = "Convites para participar de um perfil" },
        )
        // Running this again with the same ids changes only the name and description; the user's
        // importance settings stay.
        manager.createNotificationChannels(channels)
    }

    /** Monta e dispara a notificação a partir do payload do push. */
    fun show(
        context: Context,
        title: String,
        body: String,
        channel: String,
        data: Map<String, String>,
    ) {
        // No Android 13 em diante a permissão é do usuário; sem ela o push chega, é descartado.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val launch = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK lets a non-activity context, such as the messaging service, start the
            // activity. CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity
            // instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The extra is set only when the payload carries a profile id.
            data[EXTRA_WORKSPACE_ID]?.let { putExtra(EXTRA_WORKSPACE_ID, it) }
        }
        // The request code comes from title plus body, so different texts keep separate
        // PendingIntents. Identical texts share one, and FLAG_UPDATE_CURRENT replaces its extras
        // with the newest.
        val pending = PendingIntent.getActivity(
            context,
            (title + body).hashCode(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // A blank channel from the payload falls back to the activity channel.
        val notification = NotificationCompat.Builder(
            context,
            channel.ifBlank { CHANNEL_ACTIVITY },
        )
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setColor(ContextCompat.getColor(context, R.color.brand_orange))
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()

        // An id from the clock makes each push a new notification instead of replacing the
        // previous one.
        NotificationManagerCompat.from(context).notify(System.currentTimeMillis().toInt(), notification)
    }
}
