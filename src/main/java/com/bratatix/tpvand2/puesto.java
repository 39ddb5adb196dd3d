/*
 * Edits one row of the puestos table, picked by matching the id_puesto Intent extra against
 * id_inc. onCreate binds the layout's views and builds the pickers, and then loadPuesto copies the
 * row's columns into text fields and checkboxes. save reads the same views back, turns each
 * checkbox into "1" or "0", updates the in-memory images directory and writes everything with a
 * single UPDATE. Database.hasFeature, AppFlags.reducedOptions, AppFlags.loomis and
 * pendientes.easyposMode hide sections or recolor buttons. A test button sends a mail built from
 * the SMTP fields as currently typed, and the result of a directory chooser fills the images path.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.expression.functions.LoadImageFunction;
import app.model.AppParamDefinitions;
import sync.SendMailTask;
import app.tables.select.SearchMode;
import app.tables.select.SelectionDialog;
import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

/**
 * Its fields hold view references that onCreate binds once, and loadPuesto, save and the test mail
 * all read or write those same views. None of them can run before onCreate has made its
 * findViewById calls.
 */
public class puesto extends Activity {

    /**
     * onCreate refills these palette fields from Database on every creation. They are static, so
     * the most recently created instance sets them for all.
     */
    private static int secondaryColor;
    private static int extraColor;
    private static int textColor;
    private static int backgroundColor;

    /**
     * onCreate replaces it with a new Database on each creation. The queries in this class go
     * through Database's static methods instead.
     */
    static Database db;

    /**
     * The id_inc key of the row being edited. It is quoted into every WHERE clause and into each
     * picker query built in setupSelectors.
     */
    String puestoId;
    EditText name;
    private EditText ivaDefault;
    private EditText impresoraTickets;
    private EditText impresoraComprobantes;
    private EditText impresoraFacturas;
    private EditText noSalas;
    private EditText serieTkt;
    private EditText serieFactPv;
    private CheckBox ncReceiptCheck;
    private CheckBox changePasswordCheck;
    private CheckBox mailOnCloseCheck;
    private CheckBox noTicketCheck;
    private CheckBox cierreCiego1Check;
    private CheckBox cierreCiego2Check;
    private CheckBox uploadCierreFtpCheck;
    private CheckBox compareCambiosCheck;
    private CheckBox activosPermisosCheck;
    private CheckBox ivaIncluidoVentasCheck;
    private CheckBox ivaFichaAtCheck;
    private EditText mailSubject;
    private EditText mailHeader;
    private EditText mailFooter;
    private EditText smtpServer;
    private EditText mailDestinatario;
    private EditText smtpUser;
    private EditText smtpPass;
    private EditText smtpTipo;
    private EditText smtpPort;
    private EditText mailDesde;
    private EditText lockedStations;
    private EditText puntoVenta;
    private EditText ftpServer;
    private EditText ftpUser;
    private EditText ftpPassword;
    private Button testButton;

    EditText imagesPath;

    private Button closeButton;
    Button page1Button;
    Button page2Button;
    Button page3Button;

    static int accentColor;
    /**
     * Text of the most recent exception from loadPuesto or save. Each failure overwrites it.
     */
    private String lastError;

    /**
     * setupSelectors creates these pickers. save reads lockedStationsPicker, so setupSelectors
     * must have run before any save.
     */
    private SelectionDialog lockedStationsPicker;
    private SelectionDialog zonasPicker;
    private SelectionDialog ticketsPrinterPicker;
    private SelectionDialog comprobantesPrinterPicker;
    private SelectionDialog facturasPrinterPicker;
    static int primaryColor;

    /**
     * An ID edit text and an ID spinner. AppUtils.setPairValue and getPairValue write and read the
     * ID through this pair instead of through a single view.
     */
    View[] idViews;

    /**
     * Fills the form from the stored row. Only the first row is read, and when no row matches,
     * every view keeps its layout default.
     */
    private void loadPuesto() {
        String sql ="SELECT * from puestos where id_inc=" + SqlUtils.quoteString(puestoId);
        try {
            ResultSet rs = Database.query(sql);
            // The key is id_inc, so at most one row is expected.
            if (rs.next()) {
                name.setText(rs.getString("NOMBRE"));
                ivaDefault.setText(rs.getString("IVADEFECTO"));
                impresoraTickets.setText(rs.getString("IMPRESORA_TICKETS"));
                impresoraComprobantes.setText(rs.getString("IMPRESORA_COMPROBANTES"));
                impresoraFacturas.setText(rs.getString("IMPRESORA_FACTURAS"));
                noSalas.setText(rs.getString("NOSALAS"));
                serieTkt.setText(rs.getString("SERIETKT"));
                serieFactPv.setText(rs.getString("SERIEFACTPV"));
                smtpServer.setText(rs.getString("SMTP_SERVER"));
                mailDestinatario.setText(rs.getString("MAIL_DESTINATARIO"));
                smtpUser.setText(rs.getString("SMTP_USER"));
                smtpPass.setText(rs.getString("SMTP_PASS"));
                mailDesde.setText(rs.getString("MAILDESDE"));
                smtpTipo.setText(rs.getString("SMTP_TIPO"));
                smtpPort.setText(rs.getString("SMTP_PORT"));
                puntoVenta.setText(rs.getString("PUNTOVENTA"));
                ftpServer.setText(rs.getString("FTP_SERVER"));
                imagesPath.setText(rs.getString("RUTAIMAGENES"));
                AppUtils.setPairValue(rs.getString("ID"), idViews);
                ftpUser.setText(rs.getString("FTP_USU"));
                ftpPassword.setText(rs.getString("FTP_CLAVE"));
                // Only a stored value of exactly 1 checks a box. Zero, any other number and SQL
                // NULL (getInt returns 0 for NULL) all leave it unchecked. For example,
                // ACTIVOSPERMISOS = 2 shows as unchecked.
                if (rs.getInt("ACTIVOSPERMISOS") == 1) activosPermisosCheck.setChecked(true);
                else activosPermisosCheck.setChecked(false);
                if (rs.getInt("IVAFICHAAT") == 1) ivaFichaAtCheck.setChecked(true);
                else ivaFichaAtCheck.setChecked(false);
                if (rs.getInt("CLAVEPARACAMBIAR") == 1) changePasswordCheck.setChecked(true);
                else changePasswordCheck.setChecked(false);
                if (rs.getInt("IVAINCLUIDOVENTAS") == 1)
                    ivaIncluidoVentasCheck.setChecked(true);
                else ivaIncluidoVentasCheck.setChecked(false);
                if (rs.getInt("MAILENCIERRE") == 1) mailOnCloseCheck.setChecked(true);
                else mailOnCloseCheck.setChecked(false);
                if (rs.getInt("NCCOMPROBANTE") == 1) ncReceiptCheck.setChecked(true);
                else ncReceiptCheck.setChecked(false);
                if (rs.getInt("NOTICKET") == 1) noTicketCheck.setChecked(true);
                else noTicketCheck.setChecked(false);
                if (rs.getInt("COMPROBARCAMBIOSDECENTRAL") == 1)
                    compareCambiosCheck.setChecked(true);
                else compareCambiosCheck.setChecked(false);
                if (rs.getInt("SUBIRCIERREAFTP") == 1) uploadCierreFtpCheck.setChecked(true);
                else uploadCierreFtpCheck.setChecked(false);
                if (rs.getInt("CIERRECIEGO1") == 1) cierreCiego1Check.setChecked(true);
                else cierreCiego1Check.setChecked(false);
                if (rs.getInt("CIERRECIEGO2") == 1) cierreCiego2Check.setChecked(true);
                else cierreCiego2Check.setChecked(false);
                lockedStations.setText(rs.getString("PUESTOSENCIERRE"));
                mailSubject.setText(rs.getString("TEXTO_MAIL_ASUNTO"));
                mailHeader.setText(rs.getString("TEXTO_MAIL_ENCABEZADO"));
                mailFooter.setText(rs.getString("TEXTO_MAIL_PIE"));
            }
            // This is reached only when no exception occurs. A failing getString skips the close
            // and goes straight to the catch.
            rs.close();
        } catch (Exception e) {
            // Failures are only recorded and logged. The form stays partly filled, with no message
            // to the user.
            lastError = e.toString();
            Logger2.log("3334cdd_my " + lastError);
        }
    }

    /**
     * Writes the whole form back to the row in one UPDATE. It also changes the images directory
     * used in memory even if the update later fails.
     */
    final void save () {
        // Each of these ends up holding "1" for a checked box or "0" otherwise, matching the 1/0
        // convention loadPuesto reads.
        String cierreciego1, cierreciego2, subirCierreAftp, compararcambiosdecentral, mailencierre, nccomprobante, notickets, activospermisos, clavecambio, ivafichaat, ivaIncluidoVentas;

        // The raw text typed into the images path becomes the in-memory directory first, and the
        // two checks below may then replace it.
        pendientes.imagesDir = imagesPath.getText().toString();
        // Copied before the fallback checks, so the stored RUTAIMAGENES is always derived from
        // what the user typed, never from the fallback path.
        String imagestpvpath_prev = pendientes.imagesDir;
        // Doubles every backslash in the copy only. For example, D:\fotos is stored as D:\\fotos,
        // while pendientes.imagesDir keeps D:\fotos.
        imagestpvpath_prev = imagestpvpath_prev.replace("\\", "\\\\");
        // an empty path or one pointing to the AppServ server falls back to local storage
        if (AppUtils.nullToEmpty(imagestpvpath_prev).equals("")) {
            pendientes.imagesDir = Environment.getExternalStorageDirectory().toString() + "/tpv/imagenestpv";
        }
        if (AppUtils.nullToEmpty(imagestpvpath_prev).toLowerCase().contains("appserv")) {
            pendientes.imagesDir = Environment.getExternalStorageDirectory().toString() + "/tpv/imagenestpv";
        }
        // The image loader's base path follows right away, using the possibly replaced directory
        // and not the escaped copy.
        LoadImageFunction.basePath = pendientes.imagesDir;
        if (mailOnCloseCheck.isChecked()) mailencierre = "1";
        else mailencierre = "0";
        if (ncReceiptCheck.isChecked()) nccomprobante = "1";
        else nccomprobante = "0";
        if (noTicketCheck.isChecked()) notickets = "1";
        else notickets = "0";
        if (cierreCiego1Check.isChecked()) cierreciego1 = "1";
        else cierreciego1 = "0";
        if (cierreCiego2Check.isChecked()) cierreciego2 = "1";
        else cierreciego2 = "0";
        if (uploadCierreFtpCheck.isChecked()) subirCierreAftp = "1";
        else subirCierreAftp = "0";
        if (compareCambiosCheck.isChecked()) compararcambiosdecentral = "1";
        else compararcambiosdecentral = "0";
        if (activosPermisosCheck.isChecked()) activospermisos = "1";
        else activospermisos = "0";
        if (changePasswordCheck.isChecked()) clavecambio = "1";
        else clavecambio = "0";
        if (ivaFichaAtCheck.isChecked()) ivafichaat = "1";
        else ivafichaat = "0";
        if (ivaIncluidoVentasCheck.isChecked()) ivaIncluidoVentas = "1";
        else ivaIncluidoVentas = "0";
        try {
            // ID and NUMERO both take the same value from idViews. PVENTAIVAINCLUIDO repeats the
            // IVAINCLUIDOVENTAS flag. PUESTOSENCIERRE comes from the picker's selected keys rather
            // than the lockedStations text, and every space in the quoted result is removed. For
            // example, "1, 3" becomes "1,3", the comma list form that the FIND_IN_SET queries in
            // setupSelectors match against.
            String sql ="UPDATE puestos set " +
                    "ID=" + SqlUtils.quoteString(AppUtils.getPairValue(idViews)) + "," +
                    "NUMERO=" + SqlUtils.quoteString(AppUtils.getPairValue(idViews)) + "," +
                    "NOMBRE=" + SqlUtils.quoteString(name.getText().toString()) + "," +
                    "IVADEFECTO=" + SqlUtils.quoteString(ivaDefault.getText().toString()) + "," +
                    "IMPRESORA_TICKETS=" + SqlUtils.quoteString(impresoraTickets.getText().toString()) + "," +
                    "IMPRESORA_COMPROBANTES=" + SqlUtils.quoteString(impresoraComprobantes.getText().toString()) + "," +
                    "IMPRESORA_FACTURAS=" + SqlUtils.quoteString(impresoraFacturas.getText().toString()) + "," +
                    "NOSALAS=" + SqlUtils.quoteString(noSalas.getText().toString()) + "," +
                    "NCCOMPROBANTE=" + SqlUtils.quoteString(nccomprobante) + "," +
                    "NOTICKET=" + SqlUtils.quoteString(notickets) + "," +
                    "CIERRECIEGO1=" + SqlUtils.quoteString(cierreciego1) + "," +
                    "CIERRECIEGO2=" + SqlUtils.quoteString(cierreciego2) + "," +
                    "SUBIRCIERREAFTP=" + SqlUtils.quoteString(subirCierreAftp) + "," +
                    "COMPROBARCAMBIOSDECENTRAL=" + SqlUtils.quoteString(compararcambiosdecentral) + "," +
                    "MAIL_DESTINATARIO=" + SqlUtils.quoteString(mailDestinatario.getText().toString()) + "," +
                    "SMTP_USER=" + SqlUtils.quoteString(smtpUser.getText().toString()) + "," +
                    "SMTP_PASS=" + SqlUtils.quoteString(smtpPass.getText().toString()) + "," +
                    "SMTP_SERVER=" + SqlUtils.quoteString(smtpServer.getText().toString()) + "," +
                    "MAILDESDE=" + SqlUtils.quoteString(mailDesde.getText().toString()) + "," +
                    "SMTP_TIPO=" + SqlUtils.quoteString(smtpTipo.getText().toString()) + "," +
                    "ACTIVOSPERMISOS=" + SqlUtils.quoteString(activospermisos) + "," +
                    "CLAVEPARACAMBIAR=" + SqlUtils.quoteString(clavecambio) + "," +
                    "IVAFICHAAT=" + SqlUtils.quoteString(ivafichaat) + "," +
                    "IVAINCLUIDOVENTAS=" + SqlUtils.quoteString(ivaIncluidoVentas) + "," +
                    "PVENTAIVAINCLUIDO=" + SqlUtils.quoteString(ivaIncluidoVentas) + "," +
                    "MAILENCIERRE=" + SqlUtils.quoteString(mailencierre) + "," +
                    "SMTP_PORT=" + SqlUtils.quoteString(smtpPort.getText().toString()) + "," +
                    "SERIETKT=" + SqlUtils.quoteString(serieTkt.getText().toString()) + "," +
                    "PUNTOVENTA=" + SqlUtils.quoteString(puntoVenta.getText().toString()) + "," +
                    "FTP_SERVER=" + SqlUtils.quoteString(ftpServer.getText().toString()) + "," +
                    "RUTAIMAGENES=" + SqlUtils.quoteString(imagestpvpath_prev) + "," +
                    "FTP_USU=" + SqlUtils.quoteString(ftpUser.getText().toString()) + "," +
                    "FTP_CLAVE=" + SqlUtils.quoteString(ftpPassword.getText().toString()) + "," +
                    "PUESTOSENCIERRE=" + SqlUtils.quoteString(lockedStationsPicker.selectedKeysText()).replaceAll(" ", "") + "," +
                    "TEXTO_MAIL_ASUNTO=" + SqlUtils.quoteString(mailSubject.getText().toString()) + "," +
                    "TEXTO_MAIL_ENCABEZADO=" + SqlUtils.quoteString(mailHeader.getText().toString()) + "," +
                    "TEXTO_MAIL_PIE=" + SqlUtils.quoteString(mailFooter.getText().toString()) + "," +
                    "SERIEFACTPV=" + SqlUtils.quoteString(serieFactPv.getText().toString()) +
                    " WHERE id_inc=" + SqlUtils.quoteString(puestoId);
            // Only the single row whose id_inc equals puestoId is updated.
            Database.executeUpdate(sql);
            // A non-empty Database.lastTicket after the update is taken as a failed save and is
            // only logged.
            if (!Database.lastTicket.equals("")) Logger2.log("ERROR AL GUARDAR");
        } catch (Exception e) {
            // The exception is logged with a prefix and kept in lastError. The caller sees no
            // thrown error.
            lastError = "Error GUARDAR " + e.toString();
            Logger2.log(lastError);
        }
    }

    /**
     * Builds the screen in a fixed order: palette, layout, view binding, pickers, row load,
     * listeners, flag-driven hiding, then colors and sizes. Later steps override earlier ones
     * wherever both touch the same view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before the palette is copied and before the layout is set.
        AppUtils.initActivity(this);

        // These static colors must be set here, before resizeButtons, colorButtons and the styling
        // calls below read them.
        backgroundColor = Database.colorLightGray;
        primaryColor = Database.colorMidGray;
        secondaryColor = Database.colorWhite;
        textColor = Database.colorTextGray;
        accentColor = Database.colorBorderGray;
        extraColor = Database.colorBlackText;

        // Every findViewById below depends on this layout having been inflated.
        setContentView(R.layout.fpuesto);
        // The launching Intent must carry extras with an id_puesto string. With no extras at all,
        // getExtras returns null and this line throws.
        puestoId = getIntent().getExtras().getString("id_puesto");

        db = new Database(this);

        puntoVenta = (EditText) findViewById(R.id.ET_PUNTOVENTA);
        ftpServer = (EditText) findViewById(R.id.ET_FTP_SERVER);
        imagesPath = (EditText) findViewById(R.id.ET_RUTA_IMAGENES);
        // The order matters: the ID edit text comes first and the spinner second, as the pair
        // helpers receive them.
        idViews = new View[]{findViewById(R.id.ET_ID), findViewById(R.id.sp_ID)};
        testButton = (Button) findViewById(R.id.BT_TEST);
        ftpUser = (EditText) findViewById(R.id.ET_FTP_USU);
        ftpPassword = (EditText) findViewById(R.id.ET_FTP_CLAVE);
        name = (EditText) findViewById(R.id.ET_NOMBRE);
        ivaDefault = (EditText) findViewById(R.id.ET_IVADEFECTO);
        impresoraTickets = (EditText) findViewById(R.id.ET_IMPRESORA_TICKETS);
        impresoraComprobantes = (EditText) findViewById(R.id.ET_IMPRESORA_COMPROBANTES);
        impresoraFacturas = (EditText) findViewById(R.id.ET_IMPRESORA_FACTURAS);
        noSalas = (EditText) findViewById(R.id.ET_NOSALAS);
        serieTkt = (EditText) findViewById(R.id.ET_SERIETKT);
        serieFactPv = (EditText) findViewById(R.id.ET_SERIEFACTPV);
        // Only used further down to force the first entry, so it is kept as a local.
        Spinner codeType = (Spinner) findViewById(R.id.SP_CODESCAPE);
        ncReceiptCheck = (CheckBox) findViewById(R.id.CHK_NCCOMPROBANTE);
        mailOnCloseCheck = (CheckBox) findViewById(R.id.CHK_MAILENCIERRE);
        noTicketCheck = (CheckBox) findViewById(R.id.CHK_NOTICKETS);
        cierreCiego1Check = (CheckBox) findViewById(R.id.CHK_CIERRECIEGO1);
        cierreCiego2Check = (CheckBox) findViewById(R.id.CHK_CIERRECIEGO2);
        uploadCierreFtpCheck = (CheckBox) findViewById(R.id.CHK_SUBIRCIERREAFTP);
        compareCambiosCheck = (CheckBox) findViewById(R.id.CHK_COMPROBARCAMBIOSDECENTRAL);
        activosPermisosCheck = (CheckBox) findViewById(R.id.CHK_ACTIVOSPERMISOS);
        changePasswordCheck = (CheckBox) findViewById(R.id.CHK_CLAVEPARACAMBIAR);
        ivaIncluidoVentasCheck = (CheckBox) findViewById(R.id.CHK_IVAINCLUIDOVENTAS);
        ivaFichaAtCheck = (CheckBox) findViewById(R.id.CHK_IVAFICHAAT);
        smtpServer = (EditText) findViewById(R.id.ET_SMTP_SERVER);
        mailDestinatario = (EditText) findViewById(R.id.ET_DESTINATARIO);
        smtpUser = (EditText) findViewById(R.id.ET_SMTP_USER);
        smtpPass = (EditText) findViewById(R.id.ET_SMTP_PASS);
        smtpTipo = (EditText) findViewById(R.id.ET_SMTP_TIPO);
        smtpPort = (EditText) findViewById(R.id.ET_SMTP_PORT);
        mailDesde = (EditText) findViewById(R.id.ET_MAILDESDE);
        lockedStations = (EditText) findViewById(R.id.ET_PUESTOSENCIERRE);
        mailSubject = (EditText) findViewById(R.id.ET_ASUNTO_MAIL);
        mailHeader = (EditText) findViewById(R.id.ET_ENCABEZADO_MAIL);
        mailFooter = (EditText) findViewById(R.id.ET_PIE_MAIL);
        // Kept so the FTP section can be hidden as one block when options are reduced.
        LinearLayout ftpLayout = (LinearLayout) findViewById(R.id.LY_FTP);

        // The three tab pages, passed to the tab listeners below.
        LinearLayout page1 = (LinearLayout) findViewById(R.id.LY_PAGINA1);
        LinearLayout page2 = (LinearLayout) findViewById(R.id.LY_PAGINA2);
        LinearLayout page3 = (LinearLayout) findViewById(R.id.LY_PAGINA3);

        // Must come after puestoId and the edit texts are bound, because the picker queries embed
        // the id and target those views. It also precedes loadPuesto, which then fills the same
        // views.
        setupSelectors();
        // The pickers' selected flags come from the stored row through their own SQL, while this
        // call fills the visible texts.
        loadPuesto();

        closeButton = (Button)findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new PuestoCloseListener(this));

        page1Button = (Button)findViewById(R.id.BT_PAGINA1);
        // Each tab listener is handed its own page first, followed by the other two.
        page1Button.setOnClickListener(new TabSwitchClickListener(this, page1, page2, page3));

        page2Button = (Button)findViewById(R.id.BT_PAGINA2);
        final LinearLayout finalPage2 = page2;
        final LinearLayout finalPage1 = page1;
        page2Button.setOnClickListener(new Page2SwitchListener(this, finalPage2, finalPage1, page3));

        page3Button = (Button)findViewById(R.id.BT_PAGINA3);
        final LinearLayout finalPage3 = page3;
        final LinearLayout finalPage31 = page2;
        final LinearLayout finalPage21 = page1;
        page3Button.setOnClickListener(new TabSwitchListener(this, finalPage3, finalPage31, finalPage21));

        Button guardarButton = (Button) findViewById(R.id.button_guardar);
        // The save button's listener gets this activity, through which it can reach save.
        guardarButton.setOnClickListener(new PuestoClickListener(this));

        Button duplicateButton = (Button)findViewById(R.id.BT_DUPLICAR);
        duplicateButton.setOnClickListener(new DuplicatePosListener(this));
        Button helpButton = (Button)findViewById(R.id.BT_AYUDA);

        helpButton.setOnClickListener(new PuestoClickListener2(this));

        // With this flag set, the help button and the whole locked-stations input are hidden,
        // including its picker button and labels.
        if (Database.hasFeature) {
            Button desplegarBT = (Button) findViewById(R.id.BT_DESPLEGA_PUESTOSENCIERRE_BT);
            helpButton.setVisibility(View.GONE);
            lockedStations.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView48R)).setVisibility(View.GONE);
            desplegarBT.setVisibility(View.GONE);
            // Clears the tag on the hidden picker button.
            desplegarBT.setTag("");
            ((TextView) findViewById(R.id.textView43d)).setVisibility(View.GONE);
        }

        // Always resets the spinner to index 0. loadPuesto does not restore it.
        codeType.setSelection (Integer.valueOf(0).intValue());

        Button closeChart = (Button)findViewById(R.id.button2);
        closeChart.setOnClickListener(new PickerHost(this));

        // Either flag hides the mail, blind-close, no-ticket, receipt and FTP sections.
        if (AppFlags.reducedOptions || Database.hasFeature) {
            ((LinearLayout) findViewById(R.id.LinearLayoutobsa)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LinearLayoutobs1)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LinearLayoutobs3)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LY_CIERRE_CIEGO1)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LY_CIERRE_CIEGO2)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LY_MAILCIERRE)).setVisibility(View.GONE);
            ((LinearLayout)noTicketCheck.getParent()).setVisibility(View.GONE);
            ((LinearLayout)ncReceiptCheck.getParent()).setVisibility(View.GONE);
            ftpLayout.setVisibility(View.GONE);
        }


        // hasFeature additionally hides the third tab button and the permissions checkbox. The
        // other layouts it hides overlap with the block above.
        if (Database.hasFeature) {
            ((LinearLayout) findViewById(R.id.LinearLayoutobsa)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LinearLayoutobs1)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LinearLayoutobs3)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.BT_PAGINA3)).setVisibility(View.GONE);

            ((LinearLayout) findViewById(R.id.LY_MAILCIERRE)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LY_CIERRE_CIEGO1)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LY_CIERRE_CIEGO2)).setVisibility(View.GONE);
            activosPermisosCheck.setVisibility(View.GONE);
        }

        // The first child of the content frame is the root of the inflated fpuesto layout, so
        // styling spreads from the top of this screen's own tree.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(rootView, true, primaryColor, accentColor);

        // Only when the configured button type is one of the listed values do the save and chart
        // buttons get fitted drawables. The loomis and easypos checks further down can still
        // replace the save button's drawable.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            guardarButton.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            closeChart.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(primaryColor, textColor, null, null));

        }
        // Fixed backgrounds for the header bar and its labels, using the palette set above.
        AppUtils.setBackgroundColor((LinearLayout) findViewById(R.id.LY_1), backgroundColor);
        ((LinearLayout)findViewById(R.id.LinearLayout05)).setBackgroundColor(primaryColor);
        ((TextView)findViewById(R.id.TextView01)).setBackgroundColor(primaryColor);
        ((TextView)findViewById(R.id.textView100)).setBackgroundColor(primaryColor);
        ((TextView)findViewById(R.id.textView101)).setBackgroundColor(primaryColor);
        ((TextView)findViewById(R.id.TV_TM)).setBackgroundColor(primaryColor);
        ((TextView)findViewById(R.id.TV_I)).setBackgroundColor(primaryColor);
        ((TextView)findViewById(R.id.TV_CN)).setBackgroundColor(primaryColor);



        // White text, set because every drawable given to the save button in this method uses
        // white as its second color.
        guardarButton.setTextColor(Color.WHITE);
        guardarButton.setPadding(4,0,4,0);

        // The button width and the header height from ScreenMetrics are rounded to whole pixels
        // and shared by all footer buttons.
        int defaultButtonWidth = (int)Math.round(ScreenMetrics.buttonWidth);
        int defaultButtonHeight =(int)Math.round(ScreenMetrics.headerHeight);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultButtonWidth,defaultButtonHeight);
        // Half the margin goes on each side, with integer division. For example, 10 gives 5 px per
        // side and 7 gives 3.
        int margins = pendientes.buttonMargin;
        params.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);

        // A single LayoutParams instance is shared by the close, save, duplicate, help, chart and
        // test buttons, so changing it changes all of them.
        closeButton.setLayoutParams(params);
        // The size is in raw pixels, already scaled by
        // DisplayLayout.
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

        guardarButton.setLayoutParams(params);
        guardarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

        duplicateButton.setLayoutParams(params);
        duplicateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

        helpButton.setLayoutParams(params);
        helpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

        closeChart.setLayoutParams(params);
        closeChart.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));

        // The int color is passed as its decimal string. An opaque color packs to a negative int,
        // for example -7829368.
        AppUtils.colorView(((LinearLayout)findViewById(R.id.LinearLayout05)),primaryColor+"");
        AppUtils.colorView(((TextView)findViewById(R.id.TextView01)),primaryColor+"");

        testButton.setLayoutParams(params);
        testButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)Math.round(ScreenMetrics.baseFontSize));
        // The test sends mail using the values currently typed in the form, whether or not they
        // have been saved.
        testButton.setOnClickListener(this::runTest);

        // The tab buttons get their padding and text size before their colors.
        resizeButtons();
        colorButtons();

        // Must follow colorButtons, which gives all three tabs the same drawable, so that the
        // first tab alone is painted with primaryColor and stands out at start.
        page1Button.setBackgroundColor(primaryColor);
        // When coloredText is set, this overrides the textColor that colorButtons gave the first
        // tab.
        if (AppFlags.coloredText) {
            page1Button.setTextColor(accentColor);
        }

        // When loomis is set, the save button gets its own green and the permissions checkbox is
        // hidden. The password-change box is hidden only when AppUtils.hidesPasswordChange also
        // agrees.
        if (AppFlags.loomis) {
            guardarButton.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
            activosPermisosCheck.setVisibility(View.GONE);
            if(AppUtils.hidesPasswordChange()) changePasswordCheck.setVisibility(View.GONE);
        }

        // Checked last, so when easyposMode is on its green is the save button's final background,
        // replacing every earlier drawable.
        if (pendientes.easyposMode) {
            guardarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
        }

    }

    /**
     * Named target for the help dialog's OK button. It closes the dialog and ignores which button
     * was pressed.
     */
    private static void dismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows fixed sample SMTP settings for two mail providers in a dialog. The text is not tied to
     * the values in the form.
     */
    final void showHelp() {
        // fillViewport makes the text area fill the dialog, and the ScrollView lets the long text
        // scroll on small screens.
        ScrollView sv = new ScrollView(this);
        sv.setFillViewport(true);
        TextView tv = new TextView(this);
        sv.addView(tv);
        tv.setText("CORREOS:\n" +
                "\n" +
                "GMAIL:\n" +
                "\n" +
                "SERVIDOR SMTP: smtp.gmail.com\n" +
                "PUERTO SMTP: 465\n" +
                "TIPO SERVIDOR: 4 o 5 (SSL), \n" +
                "USUARIO: sudirecciondecorreo@gmail.com\n" +
                "\n" +
                "Si no funciona:\n" +
                "- Entre en https://gmail.com y inicie sesion en GMail desde la maquina que va a enviar los correos.\n" +
                "- Entre en https://accounts.google.com y active el acceso para las llamadas \"aplicaciones menos seguras\".\n" +
                "\n" +
                "OUTLOOK/HOTMAIL:\n" +
                "\n" +
                "SERVIDOR SMTP: smtp-mail.outlook.com\n" +
                "PUERTO SMTP: 587\n" +
                "TIPO SERVIDOR: 2 o 3 (STARTTLS) \n" +
                "USUARIO: sudirecciondecorreo@hotmail.com\n" +
                "\n" +
                "Si no funciona:\n" +
                "- Entre en https://hotmail.com y inicie sesion en Hotmail desde la maquina que va a enviar los correos.\n" +
                "- Active el acceso para las llamadas \"aplicaciones menos seguras\".\n");

        // 5 dp of padding on every side, converted to pixels for the current screen density.
        tv.setPadding(DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0));
        new AlertDialog.Builder(this)
                .setView(sv)
                .setPositiveButton("OK", (dialog, which) -> dismiss(dialog, which))
                .show();
    }

    /**
     * Builds a mail from the unsaved form fields and starts sending it. The body is the header, a
     * blank line and the footer; for example, header "Cierre" and footer "Fin" give
     * "Cierre\n\nFin".
     */
    private void sendTestMail(ProgressDialog progressDialog) {
        SendMailTask svrTable = new SendMailTask(
        smtpServer.getText().toString(),
        smtpPort.getText().toString(),
        smtpUser.getText().toString(),
        smtpPass.getText().toString(),
        smtpTipo.getText().toString(),
        mailDestinatario.getText().toString(),
        mailDesde.getText().toString(),
        mailSubject.getText().toString(),
        String.format("%s\n\n%s", mailHeader.getText().toString(), mailFooter.getText().toString()));

        // Starts the task. This method does not wait for the send or check its result.
        svrTable.execute();
    }

    /**
     * Click handler for the test button. ProgressDialogs.runWithProgress shows the waiting message
     * and hands its dialog to sendTestMail.
     */
    private void runTest(View v) {
        ProgressDialogs.runWithProgress(this,"El proceso se está realizando\nPor favor espere...", this::sendTestMail);
    }

    /**
     * Wires each picker button to its field, either with fixed choices or with SQL that returns a
     * description and a code. It also builds the multi-select dialogs whose preselection is read
     * from this row.
     */
    private void setupSelectors() {
        TextView smtpTipoDescText = findViewById(R.id.TV_SMTP_TIPO);
        AppUtils.styleView((ViewGroup)findViewById(R.id.LY_1));
        // The three printer buttons map in order onto the tickets, receipts and invoices fields,
        // and all share one query returning description and number.
        AppUtils.setupPicker(this,
                new Button[]{
                        (Button)findViewById(R.id.BT_DESPLEGA_IMPRESORA_TICKETS_BT),
                        (Button)findViewById(R.id.BT_DESPLEGA_IMPRESORA_COMPROBANTES_BT),
                        (Button)findViewById(R.id.BT_DESPLEGA_IMPRESORA_FACTURAS_BT),
                        }, new TextView[]{impresoraTickets, impresoraComprobantes, impresoraFacturas}, "SELECT nombre_desc, numero FROM impresoras");
        // Fixed choices, each pairing a label with the numeric code stored in SMTP_TIPO. For
        // example, choosing SSL writes 12.
        AppUtils.setupPicker(this, (Button)findViewById(R.id.BT_DESPLEGA_SMTP_TIPO_BT), smtpTipo,
                new String[][] {{"SMTP", "10"}, {"STARTTLS", "11"}, {"SSL", "12"}});

        // VAT choices come from the ivas table as description plus code, and the code fills
        // ivaDefault.
        AppUtils.setupPicker(this, (Button)findViewById(R.id.BT_DESPLEGA_IVADEFECTO_BT), ivaDefault, "SELECT DESCRIPCIO, CODIGO FROM ivas");
        // The label below the SMTP type field lists the same codes that the picker offers.
        smtpTipoDescText.setText("(10 - SMTP ; 11 - STARTTLS ; 12 - SSL)");

        // All five dialogs below use ID search mode.
        SearchMode id = SearchMode.ID;
        // Each dialog query returns key, name and a selected flag. FIND_IN_SET gives the 1-based
        // position of the key in the row's comma list, or 0 when absent. For example, with
        // PUESTOSENCIERRE = "2,5", the puesto with ID 5 gets position 2 and is preselected.
        lockedStationsPicker = SelectionDialog.create(this, id, lockedStations, (Button) findViewById(R.id.BT_DESPLEGA_PUESTOSENCIERRE_BT),
                "SELECT ID, nombre, CASE WHEN FIND_IN_SET(ID, (SELECT PUESTOSENCIERRE FROM puestos WHERE id_inc=" + SqlUtils.quoteString(puestoId) + ")) > 0 THEN 1 ELSE 0 END AS selected FROM puestos");
        // Zones are chosen from the ZONAS table, and their IDs are stored as a comma list in the
        // nosalas column.
        zonasPicker = SelectionDialog.create(this, id, noSalas, (Button) findViewById(R.id.BT_DESPLEGA_NOSALAS_BT),
                "SELECT ID, nombre, CASE WHEN FIND_IN_SET(ID, (SELECT nosalas FROM puestos WHERE id_inc=" + SqlUtils.quoteString(puestoId) + ")) > 0 THEN 1 ELSE 0 END AS selected FROM ZONAS");
                // The three printer dialogs key on the printer number, list printers ordered by
                // description, and preselect from the matching printer column of this row.
                ticketsPrinterPicker = SelectionDialog.create(this, id, impresoraTickets, (Button) findViewById(R.id.BT_DESPLEGA_IMPRESORA_TICKETS_BT),
                "SELECT numero, nombre_desc, CASE WHEN FIND_IN_SET(numero, (SELECT IMPRESORA_TICKETS FROM puestos WHERE id_inc=" + SqlUtils.quoteString(puestoId) + ")) > 0 THEN 1 ELSE 0 END AS selected FROM impresoras ORDER BY nombre_desc");
        comprobantesPrinterPicker = SelectionDialog.create(this, id, impresoraComprobantes, (Button) findViewById(R.id.BT_DESPLEGA_IMPRESORA_COMPROBANTES_BT),
                "SELECT numero, nombre_desc, CASE WHEN FIND_IN_SET(numero, (SELECT IMPRESORA_COMPROBANTES FROM puestos WHERE id_inc=" + SqlUtils.quoteString(puestoId) + ")) > 0 THEN 1 ELSE 0 END AS selected FROM impresoras ORDER BY nombre_desc");
        facturasPrinterPicker = SelectionDialog.create(this, id, impresoraFacturas, (Button) findViewById(R.id.BT_DESPLEGA_IMPRESORA_FACTURAS_BT),
                "SELECT numero, nombre_desc, CASE WHEN FIND_IN_SET(numero, (SELECT IMPRESORA_FACTURAS FROM puestos WHERE id_inc=" + SqlUtils.quoteString(puestoId) + ")) > 0 THEN 1 ELSE 0 END AS selected FROM impresoras ORDER BY nombre_desc");

    }

    /**
     * Gives the three tab buttons horizontal padding only, and text smaller than the footer
     * buttons.
     */
    private void resizeButtons() {
        int buttonPadding = DisplayUtils.dpToPx(15.0);
        // 80 percent of the base font, rounded. For example, a 20 px base gives 16 px.
        long buttonTextSize = Math.round(ScreenMetrics.baseFontSize * 0.8);

        page1Button.setPadding(buttonPadding, 0, buttonPadding, 0);
        page1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        page2Button.setPadding(buttonPadding, 0, buttonPadding, 0);
        page2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        page3Button.setPadding(buttonPadding, 0, buttonPadding, 0);
        page3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    }

    /**
     * Gives all three tabs the same drawable built from backgroundColor, with no selected tab.
     * onCreate then marks the first tab.
     */
    final void colorButtons() {
        page1Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(backgroundColor, Color.WHITE, null, null, null, false));
        page2Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(backgroundColor, Color.WHITE, null, null, null, false));
        page3Button.setBackgroundDrawable(ButtonDrawables.createSizedDrawable(backgroundColor, Color.WHITE, null, null, null, false));
        // Only with coloredText are the tab texts recolored. Otherwise the layout's text colors
        // stay.
        if (AppFlags.coloredText) {
            page1Button.setTextColor(textColor);
            page2Button.setTextColor(textColor);
            page3Button.setTextColor(textColor);
        }
    }

    /**
     * Receives the directory chooser's result. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the directory chooser for the images path
        if (requestCode == 43522432){
            // When the chooser is cancelled, the images path keeps its previous text.
            if (resultCode == RESULT_OK){
                // The chosen path arrives as the chosenDir extra. It only fills the field and is
                // not applied until save runs.
                String newDir = (String)data.getExtras().get("chosenDir");
                imagesPath.setText(newDir);
            }
        }
    }
}
