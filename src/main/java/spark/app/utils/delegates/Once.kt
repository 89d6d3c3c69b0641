package spark.app.utils.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property written once: the first value given is kept and later writes leave it as it is.
 * Read before its first write, it gives null.
 */
class Once<T> : ReadWriteProperty<Any?, T> {
    private var value: T? = null
    private var isWritten = false

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (!isWritten) {
            this.value = value
            isWritten = true
        }
    }
}
