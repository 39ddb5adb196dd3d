package app.printing;

import android.app.ProgressDialog;
import android.view.View;

import app.printing2.PrinterSettingsBuilder;
import app.printing2.TestMode;
import app.printing2.TestPrinter;
import app.ui2.AppStrings;
import app.ui2.ProgressDialogs;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import resources.AppPaths;

import backends.CierreDatos;
import backends.DatafonoConfig;

class CharsetSearchClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    CharsetSearchClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PrinterSettingsBuilder settings = new PrinterSettingsBuilder(owner.settingsContext);
        // Fill the builder from the panel first; the backend, options and line spacing below are
        // read from it.
        owner.writeTo(settings);
        // The cast requires the selected backend to be an EscPosBackendType; any other type throws
        // ClassCastException here.
        DatafonoConfig printerConfig = new CierreDatos(owner.context)
                .createBackend((EscPosBackendType) settings.getBackend(), settings.getBackendOptions());
        TestPrinter testPrinter = new TestPrinter(owner.context, printerConfig, settings.getLineSpacing());
        ProgressDialogs.runWithProgress(owner.context, AppStrings.get(AppPaths.CHARSET_SEARCH_TITLE),
                dialog -> findCharset(testPrinter, dialog));
    }

    private static void findCharset(TestPrinter testPrinter, ProgressDialog dialog) {
        testPrinter.printTest(TestMode.FIND_CHARSET_INDEX);
    }
}
