// Stand-in for Realm (io.realm:realm-android-library): the served library holds only Android-native
// librealm-jni.so, which can't load on the JVM that Robolectric runs on. This keeps each configuration's
// objects in memory, with only the members that the app calls.
package io.realm

import android.content.Context

abstract class RealmObject

class RealmList<E> : ArrayList<E>()

class RealmResults<E> internal constructor(objects: List<E>) : ArrayList<E>(objects)

class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    /**
     * A snapshot; Realm's results stay live.
     */
    fun findAll(): RealmResults<E> = RealmResults(synchronized(realm.objects) { realm.objects.filterIsInstance(clazz) })
}

class RealmConfiguration private constructor(private val initialData: Realm.Transaction?) {
    // Opened once, when first asked for; initialData runs then
    internal val realm by lazy { Realm().also { initialData?.execute(it) } }

    class Builder {
        private var initialData: Realm.Transaction? = null

        fun deleteRealmIfMigrationNeeded() = this

        fun initialData(transaction: Realm.Transaction) = apply { initialData = transaction }

        fun build() = RealmConfiguration(initialData)
    }
}

class Realm internal constructor() {
    internal val objects = ArrayList<RealmObject>()

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /**
     * Returns obj itself and needs no transaction; Realm returns a managed copy inside one.
     */
    fun <E : RealmObject> copyToRealm(obj: E): E = obj.also { synchronized(objects) { objects.add(it) } }

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(this, clazz)

    companion object {
        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null

        // Starts afresh: no default configuration until the app sets one
        @JvmStatic
        fun init(context: Context) {
            defaultConfiguration = null
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm =
            checkNotNull(defaultConfiguration) { "No default RealmConfiguration is set" }.realm
    }
}
