package com.bratatix.tpvand2;

/**
 * Build-variant switches of this build (winex_pda3: the WinEx brand on a PDA). They are only read;
 * the brand and terminal pairs decide the application name and the branded texts.
 */
public class AppFlags {

    /** Brand of this build (WinEx). */
    public static final boolean winex = true;
    public static final boolean sicax = false;
    public static final boolean sytahc = false;
    public static final boolean easypos = false;
    public static final boolean posSmart = false;
    public static final boolean oemBrand = false;
    public static final boolean kw = false;
    /** Counter terminal build. */
    public static final boolean tpv = false;
    /** This build runs on a PDA (hand-held terminal), not on a counter TPV. */
    public static final boolean pda = true;
    /** Android build (the tax-record system id depends on it). */
    public static final boolean android = true;
    public static final boolean windows = false;
    public static final boolean extendedVariant = false;
    public static final boolean secondaryVariant = false;

    /** The Loomis flavour: its own colours, layouts and screens. */
    public static final boolean loomis = false;
    public static final boolean DISPLAY_BUTTONS = false;
    /** Whether the activation screen opens with its form. */
    public static final boolean activationOptions = false;
    public static final boolean altMainValue = false;
    public static final boolean altSaveDeleteColors = false;
    public static final boolean alternateColors = false;
    public static final boolean alternateTheme = false;
    public static final boolean autoButtonLayout = false;
    public static final boolean autoUpdateCheck = false;
    public static final boolean auxiliaryEnabled = false;
    public static final boolean brandedTheme = false;
    public static final boolean builtInButtons = false;
    public static final boolean classicColors = false;
    public static final boolean clearSelectionOnMove = true;
    public static final boolean cloudSync = false;
    public static final boolean coloredText = false;
    public static final boolean compactButtonLayout = false;
    public static final boolean compactMode = false;
    public static final boolean confButtons = false;
    public static final boolean confirmLanzar = true;
    public static final boolean customButtonTheme = false;
    public static final boolean customButtons = false;
    public static final boolean customVisorMode = false;
    public static final boolean debugMode = false;
    /** Parameter defaults of the standard builds; also leaves the activation key empty by default. */
    public static final boolean defaultsOn = true;
    public static final boolean denominationEnabled = false;
    public static final boolean desktop = false;
    public static final boolean distributorBranding = false;
    public static final boolean euroCurrency = true;
    public static final boolean exportarEnDispositivo = true;
    public static final boolean extendedPalette = false;
    public static final boolean externalStorageCheck = true;
    public static final boolean forceColors = false;
    public static final boolean forceInstrument = false;
    public static final boolean freeAccountHeight = false;
    public static final boolean fullScreenMode = true;
    public static final boolean grayButtons = false;
    public static final boolean greyButtons = false;
    public static final boolean isClassicMode = false;
    public static final boolean isCloudManaged = false;
    public static final boolean isJsonFormat = false;
    public static final boolean isVersion1 = false;
    public static final boolean kioskMode = false;
    public static final boolean kitchenPrinting = true;
    public static final boolean limitEnabled = false;
    public static final boolean lite = false;
    public static final boolean lockOrientation = true;
    public static final boolean mainTpvHidden = false;
    public static final boolean mainTpvLocked = false;
    public static final boolean multiSelect = false;
    public static final boolean newLayout = false;
    /** The serial-number (licence) screen is shown at boot until its file exists. */
    public static final boolean numserieEnabled = true;
    public static final boolean readSyncOptions = false;
    public static final boolean reducedOptions = false;
    public static final boolean scaleLayouts = true;
    public static final boolean scalingDone = false;
    public static final boolean scalingEnabled = true;
    public static final boolean serverMode = false;
    public static final boolean sharingEnabled = true;
    public static final boolean silentMode = false;
    public static final boolean simpleButtons = false;
    public static final boolean simplifiedMode = false;
    public static final boolean simulated = false;
    public static final boolean singlePrinterMode = false;
    public static final boolean skipAutoExpand = false;
    public static final boolean skipScaling = false;
    public static final boolean standalone = false;
    public static final boolean supportInfo = true;
    public static final boolean syncPointOfSale = false;
    public static final boolean tabletLayout = false;
    public static final boolean testMode = false;
    public static final boolean timeoutsEnabled = true;
    public static final boolean touchScreen = true;
    public static final boolean useCustomColors = false;
    public static final boolean useCustomLayout = false;
    public static final boolean useMainColors = false;
    public static final boolean wideButtons = false;
    public static final boolean xttpvMode = false;

    /**
     * Application name of the brand and terminal pair; the last pair that matches wins. Null when
     * none matches.
     */
    public static String appName() {
        String name = null;
        if (winex && tpv) name = "WINEX-TPV";
        if (winex && pda) name = "WINEX-PDA";
        if (sicax && tpv) name = "SICAX-TPV";
        if (sicax && pda) name = "SICAX-PDA";
        if (sytahc && tpv) name = "SYTAHC-TPV";
        if (sytahc && pda) name = "SYTAHC-PDA";
        if (easypos && tpv) name = "EASYPOS-TPV";
        if (easypos && pda) name = "EASYPOS-PDA";
        if (posSmart && tpv) name = "POS SMART_ES";
        return name;
    }
}
