package com.syvonix.mop.plugins.externallibs.brotli.dec

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class HuffmanTableTest {
    /** An entry as the decoder reads it: the code length (or sub-table bits) above 16, the symbol below. */
    private fun entry(length: Int, symbol: Int) = length shl 16 or symbol

    @Test
    fun buildTable_fillsRootAndSecondLevelEntries_andTheOneSymbolCase() {
        // Codes 0, 10, 110, 111 (read low bit first) at offset 2, with 2 root bits: symbols 2 and 3
        // go to a 1-bit sub-table after the root, pointed to from root entry 3.
        val table = IntArray(9)
        HuffmanTable.buildTable(table, 2, 2, intArrayOf(1, 2, 3, 3), 4)
        assertArrayEquals(intArrayOf(0, 0, entry(1, 0), entry(2, 1), entry(1, 0), entry(3, 1), entry(1, 2), entry(1, 3), 0), table)

        val single = IntArray(4)
        HuffmanTable.buildTable(single, 0, 2, intArrayOf(0, 0, 5, 0), 4)
        assertArrayEquals(intArrayOf(2, 2, 2, 2), single)
    }
}
