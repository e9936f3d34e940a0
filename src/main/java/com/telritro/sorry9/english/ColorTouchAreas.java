/*
 * Checks whether two colors match within a per-channel tolerance.
 */
package com.telritro.sorry9.english;

import android.graphics.Color;

public class ColorTouchAreas {

    /**
     * Alpha is ignored. For example, 0xFF102030 and 0xFF152030 differ only in red, by 5, so
     * tolerance 5 matches and tolerance 4 does not.
     */
    public boolean closeMatch(int color1, int color2, int tolerance) {
        if ((Math.abs(Color.red(color1) - Color.red(color2)) > tolerance) ||
                (Math.abs(Color.green(color1) - Color.green(color2)) > tolerance) ||
                (Math.abs(Color.blue(color1) - Color.blue(color2)) > tolerance)) {
            return false;
        }
        return true;
    }

}
