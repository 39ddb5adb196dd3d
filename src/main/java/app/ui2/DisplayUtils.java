package app.ui2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Screen size, density and class of the device's main display (dp to pixels, tablet or phone,
 * orientation). Sizes in dp follow Android's own classes: 600dp of smallest width is a tablet.
 */
public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static Configuration configuration() {
        return Resources.getSystem().getConfiguration();
    }

    /** Pixels for a size in dp, rounded. */
    public static int dpToPx(double dp) {
        return (int) Math.round(dp * getDisplayMetrics().density);
    }

    public static int dp(double dp) { return dpToPx(dp); }
    public static int toPixels(double dp) { return dpToPx(dp); }
    public static int dpToPixels(double dp) { return dpToPx(dp); }

    /** A size in dp as pixels, not rounded. */
    public static double applyDensity(double dp) {
        return dp * getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int screenWidth() { return getScreenWidth(); }
    public static int screenHeight() { return getScreenHeight(); }

    public static int getScreenWidthDp() {
        return configuration().screenWidthDp;
    }

    public static int screenWidthDp() { return getScreenWidthDp(); }

    public static boolean isPortrait() {
        return getScreenHeight() > getScreenWidth();
    }

    public static boolean isLandscape() {
        return !isPortrait();
    }

    /** 600dp or more on the shorter side. */
    public static boolean isTablet() {
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() { return isTablet(); }
    public static boolean isTabletMode() { return isTablet(); }

    public static boolean isPhone() {
        return !isTablet();
    }

    /** 600dp or more across, in the current orientation. */
    public static boolean isWideScreen() {
        return configuration().screenWidthDp >= 600;
    }

    /** Under 360dp on the shorter side. */
    public static boolean isSmallScreen() {
        return configuration().smallestScreenWidthDp < 360;
    }

    /** Under 480dp high, in the current orientation. */
    public static boolean isCompactScreen() {
        return configuration().screenHeightDp < 480;
    }

    /** At least Android's smallest normal screen, 320dp on the shorter side. */
    public static boolean isScreenSupported() {
        return configuration().smallestScreenWidthDp >= 320;
    }

    /** Width and height in pixels of the given display. */
    public static DisplayMetrics getSizeMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics;
    }

    /** Density of the given display. */
    public static DisplayMetrics getDensityMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
