/*
 * Orders strings so that runs of digits compare by numeric size rather than character by
 * character. compare walks both strings in step, and getChunk pulls the next run of digits or of
 * non-digits from each. The first pair of runs that differs decides the result. If every shared
 * run is equal, the shorter string sorts first.
 */
package com.spark.network.utils

class AlphanumComparator : Comparator<String> {

    private fun isDigit(ch: Char): Boolean {
        return ch in '0'..'9'
    }

    /**
     * Returns the longest run starting at marker whose characters are all digits or all
     * non-digits, matching the first character; marker must be below slength.
     */
    private fun getChunk(s: String, slength: Int, marker: Int): String {
        val chunk = StringBuilder()
        var c = s[marker]
        chunk.append(c)
        var i = marker + 1

        if (isDigit(c)) {
            while (i < slength) {
                c = s[i]
                if (!isDigit(c)) break
                chunk.append(c)
                i++
            }
        } else {
            while (i < slength) {
                c = s[i]
                if (isDigit(c)) break
                chunk.append(c)
                i++
            }
        }
        return chunk.toString()
    }

    override fun compare(s1: String?, s2: String?): Int {
        if (s1 == null || s2 == null) return 0
        var thisMarker = 0
        var thatMarker = 0
        val s1Length = s1.length
        val s2Length = s2.length

        while (thisMarker < s1Length && thatMarker < s2Length) {

            val thisChunk = getChunk(s1, s1Length, thisMarker)
            thisMarker += thisChunk.length
            val thatChunk = getChunk(s2, s2Length, thatMarker)
            thatMarker += thatChunk.length

            // A run is numeric only if both runs start with a digit; otherwise ordinary
            // String.compareTo decides.
            val result = if (isDigit(thisChunk[0]) && isDigit(thatChunk[0])) {
                // Both chunks contain numeric characters
                val thisLength = thisChunk.length
                val thatLength = thatChunk.length

                when {
                    // With equal lengths the first differing digit decides, e.g. "42" against "47"
                    // returns '2' minus '7', which is -5.
                    thisLength - thatLength == 0 -> {
                        for (index in 0 until thisLength) {
                            val diff = thisChunk[index] - thatChunk[index]
                            if (diff != 0) {
                                return diff
                            }
                        }
                        0
                    }
                    else -> {
                        // A longer digit run counts as larger: "file10" against "file9" gives 2
                        // minus 1, which is 1, and leading zeros add to the length.
                        thisLength - thatLength
                    }
                }
            } else {
                // Compare as strings
                thisChunk.compareTo(thatChunk)
            }

            if (result != 0) {
                return result
            }
        }

        return s1Length - s2Length

    }
}
