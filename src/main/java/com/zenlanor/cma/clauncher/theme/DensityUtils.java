/*
 * Converts dp to pixels with the system display density, with no Context needed.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.res.Resources;

class DensityUtils {

    static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 2.625 gives 7.875 + 0.5,
        // cast to 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
