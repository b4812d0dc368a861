// Replacement for the ad SDK's display helper, which no registry serves.
package org.trade.saturn.stark.privacy;

import android.content.Context;

public class DPUtil {
    /** Converts dp to whole pixels with the context's display density, rounded to nearest. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
