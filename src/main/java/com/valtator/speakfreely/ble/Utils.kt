/*
 * Converts between byte arrays and uppercase hexadecimal text in both directions, two characters
 * per byte.
 */
package com.valtator.speakfreely.ble

class Utils {
    companion object {
        val hexArray = "0123456789ABCDEF".toCharArray()

        /**
         *  将bytes转成16进制的文本
         */
        fun bytesToHex(bytes: ByteArray): String {
            val hexChars = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so both halves
                // index 0..15.
                val v = bytes[j].toInt() and 0xFF
                hexChars[j * 2] = hexArray[v.ushr(4)]
                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            }
            return String(hexChars)
        }

        /**
         * Convert a hex string into a byte array
         */
        fun String.hexStringToBytes(): ByteArray {
            check(length % 2 == 0) { "Must have an even length" }
            return chunked(2)
                    .map {
                        // Each pair is parsed in base 16, so "FF" gives 255, which toByte wraps to
                        // -1.
                        it.toInt(16).toByte()
                    }
                    .toByteArray()
        }
    }
}
