package br.com.galsanix.financas

import android.app.Application

import br.com.galsanix.financas.push.PushNotifications

class GalsaNixApplication : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        // Built before any activity starts, so activities can read the lateinit container without
        // hitting an uninitialized property.
        container = AppContainer(this)
        PushNotifications.createChannels(this)
    }
}
