/*
 * Shows the category names from the default Realm in a plain ListView. Tapping a row opens
 * ItemsActivity with that row's position as the category extra.
 */
package renberel.com.sounds

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import io.realm.Realm

import renberel.com.sounds.model.Category

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val categories = Realm.getDefaultInstance().where(Category::class.java).findAll()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, categories.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, ItemsActivity::class.java).putExtra("category", position))
        }
        setContentView(list)
    }
}
