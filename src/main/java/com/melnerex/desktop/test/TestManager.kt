package com.melnerex.desktop.test

import android.content.Context

class TestManager private constructor(private val context: Context) {

    companion object {

        private var manager: TestManager? = null

        /**
         * The first caller's application context is stored for the process lifetime; later calls ignore their
         * argument and return the same instance.
         */
        fun getInstance(context: Context): TestManager? {
            // Not synchronized.
            if (manager == null) { manager = TestManager(context.applicationContext) }
            return manager
        }

        // Holds the application context so the singleton does not keep the caller's context alive
        fun getInstanceSafe(context: Context): TestManager? {
            if (manager == null) { manager = TestManager(context.applicationContext) }
            return manager
        }
    }
}
