/*
 * Walks the browsing screens under Robolectric. The launcher lists the seeded categories and opens
 * one. Category rows show the sound names and stroke colours. The progress button swaps ExoPlayer
 * instances and releases them. A row's rvButton opens the Dialog menu on that sound.
 */
package renberel.com.sounds

import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.TextView

import be.appfoundry.progressbutton.ProgressButton

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import renberel.com.sounds.model.Item

@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    @Test
    fun launcherListsTheCategoriesAndOpensOne() {
        val launcher = launcher()
        val list = launcher.categoryList()

        assertEquals(seededCategories().map { it.name }, (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Position 3 is the fourth category, Funny. performItemClick fires the launcher's
        // listener, and started builds the activity that the listener asked for.
        list.performItemClick(null, 3, 0)
        val items: ItemsActivity = started(launcher)
        assertEquals(3, items.intent.getIntExtra("category", -1))
        assertEquals("Funny", items.title)
    }

    @Test
    fun categoryRowsShowTheSoundNamesAndCycleTheStrokeColours() {
        val items = itemsActivity(0)
        // row measures the list and lays it out 4000 pixels tall, so view holders exist for
        // positions 0 to 5.
        val rows = (0 until 6).map { items.row(it) }

        assertEquals(seededCategories()[0].items.take(6).map { it.name }, rows.map { it.findViewById<TextView>(R.id.rvTitle).text.toString() })
        // Each row's ring must carry the listed colour in this order; Color.parseColor turns the
        // hex strings into the ints that the Paint holds.
        assertEquals(
            listOf("#6b56ff", "#ff5a5b", "#ff5a5b", "#56a111", "#1291a0", "#6b56ff").map { Color.parseColor(it) },
            rows.map { it.findViewById<ProgressButton>(R.id.progressButton).strokePaint.color })
    }

    @Test
    fun progressButtonPlaysTheSoundAndReleasesThePlayerBefore() {
        val sounds = seededCategories()[0].items
        // The activity is built through its own controller rather than itemsActivity, so the test
        // can pause and stop it at the end.
        val controller = Robolectric.buildActivity(ItemsActivity::class.java, Intent(app, ItemsActivity::class.java).putExtra("category", 0)).setup()
        val items = controller.get()

        items.row(0).findViewById<ProgressButton>(R.id.progressButton).performClick()
        val first = items.exoPlayer!!
        assertEquals(sounds[0].sound, first.currentMediaItem!!.uri.toString())
        assertTrue(first.playWhenReady && first.isPrepared)

        items.row(1).findViewById<ProgressButton>(R.id.progressButton).performClick()
        // Tapping a second sound must release the first player and put a new instance in
        // exoPlayer.
        assertTrue(first.isReleased)
        val second = items.exoPlayer!!
        assertEquals(sounds[1].sound, second.currentMediaItem!!.uri.toString())

        // pause().stop() runs the lifecycle callbacks; by then the player must be released and the
        // field cleared.
        controller.pause().stop()
        assertTrue(second.isReleased)
        assertNull(items.exoPlayer)
    }

    @Test
    fun rowButtonOpensTheMenuOnThatSound() {
        val items = itemsActivity(1)
        items.row(2).findViewById<Button>(R.id.rvButton).performClick()

        // peek leaves the intent queued, so started below can still take it.
        val intent = shadowOf(items).peekNextStartedActivity()
        assertEquals(Dialog::class.java.name, intent.component!!.className)
        val menu: Dialog = started(items)
        val sound = seededCategories()[1].items[2]
        assertEquals(sound.name, menu.item.name)
        assertEquals(sound.sound, intent.getParcelableExtra<Item>("data")!!.sound)
    }
}
