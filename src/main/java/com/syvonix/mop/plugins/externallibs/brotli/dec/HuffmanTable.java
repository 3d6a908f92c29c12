package com.syvonix.mop.plugins.externallibs.brotli.dec;

/**
 * Utilities for building Huffman decoding tables.
 */
final class HuffmanTable {
    
    private static void replicateCode(final int[] table, final int offset,
                                      final int step, final int end, final int code) {
        int pos = end;
        do {
            pos -= step;
            table[offset + pos] = code;
        } while (pos > 0);
    }

    private static int subTableBits(
            final int[] count, int len, final int rootBits) {
        int left = 1 << (len - rootBits);
        while (len < 15) {
            left -= count[len];
            if (left <= 0) break;
            left = left << 1;
            len++;
        }
        return len - rootBits;
    }

    /**
     * @param rootTable     receives the generated table
     * @param offset        a position in the `rootTable`
     * @param rootBits      the length of root table bits
     * @param codeLengths   code lengths of symbols
     * @param codeLengthsSize number of symbols
     */
    static void buildTable(final int[] rootTable,
                           final int offset,
                           final int rootBits,
                           final int[] codeLengths,
                           final int codeLengthsSize) {

        int currentTableOffset = offset;
        /* Symbols sorted by code length. */
        int[] sortedSymbols = new int[codeLengthsSize];
        /* Key offsets of different code lengths. */
        int[] keyOffsets = new int[16];
        /* Count of symbols with respect to their code lengths. */
        int[] count = new int[16];
        /* Size of the root table. */
        final int tableSize = 1 << rootBits;

        int symbol;
        for (symbol = 0; symbol < codeLengthsSize; ++symbol) {
            count[codeLengths[symbol]]++;
        }
        keyOffsets[1] = 0;
        for (int i = 1; i < 15; ++i) {
            keyOffsets[i + 1] = keyOffsets[i] + count[i];
        }
        for (symbol = 0; symbol < codeLengthsSize; ++symbol) {
            if (codeLengths[symbol] != 0) {
                sortedSymbols[keyOffsets[codeLengths[symbol]]++] = symbol;
            }
        }

        /* Special case: all symbols but one have 0 code length. */
        if (keyOffsets[15] == 1) {
            for (symbol = 0; symbol < tableSize; ++symbol) {
                rootTable[offset + symbol] = sortedSymbols[0];
            }
            return;
        }
        
        /* Fill in root table. */
        int size = tableSize;
        int key = 0;
        int step = 2;
        int symbolNumber = 1;
        int len;
        for (len = 1; len <= rootBits; ++len, step = step << 1) {
            while (count[len] > 0) {
                replicateCode(rootTable, currentTableOffset+key, step, size, (len << 16) | sortedSymbols[symbolNumber - 1]);
                symbolNumber++;
                key = getNextKey(key, len);
                count[len]--;
            }
        }
        /* Fill in 2nd level tables and add pointers to root table. */
        final int mask = (1 << rootBits) - 1;
        int low = -1;
        for (len = rootBits + 1, step = 2; len <= 15; ++len, step = step << 1) {
            while (count[len] > 0) {
                if ((key & mask) != low) {
                    currentTableOffset += size;
                    int currentTableBits = subTableBits(count, len, rootBits);
                    size = 1 << currentTableBits;
                    low = (key & mask);
                    rootTable[offset+low] = (currentTableBits + rootBits) << 16 | (currentTableOffset - offset - low);
                }

                replicateCode(rootTable, currentTableOffset+(key >> rootBits), step, size,
                    ((len - rootBits) << 16) | sortedSymbols[symbolNumber - 1]);

                symbolNumber++;
                key = getNextKey(key, len);
                count[len]--;
            }
        }
    }

    private static int getNextKey(int key, int len) {
        int step = 1 << (len - 1);
        while ((key & step) != 0) {
            step = step >> 1;
        }
        return (key & (step - 1)) + step;
    }
}
