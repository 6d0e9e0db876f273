// Stand-in for OneSignal (com.onesignal:OneSignal), which no registry here serves. A push service is not
// rebuilt: starting it does nothing. Only the members that the app calls.
package com.onesignal

import android.content.Context

object OneSignal {
    @JvmStatic
    fun startInit(context: Context) = Builder()

    class Builder {
        fun init() {
        }
    }
}
