package app.pos;

/**
 * Named aliases for generated Android layout resource IDs.
 */
public final class LayoutIds {
    public static final int mainLayout = R.layout.activity_main;
    public static final int settingsLayout = R.layout.activity_settings;
}
