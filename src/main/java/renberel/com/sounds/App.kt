/*
 * Initializes the extras manager, ads, push, Realm and the downloader when the process starts,
 * then launches a setup block in the background.
 */
package renberel.com.sounds

import androidx.multidex.MultiDexApplication

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.gms.ads.MobileAds
import com.onesignal.OneSignal

import io.realm.Realm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import renberel.com.extras.ExtrasUtil

class App : MultiDexApplication()  {
    override fun onCreate() {
        super.onCreate()
        ExtrasUtil.initManager(this,getString(R.string.interistial_key))
        MobileAds.initialize(this)
        OneSignal.startInit(this).init()
        // Realm is initialized before the block below is launched.
        Realm.init(this)

        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build()
        PRDownloader.initialize(applicationContext,config)
        // Background startup work runs on the IO dispatcher
        runBlocking {
            // runBlocking returns once this GlobalScope job is launched, not when it finishes, so
            // onCreate does not wait for it.
            GlobalScope.launch(Dispatchers.IO, block = RealmSetupClosure(this@App))
        }
    }
}
