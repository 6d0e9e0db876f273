/*
 * Drives the Detail screen of Gamers' first sound against a local HTTP server. Setting an alarm
 * downloads the file, records it in a fake media store and makes it the default alarm. Missing
 * access is asked for before anything runs, and the download button saves the file and toasts its
 * path.
 */
package renberel.com.sounds

import android.Manifest
import android.media.RingtoneManager
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Button
import android.widget.TextView

import com.sun.net.httpserver.HttpServer

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    private lateinit var server: HttpServer

    @Before
    fun serveSounds() {
        server = serveGamersSounds()
        // Storage starts granted in every test here; ringtoneButtonsAskForWhatIsMissingFirst
        // revokes it partway through.
        grantStorage()
    }

    @After
    fun stopServer() = server.stop(0)

    // The Detail screen of Gamers' first sound, opened by tapping its row
    private fun detail(): Detail {
        val items = itemsActivity(0)
        // Tapping the row itself, not its rvButton, is what opens Detail.
        items.row(0).performClick()
        return started(items)
    }

    @Test
    fun setAsAlarmStoresTheDownloadAndMakesItTheDefault() {
        val mediaStore = mediaStore()
        val detail = detail()
        assertEquals("Bomb", detail.findViewById<TextView>(R.id.detailName).text.toString())
        // A -1 here would mean the row sent no color extra at all.
        assertEquals(0, detail.intent.getIntExtra("color", -1))

        detail.findViewById<Button>(R.id.setAlarm).performClick()
        // No ad is loaded, so the ringtone step runs at once; waitFor pumps the main looper until
        // the download's answer posts the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "Ringtone set successfully" }

        val (uri, row) = mediaStore.rows.entries.single()
        assertEquals(saved("Bomb").absolutePath, row.getAsString(MediaStore.MediaColumns.DATA))
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM))
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM))
    }

    @Test
    fun ringtoneButtonsAskForWhatIsMissingFirst() {
        // The order matters. With storage granted and write settings refused, the first tap opens
        // the settings screen. Only after storage is denied does the next tap request permission
        // 200.
        allowWriteSettings(false)
        val detail = detail()

        detail.findViewById<Button>(R.id.setRingtone).performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(detail).nextStartedActivity.action)

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        detail.findViewById<Button>(R.id.setNotification).performClick()
        assertEquals(200, shadowOf(detail).lastRequestedPermission.requestCode)
        // No toast shows that neither tap reached the ringtone step.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadSavesTheSoundAndToastsItsPath() {
        val detail = detail()

        detail.findViewById<Button>(R.id.setDownload).performClick()
        waitFor { detail.isFinishing }

        assertArrayEquals(SOUND, saved("Bomb").readBytes())
        assertEquals(saved("Bomb").absolutePath, ShadowToast.getTextOfLatestToast())
    }
}
