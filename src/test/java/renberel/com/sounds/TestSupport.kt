package renberel.com.sounds

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.recyclerview.widget.RecyclerView

import com.sun.net.httpserver.HttpServer

import io.realm.Realm

import java.io.File
import java.net.InetSocketAddress

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import renberel.com.sounds.model.Category

val app get() = RuntimeEnvironment.getApplication()

// Runs the main looper until the condition holds: downloads answer from a background thread
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Once ten seconds have passed, check throws IllegalStateException with "timed out".
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

// App seeds the default Realm on Dispatchers.IO: waits for it, as a user waits for the first screen
fun seededCategories(): List<Category> {
    var categories: List<Category>? = null
    // Any exception counts as not ready. An empty result is non-null, though, so it also ends the
    // wait.
    waitFor { categories = runCatching { Realm.getDefaultInstance().where(Category::class.java).findAll() }.getOrNull(); categories != null }
    return categories!!
}

// Starts the launcher activity that the manifest names, once the seed is there
fun launcher(): Activity {
    seededCategories()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // The class comes from the manifest's launcher entry, so renaming the launcher needs no test
    // change.
    return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}

// Builds the activity that the given one started last
@Suppress("UNCHECKED_CAST")
fun <T : Activity> started(from: Activity): T {
    // Takes the intent off the queue, so a second call moves on to the next one started.
    val intent = shadowOf(from).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}

// The launcher's screen: the list of categories
fun Activity.categoryList() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView

// The launcher, then the category at that position
fun itemsActivity(category: Int): ItemsActivity {
    val launcher = launcher()
    // The position is passed straight through as the category extra.
    launcher.categoryList().performItemClick(null, category, 0)
    return started(launcher)
}

fun ItemsActivity.row(position: Int): View {
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    // Without a measure and layout the RecyclerView binds no rows. A row outside the 4000 px
    // layout gives no holder, and the !! throws.
    recyclerView.measure(0, 0)
    recyclerView.layout(0, 0, 480, 4000)
    return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
}

fun allowWriteSettings(allowed: Boolean) {
    // False makes canWrite report no write-settings access, which the ringtone buttons check
    // before anything else.
    val mode = if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)
}

// Serves SOUND at /sound.mp3 on 127.0.0.1, 404 elsewhere; sounds point at it in place of the seed's host
val SOUND = "not really an mp3".toByteArray()

/**
 * Port 0 picks a free port; url() reads back the one chosen.
 */
fun soundServer(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val found = exchange.requestURI.path == "/sound.mp3"
        // A length of -1 sends the 404 with no body; a 200 sends exactly SOUND's size.
        exchange.sendResponseHeaders(if (found) 200 else 404, if (found) SOUND.size.toLong() else -1)
        if (found) exchange.responseBody.write(SOUND)
        exchange.close()
    }
    start()
}

fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}$path"

// Points Gamers' first sound at the served file and its second at a missing one
fun serveGamersSounds(): HttpServer = soundServer().also { server ->
    val gamers = seededCategories()[0].items
    gamers[0].sound = server.url("/sound.mp3")
    // This path gets a 404, which the downloader reports as an error.
    gamers[1].sound = server.url("/missing.mp3")
}

fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun saved(name: String) = File(Environment.getExternalStorageDirectory(), "Sounds4Whatsapp/$name.mp3")

// Stands in for the device's media store (authority "media"): keeps the inserted rows and tells their type
class MediaStoreProvider : ContentProvider() {
    val rows = LinkedHashMap<Uri, ContentValues>()

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Row ids count up from 1 in insert order, so the first insert gets "1" appended.
        val row = Uri.withAppendedPath(uri, (rows.size + 1).toString())
        // values!! makes a null insert throw.
        rows[row] = values!!
        return row
    }

    // Only inserted rows have a type, read from their MIME_TYPE column; any other URI gives null.
    override fun getType(uri: Uri) = rows[uri]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

/**
 * Registered under the authority "media", which MediaStore URIs use, so the app's inserts land
 * here.
 */
fun mediaStore(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
