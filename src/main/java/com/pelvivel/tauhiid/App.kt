package com.pelvivel.tauhiid

import android.app.Application

/**
 * The application; the database initializers reach the context through [instance].
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Reading instance before this line throws UninitializedPropertyAccessException.
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
    }
}
