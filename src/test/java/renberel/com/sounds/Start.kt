package renberel.com.sounds

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The README's start command (mvn test -Dtest=Start), left out of the test run: Robolectric starts App from
// the manifest, then this starts the launcher activity that the manifest names and prints what it lists
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        // Uses the same launcher lookup as the tests, so it waits up to ten seconds for the seed.
        val launcher = launcher()
        val list = launcher.categoryList()
        println("${launcher.javaClass.simpleName} lists ${list.adapter.count} categories:")
        for (position in 0 until list.adapter.count) {
            println("  ${list.adapter.getItem(position)}")
        }
    }
}
