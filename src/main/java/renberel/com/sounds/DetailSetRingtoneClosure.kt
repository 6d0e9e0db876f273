/*
 * A no-argument closure that passes Detail's name and sound to detail.download and, in its
 * callback, registers the resulting File in the media store as a ringtone, notification or alarm
 * sound, then makes the new entry the device default for one type. The three constructor flags
 * both fill the row's IS_* columns and choose which default is changed. Ringtone is checked before
 * notification, and the alarm branch is taken whenever the first two flags are false.
 */
package renberel.com.sounds

import android.annotation.SuppressLint
import android.content.ContentValues
import android.media.RingtoneManager
import android.provider.MediaStore
import android.widget.Toast

class DetailSetRingtoneClosure(val detail:Detail,val isRingtone:Boolean, val isNotification:Boolean, val isAlarm:Boolean):()->Unit{

    @SuppressLint("WrongConstant")
    override fun invoke() {
        // The media-store work happens only inside this callback, after detail.download hands over
        // the saved File.
        detail.download(detail.name,detail.sound) { file ->
            val values = ContentValues()
            // DATA points the new row at the downloaded file, and getContentUriForPath below uses
            // the same path to pick the table to insert into.
            values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            values.put(MediaStore.MediaColumns.TITLE, "Pk ringtone")
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            values.put(MediaStore.MediaColumns.SIZE, file.length())
            values.put(MediaStore.MediaColumns.ARTIST, R.string.app_name)
            values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone)
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification)
            values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm)
            values.put(MediaStore.Audio.Media.IS_MUSIC, false)
            try {
                Toast.makeText(detail, "Ringtone set successfully", Toast.LENGTH_LONG).show()
                // Only one default changes even if several flags are true: for example, (true,
                // true, false) sets the ringtone only, although the inserted row is marked as both
                // ringtone and notification.
                if(isRingtone) {
                    // insert returns the content Uri of the new row, and that Uri becomes the
                    // default for TYPE_RINGTONE.
                    RingtoneManager.setActualDefaultRingtoneUri(
                        detail.baseContext,
                        RingtoneManager.TYPE_RINGTONE,
                        detail.contentResolver.insert(
                            MediaStore.Audio.Media.getContentUriForPath(file.absolutePath),
                            values
                        )
                    )

                }else if(isNotification){
                    RingtoneManager.setActualDefaultRingtoneUri(
                        detail.baseContext,
                        RingtoneManager.TYPE_NOTIFICATION,
                        detail.contentResolver.insert(
                            MediaStore.Audio.Media.getContentUriForPath(file.absolutePath),
                            values
                        )
                    )
                }else{
                    // Reached when both earlier flags are false, so (false, false, false) also
                    // sets the alarm default.
                    RingtoneManager.setActualDefaultRingtoneUri(
                        detail.baseContext,
                        RingtoneManager.TYPE_ALARM,
                        detail.contentResolver.insert(
                            MediaStore.Audio.Media.getContentUriForPath(file.absolutePath),
                            values
                        )
                    )
                }
            } catch (error:Throwable) {
                // Any Throwable from the insert or from setting the default ends up here and only
                // produces this toast.
                Toast.makeText(detail, "Ringtone feature is not working", Toast.LENGTH_LONG).show()
            }
        }
    }

}
