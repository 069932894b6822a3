/*
 * Computes a CRC-16 over the first len bytes with the bit-wise shift-and-xor loop, and returns it
 * as an Int in 0..65535.
 */
package com.valtator.speakfreely.util

/**
 * 笔数据帧的校验: CRC-16/MODBUS (多项式 0xA001 反序, 初值 0xFFFF)
 */
object CRC16CheckUtil {
    fun getCRC16(bytes: ByteArray, len: Int): Int {
        var crc = 0xFFFF
        // len must not exceed bytes.size or indexing throws. A len of 0 returns the initial
        // 0xFFFF.
        for (i in 0 until len) {
            crc = crc xor (bytes[i].toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return crc
    }
}
