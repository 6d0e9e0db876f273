/*
 * Shows one sound, taken from the name and sound extras, and wires four buttons. The ringtone,
 * notification and alarm buttons go through setRingtone, which passes the matching flag on to
 * DetailSetRingtoneClosure behind the interstitial gate. The download button uses
 * DetailDownloadClickListener.
 */
package renberel.com.sounds

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.TextView

import renberel.com.extras.ExtrasUtil

class Detail : BaseDownloadActivity() {

    lateinit var name: String
    lateinit var sound: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail)
        // Both extras are required: if either is absent, !! throws and the screen fails to open.
        name = intent.getStringExtra("name")!!
        sound = intent.getStringExtra("sound")!!
        findViewById<TextView>(R.id.detailName).text = name

        findViewById<Button>(R.id.setRingtone).setOnClickListener { setRingtone(true, false, false) }
        findViewById<Button>(R.id.setNotification).setOnClickListener { setRingtone(false, true, false) }
        findViewById<Button>(R.id.setAlarm).setOnClickListener { setRingtone(false, false, true) }
        findViewById<Button>(R.id.setDownload).setOnClickListener(DetailDownloadClickListener(this))
    }

    private fun setRingtone(isRingtone: Boolean, isNotification: Boolean, isAlarm: Boolean) {
        // There is one check per tap, in order: storage permission first, then write-settings
        // access. Only when both are in place does the ad gate run the ringtone step, so a tap
        // that lacks either one only asks for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission()) {
            requestPermission()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startWriteSettingIntent()
        } else {
            ExtrasUtil.showInterstitial(DetailSetRingtoneClosure(this, isRingtone, isNotification, isAlarm))
        }
    }
}
