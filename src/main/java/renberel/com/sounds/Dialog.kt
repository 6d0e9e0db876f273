/*
 * A menu activity, opened with an Item under the "data" extra, that offers the item's sound as a
 * ringtone, notification or alarm sound, as a download, or as a share to another app. Every button
 * except cancel first calls checkPermission and calls requestPermission if that check fails. On
 * API 23 and up, the three sound buttons also need Settings.System.canWrite, and they call
 * startWriteSettingIntent when it is missing. Granted actions go through
 * ExtrasUtil.showInterstitial and then download, the work on the resulting File runs in the
 * download callback, and afterwards the activity finishes.
 */
package renberel.com.sounds

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import renberel.com.extras.ExtrasUtil
import renberel.com.sounds.model.Item

class Dialog : BaseDownloadActivity() {


    /**
     * Assigned in onCreate before any listener is set, and the listeners read its name and sound.
     */
    lateinit var item: Item

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.menu)
        window.attributes.gravity = Gravity.START


        // The opener must put an Item under "data", because every action below relies on this
        // field.
        item = intent.getParcelableExtra("data")


        // The three sound buttons share the same gate and differ only in the flags they pass:
        // ringtone (true,false,false), notification (false,true,false) and alarm
        // (false,false,true).
        findViewById<Button>(R.id.setRingtone).setOnClickListener {
            // Below API 23 (M) there are no runtime permissions and no Settings.System.canWrite,
            // so this branch sets the sound directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    // Changing a default sound needs write-settings access on top of what
                    // checkPermission covers. Without it, startWriteSettingIntent is called
                    // instead, nothing is set on this tap, and the user has to tap again.
                    if(Settings.System.canWrite(this)) {
                        setRingtone(true,false,false)
                    }else{
                        startWriteSettingIntent()
                    }
                    Log.e("value", "Permission already Granted, Now you can save image.")
                } else {
                    requestPermission()
                }
            } else {
                setRingtone(true,false,false)
                Log.e("value", "Not required for requesting runtime permission")
            }

        }
        findViewById<Button>(R.id.setNotification).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    if(Settings.System.canWrite(this)) {
                        setRingtone(false,true,false)
                    }else{
                        startWriteSettingIntent()
                    }
                    Log.e("value", "Permission already Granted, Now you can save image.")
                } else {
                    requestPermission()
                }
            } else {
                setRingtone(false,true,false)
                Log.e("value", "Not required for requesting runtime permission")
            }

        }
        findViewById<Button>(R.id.setAlarm).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    if(Settings.System.canWrite(this)) {
                        setRingtone(false,false,true)
                    }else{
                        startWriteSettingIntent()
                    }
                    Log.e("value", "Permission already Granted, Now you can save image.")
                } else {
                    requestPermission()
                }
            } else {
                setRingtone(false,false,true)
                Log.e("value", "Not required for requesting runtime permission")
            }
        }
        // Download only saves the file and toasts its absolute path before finishing, so unlike
        // the sound buttons it never checks write-settings access.
        findViewById<Button>(R.id.setDownload).setOnClickListener {
            if (checkPermission()) {
                ExtrasUtil.showInterstitial {
                    download(item.name, item.sound){
                        Toast.makeText(this,it.absolutePath, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            } else {
                requestPermission()
            }

        }
        findViewById<Button>(R.id.setShare).setOnClickListener {
            if (checkPermission()) {
                ExtrasUtil.showInterstitial{
                    // Share passes an empty name where Download passes item.name, which leaves the
                    // naming of the saved file to download.
                    download("", item.sound){
                        // The authority must match a FileProvider declared for the app, and the
                        // file must lie in one of its configured paths, or getUriForFile throws
                        // IllegalArgumentException.
                        val uri = FileProvider.getUriForFile(
                            this,
                            "com.arcapps.soundswhatsapp.myfileprovider",
                            it
                        )
                        val intent = ShareCompat.IntentBuilder.from(this)
                            .setType("audio/*")
                            .addStream(uri)
                            .createChooserIntent()
                        // Grants read access on the content Uri to each package that resolves the
                        // chooser intent, so the receiver can open the file.
                        val resInfoList = this.packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )

                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            this.grantUriPermission(
                                packageName,
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                        // Finishes right after starting the chooser, so this menu is gone when the
                        // user returns from sharing.
                        startActivity(intent)
                        finish()
                    }
                }

            } else {
                requestPermission()
            }
        }
        // Closes the menu without downloading or changing anything.
        findViewById<Button>(R.id.setCancel).setOnClickListener {
            finish()
        }
    }

    /**
     * Only request code 200 is handled. On a grant on API 23 and up, it opens this app's
     * write-settings page if that access is missing, but it does not re-run the button's action,
     * so the user has to tap again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        when(requestCode){
            200->{
                // Only the first result is checked, so any other permissions in the same request
                // have no effect here.
                if(grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if(!Settings.System.canWrite(this)) {
                            // The "package:" Uri aims the write-settings screen at this app, and
                            // FLAG_ACTIVITY_NEW_TASK starts that screen in a new task.
                            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                            startActivity(intent)
                        }
                    }
                }else{
                    Log.e("value", "Permission Denied, You cannot save ringtone.")
                }

            }
        }

    }

    /**
     * Downloads the item's sound behind an interstitial, inserts it into the media store with the
     * three flags, and sets it as the default for the first true flag in the order ringtone,
     * notification, alarm, falling back to alarm when all three are false.
     */
    @SuppressLint("WrongConstant")
    private fun setRingtone(isRingtone:Boolean,isNotification:Boolean,isAlarm:Boolean){

        ExtrasUtil.showInterstitial{
            download(item.name, item.sound){
                val values = ContentValues()
                // Builds the same row as DetailSetRingtoneClosure, with DATA holding the
                // downloaded file's path.
                values.put(MediaStore.MediaColumns.DATA, it.absolutePath)
                values.put(MediaStore.MediaColumns.TITLE, "Pk ringtone")
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                values.put(MediaStore.MediaColumns.SIZE, it.length())
                values.put(MediaStore.MediaColumns.ARTIST, R.string.app_name)
                values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification)
                values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm)
                values.put(MediaStore.Audio.Media.IS_MUSIC, false)
                // Failures from the insert or from setting the default are caught here and only
                // lead to the failure toast.
                try {
                    Toast.makeText(this,"Ringtone set successfully",Toast.LENGTH_LONG).show()
                    if(isRingtone) {
                        RingtoneManager.setActualDefaultRingtoneUri(
                            this.baseContext,
                            RingtoneManager.TYPE_RINGTONE,
                            contentResolver.insert(
                                MediaStore.Audio.Media.getContentUriForPath(it.absolutePath),
                                values
                            )
                        )

                    }else if(isNotification){
                        RingtoneManager.setActualDefaultRingtoneUri(
                            this.baseContext,
                            RingtoneManager.TYPE_NOTIFICATION,
                            contentResolver.insert(
                                MediaStore.Audio.Media.getContentUriForPath(it.absolutePath),
                                values
                            )
                        )
                    }else{
                        // Also reached for (false,false,false), because only the first two flags
                        // are tested.
                        RingtoneManager.setActualDefaultRingtoneUri(
                            this.baseContext,
                            RingtoneManager.TYPE_ALARM,
                            contentResolver.insert(
                                MediaStore.Audio.Media.getContentUriForPath(it.absolutePath),
                                values
                            )
                        )
                    }
                } catch (error:Throwable) {
                    Toast.makeText(this,"Ringtone feature is not working",Toast.LENGTH_LONG).show()
                }



                // Runs after either toast, so the menu closes whether or not the sound was set,
                // and because it is inside the download callback the menu stays open until
                // download delivers the file.
                finish()
            }
        }


    }

}
