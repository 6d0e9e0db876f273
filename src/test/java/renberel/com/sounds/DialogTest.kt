/*
 * Drives the Dialog menu opened from a Gamers row against a local HTTP server and a fake media
 * store. Setting a ringtone stores and applies it. Download saves the file or, on a 404, toasts
 * Error and keeps the menu open. Share sends a FileProvider URI through a chooser, and cancel
 * closes the menu. Missing storage or write-settings access makes a button ask for it instead.
 */
package renberel.com.sounds

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Button

import androidx.core.content.FileProvider

import com.sun.net.httpserver.HttpServer

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    private lateinit var server: HttpServer

    @Before
    fun serveSounds() {
        // Unlike DetailTest, storage is not granted here: each test grants it itself, so the
        // permission tests start without it.
        server = serveGamersSounds()
    }

    @After
    fun stopServer() = server.stop(0)

    // The menu of the Gamers sound at that row, opened from its rvButton
    private fun menu(row: Int): Dialog {
        val items = itemsActivity(0)
        // The rvButton of row 0 opens the menu on the served sound; row 1 points at the
        // /missing.mp3 path, which answers 404.
        items.row(row).findViewById<Button>(R.id.rvButton).performClick()
        return started(items)
    }

    @Test
    fun setAsRingtoneStoresTheDownloadAndMakesItTheDefault() {
        grantStorage()
        val mediaStore = mediaStore()
        val menu = menu(0)

        menu.findViewById<Button>(R.id.setRingtone).performClick()
        // waitFor pumps the main looper until the background download answers and the menu
        // finishes.
        waitFor { menu.isFinishing }

        // single() fails unless exactly one row was inserted into the media store.
        val (uri, row) = mediaStore.rows.entries.single()
        assertEquals(saved("Bomb").absolutePath, row.getAsString(MediaStore.MediaColumns.DATA))
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE))
        // Only the ringtone flag may be set; the alarm flag must be stored as false.
        assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM))
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadSavesTheSoundAndToastsItsPath() {
        grantStorage()
        val menu = menu(0)

        menu.findViewById<Button>(R.id.setDownload).performClick()
        waitFor { menu.isFinishing }

        assertArrayEquals(SOUND, saved("Bomb").readBytes())
        assertEquals(saved("Bomb").absolutePath, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedDownloadToastsErrorAndKeepsTheMenuOpen() {
        grantStorage()
        val menu = menu(1)

        menu.findViewById<Button>(R.id.setDownload).performClick()
        // The 404 makes the download's error path run, and that path posts this toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "Error" }

        assertFalse(menu.isFinishing)
        // A failed download must leave no file behind at Sounds4Whatsapp/Coin.mp3.
        assertFalse(saved("Coin").exists())
    }

    @Test
    fun shareStartsAChooserWithTheFileProvidersUri() {
        grantStorage()
        val menu = menu(0)

        menu.findViewById<Button>(R.id.setShare).performClick()
        waitFor { menu.isFinishing }

        val chooser = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.type!!.startsWith("audio/"))
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream must be the URI built under the file provider's authority, and reading it
        // through the content resolver must give back SOUND's bytes.
        assertEquals(FileProvider.getUriForFile(app, "com.arcapps.soundswhatsapp.myfileprovider", saved("")), stream)
        assertArrayEquals(SOUND, app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })
    }

    @Test
    fun cancelFinishes() {
        val menu = menu(0)

        menu.findViewById<Button>(R.id.setCancel).performClick()

        // Cancel finishes right away, so no waitFor is needed.
        assertTrue(menu.isFinishing)
    }

    @Test
    fun withoutStoragePermissionAButtonAsksAndTheAnswerIsHandled() {
        val menu = menu(0)

        // Without storage granted, the tap only requests the permission. The code 200 and the
        // single WRITE_EXTERNAL_STORAGE entry come from BaseDownloadActivity.requestPermission.
        menu.findViewById<Button>(R.id.setDownload).performClick()
        val request = shadowOf(menu).lastRequestedPermission
        assertEquals(200, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        // The queue is emptied so that the null check below sees only what the answer itself
        // starts.
        shadowOf(menu).clearNextStartedActivities()

        // A denied answer must neither start an activity nor close the menu.
        menu.onRequestPermissionsResult(200, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(menu).nextStartedActivity)
        assertFalse(menu.isFinishing)

        // Write settings are refused before the granted answer, so granting storage must lead on
        // to the write-settings screen for this package.
        allowWriteSettings(false)
        menu.onRequestPermissionsResult(200, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val settings = shadowOf(menu).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:renberel.com.sounds"), settings.data)
    }

    @Test
    fun withoutWriteSettingsARingtoneButtonOpensThatScreenInstead() {
        grantStorage()
        allowWriteSettings(false)
        val mediaStore = mediaStore()
        val menu = menu(0)

        // Alarm needs write settings: the tap opens that screen, and nothing is stored, made the
        // default or closed.
        menu.findViewById<Button>(R.id.setAlarm).performClick()

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(menu).nextStartedActivity.action)
        assertTrue(mediaStore.rows.isEmpty())
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM))
        assertFalse(menu.isFinishing)
    }
}
