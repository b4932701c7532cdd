/*
 * Reports the night-mode bits of the current configuration.
 */
package com.mivorio.dev741887.app962872;

import android.content.Context;
import android.content.res.Configuration;

public final class ModeResolver {

    /**
     * The night mode of the configuration, one of Configuration.UI_MODE_NIGHT_*.
     */
    public static int getMode(Context context) {
        // Masks off the UI type: 0x21 (NIGHT_YES | TYPE_NORMAL) & 0x30 gives 0x20, which is
        // UI_MODE_NIGHT_YES.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
