/*
 * A Gson adapter that reads a Long from a string or number token, mapping JSON null and unparsable
 * text to 0. It writes null or the number back unchanged.
 */
package com.spark.network.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class LongTypeAdapter : TypeAdapter<Long?>() {

    override fun read(reader: JsonReader): Long? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0
        }
        return try {
            // For example, "42" or 42 gives 42, while "4.2" gives 0.
            reader.nextString().toLong()
        } catch (nfe: NumberFormatException) {
            // Values that are not whole numbers fall back to 0
            0
        }
    }

    override fun write(writer: JsonWriter, value: Long?) {
        when (value) {
            null -> writer.nullValue()
            else -> writer.value(value)
        }
    }
}
