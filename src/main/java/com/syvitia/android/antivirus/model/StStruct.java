package com.syvitia.android.antivirus.model;

/**
 * One signature rule: a byte pattern and the id of the virus it reveals.
 */
public class StStruct {
    private final byte[] pattern;
    private final int virusId;

    public StStruct(byte[] pattern, int virusId) {
        // The array is stored as given and getPattern returns that same array, so later changes to
        // it by either side change the rule.
        this.pattern = pattern;
        this.virusId = virusId;
    }

    public byte[] getPattern() {
        return pattern;
    }

    public int getVirusId() {
        return virusId;
    }
}
