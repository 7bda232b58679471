package com.vn.dorroto.screenoff;

import android.util.SparseIntArray;

import com.vn.tooa.screenoff.R;

public class Constant {
    /**
     * Sound spinner position to bundled sound; the position after the last one is the custom sound.
     */
    public static final SparseIntArray SOUND_MAP = new SparseIntArray();

    static {
        // Keys must stay 0 to size-1, because playSound treats any position at or past size() as
        // the custom sound.
        SOUND_MAP.put(0, R.raw.sound_1);
        SOUND_MAP.put(1, R.raw.sound_2);
        SOUND_MAP.put(2, R.raw.sound_3);
    }
}
