/*
 * Lists the sounds of one category, chosen by index from the default Realm, in a RecyclerView, and
 * titles the screen with the category name. play hands an item's sound to prepare, and openDrawer
 * opens the Dialog menu on an item.
 */
package renberel.com.sounds

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.realm.Realm

import java.util.ArrayList

import renberel.com.sounds.adapter.ItemAdapter
import renberel.com.sounds.model.Category
import renberel.com.sounds.model.Item

class ItemsActivity : BasePlayerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.items)
        // The index is a position in findAll's order and defaults to 0 when the extra is absent;
        // category 3 gives Funny, as BrowseTest checks.
        val category = Realm.getDefaultInstance().where(Category::class.java).findAll()[intent.getIntExtra("category", 0)]
        title = category.name
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ItemAdapter(ArrayList(category.items), this)
    }

    fun play(item: Item) {
        prepare(item.sound)
    }

    fun openDrawer(item: Item) {
        // The whole Item travels as the data extra, so Item has to be Parcelable; BrowseTest reads
        // it back with getParcelableExtra.
        startActivity(Intent(this, Dialog::class.java).putExtra("data", item))
    }
}
