/*
 * On click, runs a charset-search test print on the printer as configured by the panel's current
 * fields, showing a progress dialog while it runs.
 */
package app.printing;

import android.app.ProgressDialog;
import android.view.View;

import app.printing2.PrinterSettingsBuilder;
import app.printing2.TestMode;
import app.printing2.TestPrinter;
import app.ui2.AppStrings;
import app.ui2.ProgressDialogs;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import com.bratatix.winex_pda3.R;

import escpos.backend.BackendFactory;
import escpos.backend.PrintBackend;

class CharsetSearchClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    CharsetSearchClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The form's values go into this new builder rather than into owner.settingsBuilder, so
        // the test uses what is on screen.
        PrinterSettingsBuilder settings = new PrinterSettingsBuilder(owner.settingsBuilder);
        owner.writeTo(settings);
        // The cast needs the builder's backend to be an EscPosBackendType; any other backend type
        // throws ClassCastException before anything prints.
        PrintBackend printerConfig = new BackendFactory(owner.context)
                .create((EscPosBackendType) settings.getBackend(), settings.getBackendOptions());
        TestPrinter testPrinter = new TestPrinter(owner.context, printerConfig, settings.getLineSpacing());
        // The test print runs inside runWithProgress under the charset-search title, with the
        // dialog passed to findCharset.
        ProgressDialogs.runWithProgress(owner.context, AppStrings.get(R.string.charset_search_title),
                dialog -> findCharset(testPrinter, dialog));
    }

    private static void findCharset(TestPrinter testPrinter, ProgressDialog dialog) {
        testPrinter.printTest(TestMode.FIND_CHARSET_INDEX);
    }
}
