/*
 * Mutable settings object that is also its own PrinterSettings result: fields start with defaults,
 * fluent setters return this for chaining, and the getters hand back the current values. The copy
 * constructor fills a new builder from any PrinterSettings, rebuilding the code-page options only
 * for ESC_POS backends.
 */
package app.printing2;

import app.printing3.PrinterBackendInfo;
import escpos.backend.CodePageConfig;
import escpos.backend.CodePageConfigFactory;
import escpos.backend.CodePageProvider;

import com.bratatix.sofyprinting.backends.PrinterBackendKind;
import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

public class PrinterSettingsBuilder implements PrinterSettings {
    /**
     * Defaults are the NULL ESC/POS backend, a fresh code-page config, spacing 0, left margin 5
     * and line width 32.
     */
    private PrinterBackendInfo backend = EscPosBackendType.NULL;
    private CodePageProvider protocolOptions = new CodePageConfig();
    private int lineSpacing = 0;
    private int marginLeft = 5;
    private int lineWidth = 32;


    public PrinterBackendKind getBackendKind() {
        // Only a backend explicitly set to null yields a null kind; the default backend is not
        // null.
        if (this.backend == null)
            return null;
        return backend.getKind();
    }

    public PrinterSettingsBuilder() {
    }

    /**
     * Crea el builder a partir de otro settings
     */
    public PrinterSettingsBuilder(PrinterSettings settings) {
        // The source must return a non-null backend, since getKind is called on it directly.
        PrinterBackendInfo backend = settings.getBackend();
        setBackend(backend);
        // For ESC_POS the backend must be an EscPosBackendType or the cast fails; other kinds keep
        // the default CodePageConfig instead of the source's options.
        if (backend.getKind() == PrinterBackendKind.ESC_POS) {
            setBackendOptions(new CodePageConfigFactory().createWithProvider((EscPosBackendType) backend, settings.getBackendOptions()));
        }
        setLineSpacing(settings.getLineSpacing());
        setMarginLeft(settings.getMarginLeft());
        setLineWidth(settings.getLineWidth());
    }

    @Override
    public int getLineSpacing() {
        return lineSpacing;
    }

    @Override
    public int getMarginLeft() {
        return marginLeft;
    }

    @Override
    public int getLineWidth() {
        return lineWidth;
    }

    @Override
    public PrinterBackendInfo getBackend() {
        return backend;
    }

    @Override
    public CodePageProvider getBackendOptions() {
        return this.protocolOptions;
    }

    /**
     * Setters store values without validation, null included.
     */
    public PrinterSettingsBuilder setBackendOptions(CodePageProvider protocolSettings) {
        this.protocolOptions = protocolSettings;
        return this;
    }

    public PrinterSettingsBuilder setBackend(PrinterBackendInfo backend) {
        this.backend = backend;
        return this;
    }

    public PrinterSettingsBuilder setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public PrinterSettingsBuilder setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public PrinterSettingsBuilder setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }
}
