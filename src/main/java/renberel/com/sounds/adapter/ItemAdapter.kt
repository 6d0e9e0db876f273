/*
 * Shows a list of Item records as RecyclerView rows with a title, a progress button and a second
 * button. Holder.bind fills each row and keeps the item in the row's tag, so click handlers read
 * it at click time. One color counter, shared by all rows, advances on every bind, so stroke
 * colours follow bind order, not list position. Clicks call into the hosting ItemsActivity or open
 * Detail.
 */
package renberel.com.sounds.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.appfoundry.progressbutton.ProgressButton

import java.util.ArrayList

import renberel.com.extras.ExtrasUtil
import renberel.com.myapplication.extention.inflate
import renberel.com.sounds.Detail
import renberel.com.sounds.ItemsActivity
import renberel.com.sounds.R
import renberel.com.sounds.model.Item

class ItemAdapter(var items: ArrayList<Item>, var context: Context) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    /**
     * Slot index from 0 to 4 for the next row to be bound; slot 4 resets it to 0, so it always
     * matches a when branch.
     */
    var color = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemAdapter.Holder {
        return Holder(parent.inflate(R.layout.recyclerview_linearlayout))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemAdapter.Holder, position: Int) {
        holder.bind(items[position], context, position)
    }

    inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(data: Item, context: Context, position: Int) {
            itemView.findViewById<TextView>(R.id.rvTitle).text = data.name
            // The listeners below read the item from this tag, so a recycled row acts on the item
            // it was last bound to.
            itemView.tag = data
            // The slot index is saved before the when advances it. For example, a row bound while
            // color is 3 keeps tag 3 and later sends 3 as the "color" extra.
            itemView.findViewById<ProgressButton>(R.id.progressButton).tag = color

            // Each bound row takes the next stroke colour, cycling through five slots
            when(color) {
                0 -> {
                    itemView.findViewById<ProgressButton>(R.id.progressButton).setStrokeColor(Color.parseColor("#6b56ff"))
                    color ++
                }
                1 -> {
                    itemView.findViewById<ProgressButton>(R.id.progressButton).setStrokeColor(Color.parseColor("#ff5a5b"))
                    color ++
                }
                2 -> {
                    itemView.findViewById<ProgressButton>(R.id.progressButton).setStrokeColor(Color.parseColor("#ff5a5b"))
                    color ++
                }
                3 -> {
                    itemView.findViewById<ProgressButton>(R.id.progressButton).setStrokeColor(Color.parseColor("#56a111"))
                    color ++
                }
                4 -> {
                    itemView.findViewById<ProgressButton>(R.id.progressButton).setStrokeColor(Color.parseColor("#1291a0"))
                    color = 0
                }
            }

            // The adapter must be built with an ItemsActivity as its context; any other Context
            // throws ClassCastException on click.
            itemView.findViewById<ProgressButton>(R.id.progressButton).setOnClickListener {
                val item = itemView.tag as Item
                (context as ItemsActivity).play(item)
            }

            itemView.findViewById<Button>(R.id.rvButton).setOnClickListener {
                val item = itemView.tag as Item
                (context as ItemsActivity).openDrawer(item)
            }

            itemView.setOnClickListener {
                // Detail is started from the callback passed to showInterstitial, not directly.
                ExtrasUtil.showInterstitial{
                    val item = itemView.tag as Item
                    context.startActivity(Intent(context, Detail::class.java).putExtra("name", item.name).putExtra("sound", item.sound).putExtra("color", itemView.findViewById<ProgressButton>(R.id.progressButton).tag as Int))
                }
            }
        }
    }
}
