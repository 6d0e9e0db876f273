/*
 * Checks the data that App seeds into the default Realm: the seventeen category names in order,
 * plus the first category's icon, item count and first sound, and the last sound of the last
 * category.
 */
package renberel.com.sounds

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startSeedsTheSeventeenCategoriesAndTheirSounds() {
        val categories = seededCategories()

        assertEquals(
            listOf("Gamers", "Whistles", "Electronic", "Funny", "Alarms", "Animals", "Babies", "Beep", "Bells",
                "Christmas", "Halloween", "Instruments", "Motor", "Originals", "Nature", "Sci-fi", "Unpleasant"),
            categories.map { it.name })
        assertEquals(R.drawable.ic_icon_gamers, categories[0].icon)
        assertEquals(19, categories[0].items.size)
        assertEquals("Bomb", categories[0].items[0].name)
        assertEquals("https://media.example/audio/es1.mp3", categories[0].items[0].sound)
        // The trailing space is part of the seeded name, and the comparison is exact.
        assertEquals("Windy fart ", categories[16].items.last().name)
    }
}
