/*
 * Exposes Android layout resource IDs for the main and settings screens.
 */
package app.pos;

import com.bratatix.winex_pda3.R;

public final class LayoutIds {
    public static final int mainLayout = R.layout.activity_main;
    public static final int settingsLayout = R.layout.activity_settings;
}
