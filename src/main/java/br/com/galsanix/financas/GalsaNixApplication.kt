package br.com.galsanix.financas

import android.app.Application

import br.com.galsanix.financas.push.PushNotifications
import com.google.firebase.FirebaseApp

class GalsaNixApplication : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        // No aparelho o FirebaseInitProvider já fez isto (aí a chamada só devolve o app); hosts que
        // não rodam os providers do manifesto, como o Robolectric, dependem desta linha.
        FirebaseApp.initializeApp(this)
        // Built before any activity starts, so activities can read the lateinit container without
        // hitting an uninitialized property.
        container = AppContainer(this)
        PushNotifications.createChannels(this)
    }
}
