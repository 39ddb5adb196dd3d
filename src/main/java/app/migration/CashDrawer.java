package app.migration;

import app.model.AppParamDefinitions;

/**
 * The automatic cash drawer (cash recycler) of this terminal. It is there when the terminal's
 * drawer type parameter names one (any value above 0).
 */
public class CashDrawer {

    public static boolean isCashDrawerAvailable() {
        return AppParamDefinitions.autoDrawerType.getIntParsed() > 0;
    }
}
