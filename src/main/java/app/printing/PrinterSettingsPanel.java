/*
 * Binds a group of printer-setting views, fills their spinners and converts between widget state
 * and PrinterSettingsBuilder. The constructor fills availableBackends and then binds the views.
 * bindViews wires listeners and adapters and finally sets initialized, which every UI method
 * checks first. loadFields pushes a builder's values into the widgets, writeTo reads them back
 * into fresh backend options, and updateVisibility shows only the rows the selected backend uses.
 * printTest builds a separate builder from settingsBuilder, fills it with writeTo, and runs an
 * ESC/POS or graphic test print under a progress dialog.
 */
package app.printing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import bluetooth.BluetoothCodePageProvider;
import bluetooth.BluetoothCodePageConfig;
import casio.CasioCodePageProvider;
import casio.CasioCodePageConfig;
import charset.CharsetType;
import ecopaynet.EcopaynetCodePageProvider;
import ecopaynet.EcopaynetCodePageConfig;
import escpos.backend.CodePageConfig;
import escpos.backend.PrintBackend;
import escpos.backend.BackendFactory;
import escpos.backend.CodePageConfigFactory;
import escpos.backend.CodePageProvider;
import app.graphic.GraphicPrinterFactory;
import printing.Printer2;
import app.printing2.PrinterSettingsBuilder;
import app.printing2.TestMode;
import app.printing2.TestPatternPainter;
import app.printing2.TestPrinter;
import app.printing3.PrinterBackendInfo;
import com.bratatix.winex_pda3.R;
import tcp.TcpCodePageProvider;
import tcp.TcpCodePageConfig;
import serial.BaudRate;
import serial.SettingEnum;
import tty.TtyCodePageProvider;
import tty.TtyCodePageConfig;
import app.ui2.AppStrings;
import app.ui2.ProgressDialogs;
import usb.UsbCodePageProvider;
import usb.UsbCodePageConfig;
import util.IntParser;
import adapters.EntitySpinnerAdapter;

import com.bratatix.sofyprinting.backends.PrinterBackendKind;
import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;
import com.bratatix.sofyprinting.backends.graphic.GraphicPrinterBackendType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import britetor.SytedexConfig;
import britetor.SytedexSettings;

import fenmerex.android.views.CustomAppCompatSpinner;

/**
 * Fields are package-private so the listener classes, which hold a reference to this panel, can
 * read and set the views and previousBackend directly.
 */
public class PrinterSettingsPanel {
    // Panel de opciones para configurar una impresora.

    Context context;

    /**
     * Stays false until bindViews finishes. While it is false, selectedBackend returns null and
     * updateVisibility, writeTo and loadFields do nothing.
     */
    private boolean initialized;

    // The row containing a combo-box for the backend kind.
    ViewGroup backendRow;
    CustomAppCompatSpinner backendSpinner;

    // The row shown only for the CASIO backends.
    ViewGroup casioRow;
    /**
     * Lists the charsets entries; in writeTo the name of the selected entry is stored as the CASIO
     * options' port.
     */
    CustomAppCompatSpinner charsetSpinner;

    ViewGroup ttyRow;

    // The row containing an edit/field prompting for the TTY device path.
    EditText devicePathField;
    Button browseButton;

    // The row containing the baud rate, for TTY and CASIO.
    ViewGroup kindRow;
    /**
     * Lists the graphicModels entries, which are BaudRateItem values. Its position indexes
     * graphicModels when the baud rate is written or restored.
     */
    CustomAppCompatSpinner graphicModelSpinner;
    // The row containing the flag checkbox, for TTY and Bluetooth.
    ViewGroup graphicRow;

    CheckBox flagCheck;
    ViewGroup tcpRow;
    EditText tcpAddressField;
    Button scanButton;

    ViewGroup ecopaynetHostRow;
    EditText ecopaynetHostField;

    // The row containing the device's TCP port, for Ecopaynet.
    ViewGroup ecopaynetPortRow;
    EditText ecopaynetPortField;

    ViewGroup sytedexRow;
    EditText sytedexAddressField;

    ViewGroup bluetoothRow;
    EditText bluetoothAddressField;
    Button bluetoothScanButton;

    // The row containing an edit/field prompting for the USB device ID.
    ViewGroup usbDeviceRow;
    EditText usbIdField;
    Button usbScanButton;

    ViewGroup usbRow;
    CheckBox autoCutCheck;

    ViewGroup charsetIndexRow;
    /**
     * Its position indexes codePages; in writeTo and loadFields, position 0 is the fallback code
     * page.
     */
    CustomAppCompatSpinner codePageSpinner;

    ViewGroup charsetRow;

    /**
     * The primary field holds line spacing, the secondary field the left margin and the tertiary
     * field the line width, as writeTo and loadFields map them.
     */
    EditText primaryParamField;
    ViewGroup primaryParamRow;

    EditText secondaryParamField;
    ViewGroup secondaryParamRow;

    EditText tertiaryParamField;
    ViewGroup tertiaryParamRow;

    Button helpButton;
    Button infoButton;
    Button testButton;
    Button extraButton;
    Button dialogButton;

    // Previous backend choice (before selection changes).
    PrinterBackendInfo previousBackend;

    // Juegos de caracteres
    private static final List<EnumNameWrapper> charsets;
    static {
        // Built once per class. Spinner positions index straight into this list because the
        // adapter is given the same list, so its order, the order of SettingEnum.values(), fixes
        // what position 0 means.
        List<EnumNameWrapper> bcs = new ArrayList();
        for (SettingEnum x : SettingEnum.values())
            bcs.add(new EnumNameWrapper(x));
        charsets = Collections.unmodifiableList(bcs);
    }

    // Velocidades (baudios)
    private static final List<BaudRateItem> graphicModels;
    static {
        // Same scheme for baud rates: position i of the baud-rate spinner is graphicModels.get(i).
        List<BaudRateItem> kinds = new ArrayList();
        for (BaudRate x : BaudRate.values())
            kinds.add(new BaudRateItem(x));
        graphicModels = Collections.unmodifiableList(kinds);
    }

    // Paginas de Código
    private static final List<ListEntryWrapper> codePages;
    static {
        // Same scheme for code pages; loadFields matches entries by identity against the options'
        // code page.
        List<ListEntryWrapper> codePagesList = new ArrayList();
        for (CharsetType x : CharsetType.values())
            codePagesList.add(new ListEntryWrapper(x));
        codePages = Collections.unmodifiableList(codePagesList);
    }

    // Posibles backends de impresión
    private List<PrinterBackendInfo> availableBackends = new ArrayList<>();

    /** Esconder ajustes secundarios o no necesarios */
    private boolean hidePrimaryParam, hideSecondaryParam, hideTertiaryParam, hideFields;

    /** Include ESC/POS printers (TTY, CASIO, TCP) backends in printers list */
    private boolean includeEscPosBackends = true;

    /** Include Graphic printers backends in printers list */
    private boolean includeGraphicBackends = true;

    /** Include the "NULL" backend in printers list */
    private boolean includeNullBackend = true;

    /**
     * Serves as the base that printTest builds its copy from, and as the target of the deprecated
     * reload, apply and setSettings methods.
     */
    PrinterSettingsBuilder settingsBuilder = new PrinterSettingsBuilder();

    /**
     * populateBackends must run before bindToActivity, so the list already holds entries when
     * bindViews hands it to the spinner adapter. Because initialized is still false at that point,
     * populateBackends skips its spinner step.
     */
    public PrinterSettingsPanel(Activity activity) {
        context = activity;
        populateBackends();
        bindToActivity(activity);
    }

    /** Rellena la lista de backends según las opciones de inclusión. */
    private void populateBackends() {
        // 1. Guardamos la selección actual, si la había
        PrinterBackendInfo oldBackend = selectedBackend();
        // 2. Rellenamos los backends visibles
        availableBackends.clear();
        // Order is NULL first, then the ESC/POS backends marked as shown, then every graphic
        // backend; with the default flags NULL sits at position 0, which is loadFields' fallback.
        if (includeNullBackend) {
            availableBackends.add(EscPosBackendType.NULL);
        }
        if (includeEscPosBackends) {
            // NULL is skipped here because it was already added above, which keeps it out of the
            // list twice.
            for (EscPosBackendType x : EscPosBackendType.values())
                if (x != EscPosBackendType.NULL && x.getShownAsPrinterBackend())
                    availableBackends.add(x);
        }
        if (includeGraphicBackends) {
            for (GraphicPrinterBackendType x : GraphicPrinterBackendType.values())
                availableBackends.add(x);
        }
        // 3. Rellenar spinner
        if (initialized) {
            ((BaseAdapter) backendSpinner.getAdapter()).notifyDataSetChanged();
            // 3.1 Restaurar la selección previa (punto 1.), que se pierde al recrear la lista
            if (oldBackend != null) {
                // The list was refilled, so the old choice is located again by indexOf; if the
                // include flags dropped it, the spinner falls back to position 0.
                int idx = availableBackends.indexOf(oldBackend);
                if (idx >= 0) {
                    backendSpinner.setSelection(idx, true);
                } else { // if not found, select the first entry
                    backendSpinner.setSelection(0);
                }
            }
        }
    }

    /**
     * Update the UI for the currently selected backend.
     */
    final void updateVisibility() {
        // Before binding, the row fields are still null, so returning here avoids dereferencing
        // them.
        if (!initialized) {
            return;
        }
        PrinterBackendInfo backend = selectedBackend();
        // No selection is treated as the NULL backend, which hides all three parameter rows.
        if (backend == null) backend = EscPosBackendType.NULL;
        boolean wantsNull = backend == EscPosBackendType.NULL;
        PrinterBackendKind kind = backend.getKind();
        boolean wantsEscPos = kind == PrinterBackendKind.ESC_POS;
        boolean wantsUsbEscPos = (backend == EscPosBackendType.DEBUG);
        boolean wantsCasio = backend == EscPosBackendType.CASIO_VR100_SERIAL || backend == EscPosBackendType.CASIO_VR200_SERIAL;
        boolean wantsTty = backend == EscPosBackendType.TTY;
        boolean wantsTcp = backend == EscPosBackendType.TCP;
        boolean wantsBluetooth = backend == EscPosBackendType.BLUETOOTH;
        boolean wantsUsb = backend == EscPosBackendType.USB;
        boolean wantsSytedex = backend == EscPosBackendType.SYTEDEX;
        boolean wantsEcopaynet = backend == EscPosBackendType.ECOPAYNET;
        // The cast is guarded by instanceof, so graphic backends never show the charset-index row.
        boolean wantsCharsetIndex = backend instanceof EscPosBackendType && ((EscPosBackendType)backend).getRequiresCharsetIndexSetting();

        // Example: TTY shows the TTY, baud-rate and flag rows; BLUETOOTH shows the Bluetooth and
        // flag rows; CASIO_VR100_SERIAL shows the CASIO and baud-rate rows.
        casioRow.setVisibility(wantsCasio ? View.VISIBLE : View.GONE);
        ttyRow.setVisibility(wantsTty ? View.VISIBLE : View.GONE);
        kindRow.setVisibility(wantsTty || wantsCasio ? View.VISIBLE : View.GONE); // Solo para TTY y CASIO
        graphicRow.setVisibility(wantsTty || wantsBluetooth ? View.VISIBLE : View.GONE); // Solo para TTY y Bluetooth
        usbRow.setVisibility(wantsUsb ? View.VISIBLE : View.GONE);
        tcpRow.setVisibility(wantsTcp ? View.VISIBLE : View.GONE);
        sytedexRow.setVisibility(wantsSytedex ? View.VISIBLE : View.GONE);
        ecopaynetHostRow.setVisibility(wantsEcopaynet ? View.VISIBLE : View.GONE);
        ecopaynetPortRow.setVisibility(wantsEcopaynet ? View.VISIBLE : View.GONE);
        bluetoothRow.setVisibility(wantsBluetooth ? View.VISIBLE : View.GONE);
        usbDeviceRow.setVisibility(wantsUsb ? View.VISIBLE : View.GONE);
        charsetIndexRow.setVisibility(wantsCharsetIndex ? View.VISIBLE : View.GONE);
        // Unlike the charset-index row, this row also obeys hideFields.
        charsetRow.setVisibility(!hideFields && wantsCharsetIndex ? View.VISIBLE : View.GONE);
        // Each parameter row needs a non-NULL backend, hideFields off and its own hide flag off.
        primaryParamRow.setVisibility(!wantsNull && !hideFields && !hidePrimaryParam ? View.VISIBLE : View.GONE);
        secondaryParamRow.setVisibility(!wantsNull && !hideFields && !hideSecondaryParam ? View.VISIBLE : View.GONE);
        tertiaryParamRow.setVisibility(!wantsNull && !hideFields && !hideTertiaryParam ? View.VISIBLE : View.GONE);
    }

    /**
     * Obtener tipo de impresora
     */
    final PrinterBackendKind selectedKind() {
        PrinterBackendInfo backendInfo = selectedBackend();
        // Null when the views are unbound or nothing is selected; BackendSelectionListener
        // compares this against the previous backend's kind.
        return backendInfo == null ? null : backendInfo.getKind();
    }

    /**
     * Returns the info for the currently selected backend.
     */
    final PrinterBackendInfo selectedBackend() {
        // The position maps directly into availableBackends because the spinner adapter was built
        // on that same list.
        if (!initialized) return null;
        int item = backendSpinner.getSelectedItemPosition();
        if (item == AdapterView.INVALID_POSITION) return null;
        return availableBackends.get(item);
    }

    /**
     * Write the options currently displayed on the UI to the settings.
     */
    public void writeTo(PrinterSettingsBuilder settings) {
        // When the views are not bound or no backend is selected, settings is left untouched.
        if (!initialized || selectedBackend() == null) return;

        // 1. Leer de la spinner la identidad del backend seleccionado
        settings.setBackend(selectedBackend());

        // The options object is rebuilt on every call, so options of a previously selected backend
        // are dropped. Non-ESC/POS backends get plain CodePageConfig.
        if (settings.getBackend().getKind() == PrinterBackendKind.ESC_POS)
            settings.setBackendOptions(new CodePageConfigFactory().create((EscPosBackendType) settings.getBackend()));
        else
            settings.setBackendOptions(new CodePageConfig());

        // Charset varies per-backend optionally.
        if (settings.getBackendOptions() instanceof CasioCodePageConfig)
            ((CasioCodePageConfig) settings.getBackendOptions()).setPort(charsets.get(charsetSpinner.getSelectedItemPosition()).enumValue.name());
        // Each instanceof test runs independently, so an options object implementing several of
        // these types receives every matching field; the baud rate comes from graphicModels at the
        // spinner's position.
        if (settings.getBackendOptions() instanceof TtyCodePageConfig)
            ((TtyCodePageConfig) settings.getBackendOptions()).setBaudRate(graphicModels.get(graphicModelSpinner.getSelectedItemPosition()).baudRate);
        // For CASIO options, the port set above and this baud rate come from two different
        // spinners.
        if (settings.getBackendOptions() instanceof CasioCodePageConfig)
            ((CasioCodePageConfig) settings.getBackendOptions()).setBaudRate(graphicModels.get(graphicModelSpinner.getSelectedItemPosition()).baudRate);

        // Página de códigos
        if (settings.getBackendOptions() instanceof CodePageConfig)
            ((CodePageConfig) settings.getBackendOptions()).setCodePage((CharsetType) codePages.get(codePageSpinner.getSelectedItemPosition()).item);

        // TTY
        if (settings.getBackendOptions() instanceof TtyCodePageConfig) {
            ((TtyCodePageConfig) settings.getBackendOptions()).setPath(devicePathField.getText().toString());
            (   (TtyCodePageConfig) settings.getBackendOptions()).setFlag(flagCheck.isChecked());
        }

        // TCP
        if (settings.getBackendOptions() instanceof TcpCodePageConfig)
            ((TcpCodePageConfig)settings.getBackendOptions()).setAddress(tcpAddressField.getText().toString());

        // Sytedex
        if (settings.getBackendOptions() instanceof SytedexSettings)
            ((SytedexSettings)settings.getBackendOptions()).setAddress(sytedexAddressField.getText().toString());

        // Ecopaynet
        if (settings.getBackendOptions() instanceof EcopaynetCodePageConfig) {
            ((EcopaynetCodePageConfig)settings.getBackendOptions()).setAddress(ecopaynetHostField.getText().toString());
            ((EcopaynetCodePageConfig)settings.getBackendOptions()).setPort(ecopaynetPortField.getText().toString());
        }

        // Bluetooth
        if (settings.getBackendOptions() instanceof BluetoothCodePageConfig) {
            ((BluetoothCodePageConfig)settings.getBackendOptions()).setAddress(bluetoothAddressField.getText().toString().toUpperCase());
            (   (BluetoothCodePageConfig)settings.getBackendOptions()).setFlag(flagCheck.isChecked());
        }

        // USB Device
        if (settings.getBackendOptions() instanceof UsbCodePageConfig) {
            ((UsbCodePageConfig)settings.getBackendOptions()).setAddress(usbIdField.getText().toString());
            ((UsbCodePageConfig)settings.getBackendOptions()).setAutoCut(autoCutCheck.isChecked());
        }

        // 2. Leer los campos de texto con valores numéricos
        if (settings.getBackendOptions() instanceof CodePageProvider)
            settings.setLineSpacing(IntParser.parse(primaryParamField.getText().toString()));

        // Margin and line width are written for every backend. Line spacing is written only for
        // CodePageProvider.
        settings.setMarginLeft(IntParser.parse(secondaryParamField.getText().toString()));

        // The tertiary field may have been filled with 42 or 32 by BackendSelectionListener, and
        // that value is what reaches the settings here.
        settings.setLineWidth(IntParser.parse(tertiaryParamField.getText().toString()));
    }

    /**
     * Permitir esconder el campo terciario.
     * @param hide Si esconder este campo o no
     */
    public PrinterSettingsPanel setHideTertiary(boolean hide) {
        // Before binding, updateVisibility returns at once, but the flag is kept and applied on
        // the next refresh; returning this allows chained calls.
        hideTertiaryParam = hide;
        updateVisibility();
        return this;
    }

    /**
     * Para hacer un TEST de impresora pedir la información en settings
     */
    public void printTest() {
        // writeTo fills this new builder, not settingsBuilder itself, and the test print uses the
        // widget values layered over it.
        PrinterSettingsBuilder settings = new PrinterSettingsBuilder(settingsBuilder);
        writeTo(settings);
        // Only ESC/POS and graphic kinds print; for any other kind, or when writeTo left the
        // builder unchanged, nothing is sent.
        if (settings.getBackendKind() == PrinterBackendKind.ESC_POS) {
            // The ESC/POS path builds a backend from the selected enum and the options from
            // writeTo, and passes the line spacing from the primary field to the test printer.
            PrintBackend printerBackend = new BackendFactory(context).create((EscPosBackendType) settings.getBackend(), settings.getBackendOptions());
            final TestPrinter testPrinter = new TestPrinter(context, printerBackend, settings.getLineSpacing());
            ProgressDialogs.runWithProgress(context, AppStrings.get(R.string.test_print_progress), (dlg) -> printEscPosWithDialog(testPrinter, dlg));
        }
        else if (settings.getBackendKind() == PrinterBackendKind.GRAPHIC) {
            // The graphic path uses only the backend enum; the options, margin and line width
            // written above play no part in it.
            Printer2 printer2 = new GraphicPrinterFactory(context).create((GraphicPrinterBackendType) settings.getBackend());
            ProgressDialogs.runWithProgress(context, AppStrings.get(R.string.test_print_progress), (dlg) -> printGraphicWithDialog(printer2, dlg));
        }
    }

    /**
     * Actualizar los campos que muestra el panel con los ajustes recibidos
     */
    public void loadFields(PrinterSettingsBuilder ps) {
        // Requires ps.getBackendOptions() to be non-null, since the code-page loop below
        // dereferences it with no check.
        if (!initialized) return;

        // Resetting to 0 first means that if the backend is not in the list, the spinner stays on
        // the first entry, which is NULL with the default flags.
        backendSpinner.setSelection(0, true);
        // Matching uses identity (==), so only the same backend object counts as a match.
        // Recording previousBackend right after means a selection event handled later sees no
        // change and does not overwrite the loaded margin and line width.
        for (int i = 0; i < availableBackends.size(); i++)
            if (ps.getBackend() == availableBackends.get(i))
                backendSpinner.setSelection(i, true);
        // Save backend for later changes
        previousBackend = selectedBackend();

        // Charset (CASIO)
        charsetSpinner.setSelection(0, true);
        // Stays at 0 unless the options are CasioCodePageProvider with a matching charset.
        for (int i = 0; i < charsets.size(); ++i)
            if (ps.getBackendOptions() instanceof CasioCodePageProvider)
                if ((((CasioCodePageProvider)ps.getBackendOptions()).getPort()).equals(charsets.get(i).enumValue.name()))
                    charsetSpinner.setSelection(i, true);

        // Baud rate
        graphicModelSpinner.setSelection(0, true);
        // Both CASIO and TTY providers restore the baud rate from this one spinner; for other
        // options it stays at position 0.
        for (int i = 0; i < graphicModels.size(); ++i) {
            if (ps.getBackendOptions() instanceof CasioCodePageProvider) {
                if ((((CasioCodePageProvider) ps.getBackendOptions()).getBaudRate()) == graphicModels.get(i).baudRate)
                    graphicModelSpinner.setSelection(i, true);
            }
            if (ps.getBackendOptions() instanceof TtyCodePageProvider) {
                if ((((TtyCodePageProvider) ps.getBackendOptions()).getBaudRate()) == graphicModels.get(i).baudRate)
                    graphicModelSpinner.setSelection(i, true);
            }
        }

        // code page
        codePageSpinner.setSelection(0, true);
        // Compared by identity against each code-page entry; with no match the spinner stays at
        // position 0.
        for (int i = 0; i < codePages.size(); ++i)
            if (ps.getBackendOptions().getCodePage() == codePages.get(i).item)
                codePageSpinner.setSelection(i, true);

        // TTY
        if (ps.getBackendOptions() instanceof TtyCodePageProvider) {
            devicePathField.setText(((TtyCodePageProvider) ps.getBackendOptions()).getPath());
            // The flag checkbox is shared by TTY and Bluetooth; for other options it keeps
            // whatever state it had before.
            flagCheck.setChecked(((TtyCodePageProvider) ps.getBackendOptions()).isFlag());
        }

        // TCP
        if (ps.getBackendOptions() instanceof TcpCodePageProvider)
            tcpAddressField.setText(((TcpCodePageProvider)ps.getBackendOptions()).getAddress());

        // Sytedex
        if (ps.getBackendOptions() instanceof SytedexConfig)
            sytedexAddressField.setText(((SytedexConfig)ps.getBackendOptions()).getAddress());

        // Ecopaynet
        if (ps.getBackendOptions() instanceof EcopaynetCodePageProvider) {
            ecopaynetHostField.setText(((EcopaynetCodePageProvider)ps.getBackendOptions()).getAddress());
            // For any other options type the port field is instead filled with a fixed digit
            // string, so it is never left with an earlier backend's port.
            ecopaynetPortField.setText(((EcopaynetCodePageProvider)ps.getBackendOptions()).getPort());
        }
        else
            ecopaynetPortField.setText("123456789");

        // Bluetooth
        if (ps.getBackendOptions() instanceof BluetoothCodePageProvider) {
            bluetoothAddressField.setText(((BluetoothCodePageProvider)ps.getBackendOptions()).getAddress());
            flagCheck.setChecked(((BluetoothCodePageProvider)ps.getBackendOptions()).isFlag());
        }

        // USB Device
        if (ps.getBackendOptions() instanceof UsbCodePageProvider) {
            usbIdField.setText(((UsbCodePageProvider)ps.getBackendOptions()).getAddress());
            // The USB fields are only set for USB options; otherwise they keep their earlier text
            // and check state.
            autoCutCheck.setChecked(((UsbCodePageProvider)ps.getBackendOptions()).isAutoCut());
        }

        // 2. Line spacing
        primaryParamField.setText("" + ps.getLineSpacing());

        // 3. Margen izquierdo
        secondaryParamField.setText("" + ps.getMarginLeft());

        // 4. Anchura de caracteres (por línea)
        tertiaryParamField.setText("" + ps.getLineWidth());

        // 5. Actualizar campos visibles según modo
        updateVisibility();
    }

    /* Static methods used in render to text based on a value */

    private static String backendLabel(PrinterBackendInfo x) {
        // Label functions turn each list entry into its spinner text.
        return x.getLabel();
    }

    private static String charsetLabel(EnumNameWrapper nameWrapper) {
        return nameWrapper.toString();
    }
    private static String kindLabel(BaudRateItem b) {
        return b.toString();
    }
    private static String codePageLabel(ListEntryWrapper b) {
        return b.toString();
    }

    /**
     * Bodies run through runWithProgress; neither one uses the dialog argument.
     */
    private static void printEscPosWithDialog(TestPrinter protoCmd, ProgressDialog dialog) {
        protoCmd.printTest(TestMode.NORMAL);
    }
    private static void printGraphicWithDialog(Printer2 printer2, ProgressDialog dialog) {
        TestPatternPainter.drawTestPattern(printer2);
    }

    public void bindToActivity(Activity activity) {
        // Views are looked up under the activity's content view, so the panel layout must already
        // be set as that content.
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        bindViews(view);
    }

    /**
     * Can also be called directly with a fragment's view. It must run before loadFields, writeTo
     * or printTest do anything, because it is the only place initialized becomes true.
     */
    public void bindViews(View fragmentView) {
        // Busca todos los controles que necesitamos y los guarda en variables miembro de la clase
        backendRow = fragmentView.findViewById(R.id.backend_row);
        backendSpinner = fragmentView.findViewById(R.id.backend_spinner);
        casioRow = fragmentView.findViewById(R.id.casio_row);
        charsetSpinner = fragmentView.findViewById(R.id.charset_spinner);
        ttyRow = fragmentView.findViewById(R.id.tty_row);
        devicePathField = fragmentView.findViewById(R.id.tty_path);
        browseButton = fragmentView.findViewById(R.id.tty_browse_button);
        kindRow = fragmentView.findViewById(R.id.baud_rate_row);
        graphicModelSpinner = fragmentView.findViewById(R.id.baud_rate_spinner);
        graphicRow = fragmentView.findViewById(R.id.flag_row);
        flagCheck = fragmentView.findViewById(R.id.flag_check);
        tcpRow = fragmentView.findViewById(R.id.tcp_row);
        tcpAddressField = fragmentView.findViewById(R.id.tcp_address);
        scanButton = fragmentView.findViewById(R.id.tcp_scan_button);
        ecopaynetHostRow = fragmentView.findViewById(R.id.ecopaynet_host_row);
        ecopaynetHostField = fragmentView.findViewById(R.id.ecopaynet_host);
        ecopaynetPortRow = fragmentView.findViewById(R.id.ecopaynet_port_row);
        ecopaynetPortField = fragmentView.findViewById(R.id.ecopaynet_port);
        sytedexRow = fragmentView.findViewById(R.id.sytedex_row);
        sytedexAddressField = fragmentView.findViewById(R.id.sytedex_address);
        bluetoothRow = fragmentView.findViewById(R.id.bluetooth_row);
        bluetoothAddressField = fragmentView.findViewById(R.id.bluetooth_address);
        bluetoothScanButton = fragmentView.findViewById(R.id.bluetooth_scan_button);
        usbDeviceRow = fragmentView.findViewById(R.id.usb_device_row);
        usbIdField = fragmentView.findViewById(R.id.usb_device_id);
        usbScanButton = fragmentView.findViewById(R.id.usb_scan_button);
        usbRow = fragmentView.findViewById(R.id.usb_row);
        autoCutCheck = fragmentView.findViewById(R.id.auto_cut_check);
        charsetIndexRow = fragmentView.findViewById(R.id.charset_index_row);
        codePageSpinner = fragmentView.findViewById(R.id.code_page_spinner);
        charsetRow = fragmentView.findViewById(R.id.charset_row);
        primaryParamField = fragmentView.findViewById(R.id.primary_param);
        primaryParamRow = fragmentView.findViewById(R.id.primary_param_row);
        secondaryParamField = fragmentView.findViewById(R.id.secondary_param);
        secondaryParamRow = fragmentView.findViewById(R.id.secondary_param_row);
        tertiaryParamField = fragmentView.findViewById(R.id.tertiary_param);
        tertiaryParamRow = fragmentView.findViewById(R.id.tertiary_param_row);
        helpButton = fragmentView.findViewById(R.id.help_button);
        infoButton = fragmentView.findViewById(R.id.info_button);
        testButton = fragmentView.findViewById(R.id.test_button);
        extraButton = fragmentView.findViewById(R.id.extra_button);
        dialogButton = fragmentView.findViewById(R.id.dialog_button);

        // The listener is attached before the adapters and before initialized is set, so a
        // selection event fired during setup only reaches updateVisibility, which returns early.
        backendSpinner.setOnItemSelectedListener(new BackendSelectionListener(this));

        // Setup buttons
        browseButton.setOnClickListener(new TtyPickClickListener(this));
        scanButton.setOnClickListener(new TcpPickClickListener(this));
        bluetoothScanButton.setOnClickListener(new BluetoothPickClickListener(this));
        usbScanButton.setOnClickListener(new UsbPickClickListener(this));
        helpButton.setOnClickListener(new HelpDialogListener(this)); // Diálogo Ayuda
        infoButton.setOnClickListener(new InfoDialogListener(this));
        testButton.setOnClickListener(new ShowDialogClickListener(this));
        extraButton.setOnClickListener(new CharsetSearchClickListener(this));
        // Keeps the Bluetooth address upper-case once editing ends.
        bluetoothAddressField.setOnFocusChangeListener(new UppercaseFocusListener(this));
        dialogButton.setOnClickListener(new ActionClickListener(this));

        // The adapter is given availableBackends itself; populateBackends calls
        // notifyDataSetChanged on it after refilling that list.
        backendSpinner.setAdapter(new EntitySpinnerAdapter<PrinterBackendInfo>(context, R.layout.spinner_item, availableBackends, (x) -> backendLabel(x)));

        charsetSpinner.setAdapter(new EntitySpinnerAdapter<EnumNameWrapper>(context, R.layout.spinner_item, charsets, (x) -> charsetLabel(x)));

        graphicModelSpinner.setAdapter(new EntitySpinnerAdapter<BaudRateItem>(context, R.layout.spinner_item, graphicModels, (x) -> kindLabel(x)));

        codePageSpinner.setAdapter(new EntitySpinnerAdapter<ListEntryWrapper>(context, R.layout.spinner_item, codePages, (x) -> codePageLabel(x)));

        // Set last, so every lookup above has completed before any method treats the panel as
        // bound.
        initialized = true;
    }

    @Deprecated
    public void reloadFields() {
        // Loads the panel from settingsBuilder, the builder last given to setSettings or created
        // by default.
        loadFields(settingsBuilder);
    }

    @Deprecated
    public void applyFields() {
        // Writes the widget values into settingsBuilder in place.
        writeTo(settingsBuilder);
    }

    @Deprecated
    public PrinterSettingsPanel setSettings(PrinterSettingsBuilder settings) {
        // Replaces the builder used by reloadFields, applyFields and printTest; the widgets are
        // not refreshed until reloadFields is called.
        this.settingsBuilder = settings;
        return this;
    }
}
