/*
 * Three display priorities, each paired with a string that value() returns.
 */
package com.spark.network.models.whisper

enum class DisplayPriority(private val value: String) {
    ALWAYS("yes"),
    HIGH_RANK("auto"),
    NEVER("no");

    fun value(): String {
        return value
    }
}
