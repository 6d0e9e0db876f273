/*
 * Item is a name and sound pair stored by Realm that Android components can also pass to each
 * other as a Parcelable.
 */
package renberel.com.sounds.model

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject

open class Item(var name: String = "", var sound: String = ""): RealmObject(), Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them; a null string throws
     * NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(sound)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(source: Parcel): Item = Item(source)
            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
