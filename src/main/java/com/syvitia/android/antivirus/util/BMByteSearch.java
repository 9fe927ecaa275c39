package com.syvitia.android.antivirus.util;

import java.util.Arrays;

/**
 * Boyer–Moore search of one byte pattern, with the bad-character rule.
 */
public class BMByteSearch {
    private final byte[] pattern;
    /** Last index of each byte value in the pattern, -1 where it does not occur. */
    private final int[] last = new int[256];

    public BMByteSearch(byte[] pattern) {
        this.pattern = pattern;
        Arrays.fill(last, -1);
        for (int i = 0; i < pattern.length; i++) {
            // Later indexes overwrite earlier ones, so each entry ends at the byte's last
            // position; & 0xff turns the signed byte into an index 0..255.
            last[pattern[i] & 0xff] = i;
        }
    }

    /**
     * @return Index of the first occurrence of the pattern in data, -1 if it does not occur.
     */
    public int indexOf(byte[] data) {
        int i = 0;
        while (i <= data.length - pattern.length) {
            // Compare from the pattern's end; on a mismatch, line the bad byte up with its last
            // occurrence in the pattern.
            int j = pattern.length - 1;
            while (j >= 0 && pattern[j] == data[i + j]) j--;
            if (j < 0) return i;
            // The bad byte may sit right of j in the pattern, which makes the shift zero or
            // negative; e.g. j = 2 and last = 4 gives -2, so the window moves by 1.
            i += Math.max(1, j - last[data[i + j] & 0xff]);
        }
        return -1;
    }
}
