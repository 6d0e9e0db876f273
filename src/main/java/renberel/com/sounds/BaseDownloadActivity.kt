/*
 * Gives its subclasses a shared loading dialog, a check and a request for the storage-write
 * permission, a jump to the system write-settings screen, and a download of a sound into the
 * Sounds4Whatsapp folder of external storage. loadingDialog is created in onCreate, so download
 * may be called only after super.onCreate has run.
 */
package renberel.com.sounds

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader

import java.io.File

// What Dialog and Detail share: the loading dialog, the storage permission and the download of a sound
open class BaseDownloadActivity : AppCompatActivity() {

    lateinit var loadingDialog:MaterialDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = MaterialDialog.Builder(this)
            .progress(true, 30)
            .content("...")
            .build()
    }

    fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission() {
        // The answer comes back to onRequestPermissionsResult with request code 200, the code the
        // tests check and feed back.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 200)
    }
    @RequiresApi(Build.VERSION_CODES.M)
    protected fun startWriteSettingIntent() {
        try {


            // The package: URI opens the screen on this app's own entry; for renberel.com.sounds
            // it is package:renberel.com.sounds, as DialogTest expects.
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)
        } catch (e: Exception) {

        }

    }
    internal fun download(name: String, url: String, onFinish:(File)->Unit) {


        // This builds the same path that PRDownloader is told to write to below, so onFinish gets
        // the downloaded file; the name Bomb gives <external storage>/Sounds4Whatsapp/Bomb.mp3.
        val file = File("${Environment.getExternalStorageDirectory().path}/" + "Sounds4Whatsapp", "${name}.mp3")
        loadingDialog.show()

        PRDownloader.download(
            url,
            "${Environment.getExternalStorageDirectory().path}/" + "Sounds4Whatsapp",
            "${name}.mp3"
        ).build().start(object : OnDownloadListener {
            override fun onDownloadComplete() {

                // onFinish runs before the dialog is dismissed, even when the callback finishes
                // the activity.
                onFinish(file)
                loadingDialog.dismiss()
            }

            // On failure onFinish is not called, so the caller's screen stays open. DialogTest
            // relies on this when it fetches the /missing.mp3 path.
            override fun onError(error: com.downloader.Error?) {
                loadingDialog.dismiss()
                Toast.makeText(baseContext, "Error", Toast.LENGTH_SHORT).show()
            }
        })

    }
}
