package app.migration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.model.AppParamDefinitions;
import app.ui2.ProgressDialogs;
import app.ui2.ResultReceivers;
import app.ui2.Toasts;
import ui.UiThread;

import com.bratatix.cajonaut.error.DrawerConnectionFailedError;
import com.bratatix.cajonaut.error.DrawerError;

/**
 * The automatic cash drawer (cash recycler) of this terminal. It is there when the terminal's
 * drawer type parameter names one (any value above 0).
 */
public class CashDrawer {

    public static boolean isCashDrawerAvailable() {
        return AppParamDefinitions.autoDrawerType.getIntParsed() > 0;
    }

    /**
     * Has the drawer module (the app com.bratatix.cajonaut, as the payment screen starts it) take
     * importe from the customer; a negative importe is given out. The callback hears, on the main
     * thread, whether it went well and the amount handled.
     */
    public static void openDrawer(Context context, final double importe, final DrawerCallback callback) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.bratatix.cajonaut", "com.bratatix.cajonaut.activities.CasioEftAdapterActivity"));
        intent.putExtra("EFTADDONVER", 1);
        intent.putExtra("PAYAMOUNT", Math.round(importe * 100));
        intent.putExtra("apiKey", "YOUR_CASH_DRAWER_API_KEY");
        intent.putExtra("resultReceiver", ResultReceivers.wrap(new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(true, importe, null);
                } else {
                    callback.onResult(false, 0, new DrawerError("Operación no realizada por el cajón automático"));
                }
            }
        }));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toasts.show("Por favor instale el modulo de cajon automático (SOFYLINK).");
            callback.onResult(false, 0, new DrawerConnectionFailedError(ex.toString()));
        }
    }

    /**
     * Gives importe out of the drawer. A wait dialog shows until the drawer answers; the callback
     * then hears the amount given out as a positive number.
     */
    public static void dispense(final Context context, final double importe, final DrawerCallback callback) {
        UiThread.runOnUiThread(() -> {
            ProgressDialog dialog = ProgressDialogs.showIndeterminate(context, "Entregando importe por el cajón automático...");
            openDrawer(context, -importe, new DialogCloseListener(dialog, callback));
        });
    }
}
