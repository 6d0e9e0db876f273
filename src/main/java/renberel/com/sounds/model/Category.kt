/*
 * Realm-stored category holding a name, an icon number and its items.
 */
package renberel.com.sounds.model

import io.realm.RealmList
import io.realm.RealmObject

open class Category(var name:String = "", var icon: Int = 0, var items: RealmList<Item> = RealmList()): RealmObject()
