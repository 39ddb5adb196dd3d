/*
 * Runs the pre-invoicing checks for the tax reporting module, edits print templates to add a tax
 * QR block, builds the QR validation URL and SOAP endpoint, and counts or purges stored reporting
 * records. Every method except setContext reads the static context set by setContext, or takes a
 * session as a parameter, so setContext must run before any of them. Most check methods return
 * true when the module flag is off. When a check fails, it shows a message through TaskRunner and
 * returns false, so callers can chain them with short-circuit logic.
 */
package aeat.submission;

import okhttp3.OkHttpClient;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateFormat;

import app.pago.RegistroEstadoSubida;
import app.model.TaxRate;
import app.pago.RecordType;
import app.pos.TerminalSession;
import app.service.PrintTemplates;
import app.service.TaskRunner;
import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.invoice.BackupResult;
import app.invoice.BackupStore;
import app.invoice.ClientValidator;
import torvevik.NifValidator;
import app.ui2.Logger2;
import util.HttpClientUtils;
import util.MathUtils;
import util.StringUtils2;
import util.StringUtils3;
import okhttp3.logging.HttpLoggingInterceptor;

import synora.taxreporting.aeat.AeatEntorno;

public final class Weltetor {
    /**
     * Formats the issue date as day-month-year with dashes for the QR URL, so 5 March 2024 becomes
     * "05-03-2024".
     */
    public static final FastDateFormat dateFormat = FastDateFormat.getInstance("dd-MM-yyyy");
    /**
     * Formats the invoice total for the QR URL. The static block below sets it to always print
     * exactly two decimals, with no grouping.
     */
    public static final DecimalFormat amountFormat = new DecimalFormat();
    /**
     * Session shared by every static method that does not take its own session parameter. It stays
     * null until setContext assigns it.
     */
    public static TerminalSession context;

    static {
        // US symbols fix the decimal separator as '.', whatever the default locale is, so a
        // default locale that uses ',' cannot change the URL value.
        amountFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        // At most eight integer digits are printed, so a total with more than eight keeps only its
        // low eight digits.
        amountFormat.setMaximumIntegerDigits(8);
        amountFormat.setMinimumFractionDigits(2);
        amountFormat.setMaximumFractionDigits(2);
        amountFormat.setMinimumIntegerDigits(1);
        // With grouping off and two fixed fraction digits, 1234.5 prints as "1234.50", not
        // "1,234.50".
        amountFormat.setGroupingUsed(false);
    }

    /**
     * Actualiza a 5 la versión de la plantilla si es inferior.
     */
    private static String updateTemplateVersion(String data) {
        try {
            // Only the first version attribute is examined, and optional spaces around '=' are
            // allowed.
            Pattern versionPattern = Pattern.compile("version\\s*=\\s*\"(\\d+)\"");
            Matcher matcher = versionPattern.matcher(data);
            if (matcher.find()) {
                int currentVersion = Integer.parseInt(matcher.group(1));
                if (currentVersion < 5) {
                    // replaceFirst rewrites the same first match, normalising its spacing. For
                    // example, version = "3" becomes version="5", while version="7" is left
                    // untouched. Any exception is logged and the input text is returned unchanged.
                    data = matcher.replaceFirst("version=\"5\"");
                    Logger2.info("Versión de plantilla actualizada a 5");
                }
            }
        } catch (Exception e) {
            Logger2.error("Error al actualizar la versión de la plantilla", e);
        }
        return data;
    }

    /**
     * Returns true when the module is off or when the QR block was inserted and saved. Returns
     * false when the template is missing, already has the block, has no insertion point, or an
     * exception occurs; only the log tells these false cases apart.
     */
    public static boolean addQrToTemplate(String templateName) {
        if (!Weltetor.context.store.weltetorEnabled.isEnabled()) {
            return true;
        }

        try {
            // The template set number from the store picks which stored variant of
            // templateName.xml is loaded.
            byte[] tpl = PrintTemplates.loadTemplate(context, templateName + ".xml", Weltetor.context.store.templateSet.getValorEntero());
            if (tpl == null) {
                Logger2.warn("No se ha encontrado la plantilla de impresión para añadir QR weltetor: " + templateName + ".xml");
                return false;
            }

            String content = StringUtils3.fromBytes(tpl);

            // Buscar si ya existe la sección protegida del QR
            if (content.contains("<!-- INICIO SECCION PROTEGIDA: si se modifica no se podra facturar en VERI*FACTU -->")) {
                // The start marker of the protected section is the idempotence guard: a template
                // that already has it is never changed again, even if its version attribute is
                // below 5.
                Logger2.info("La plantilla ya contiene la sección protegida de QR: " + templateName + ".xml");
                return false;
            }

            // The version is raised before insertion, so the saved template carries both the
            // version change and the QR block. Nothing is saved unless an insertion point is also
            // found.
            content = updateTemplateVersion(content);
            final String finalContent = insertQrSection(templateName, content);

            if (finalContent == null) {
                Logger2.warn("No se ha podido encontrar un punto de inserción apropiado en la plantilla para añadir QR weltetor: " + templateName + ".xml");
                return false;
            }

            PrintTemplates.saveTemplate(templateName + ".xml", finalContent);
            Logger2.info("QR insertado correctamente en la plantilla: " + templateName + ".xml");
            return true;
        } catch (Exception e) {
            Logger2.error("Error al añadir el QR a la plantilla", e);
            return false;
        }
    }

    /**
     * Returns the template text with the QR section inserted, or null when no insertion point
     * exists. Names containing "a4" in any case first try to place the block inside the header
     * element. Other names, or an A4 template where that fails, get the block right after the
     * opening template tag.
     */
    private static String insertQrSection(String templateName, String content) {
        String qrSection = "\n"
                + "    <!-- INICIO SECCION PROTEGIDA: si se modifica no se podra facturar en VERI*FACTU -->\n"
                + "    <if expr=\"AEAT_QR != ''\">\n"
                + "        <row>\n"
                + "            <block weight=\"1.0\" align=\"center\">\n"
                + "                <font type=\"1x1\">\n"
                + "                    <text>QR tributario:</text>\n"
                + "                </font>\n"
                + "            </block>\n"
                + "        </row>\n"
                + "        <qrcode expr=\"AEAT_QR\" width=\"265\" align=\"center\"/>\n"
                + "        <row>\n"
                + "            <block weight=\"1.0\" align=\"center\">\n"
                + "                <font type=\"1x1\">\n"
                + "                    <text>VERI*FACTU</text>\n"
                + "                </font>\n"
                + "            </block>\n"
                + "        </row>\n"
                + "        <row>\n"
                + "            <block weight=\"1.0\" align=\"center\" />\n"
                + "        </row>\n"
                + "    </if>\n"
                + "    <!-- FIN SECCION PROTEGIDA: si se modifica no se podra facturar en VERI*FACTU -->\n"
        ;

        // Stays -1 until one of the cases below finds a position. Both the A4 fallback and the
        // final null return test for this value.
        int insertPosition = -1;

        // Caso especial para plantillas A4
        if (templateName.toLowerCase().contains("a4")) {
            // Only the first "<header" occurrence is used.
            final int headerPos = content.indexOf("<header");
            if (headerPos != -1) {
                // Encontrar el final de la etiqueta <header
                final int headerTagEnd = content.indexOf(">", headerPos);
                // The character just before the first '>' after "<header" tells whether the tag is
                // self-closing.
                if (headerTagEnd != -1) {
                    // Comprobar si es autocerrada (termina en />)
                    if (content.charAt(headerTagEnd - 1) == '/') {
                        // Modificar a etiqueta que se cierra manualmente
                        content = content.replace("<header/>", "<header></header>");
                        // Only the exact text <header/> is rewritten, and every occurrence of it
                        // is. If the tag is self-closing in another spelling, no </header> is
                        // found, insertPosition stays -1, and the general case below applies.
                        insertPosition = content.indexOf("</header>", headerPos);
                    } else {
                        // No autocerrada, insertar justo después de la etiqueta >
                        insertPosition = headerTagEnd + 1;
                    }
                }
            } else {
                // No hay header, debemos crear uno dentro del template
                final int templatePos = content.indexOf("<template");
                // When there is no header, an empty one is created right after the opening
                // template tag, so the QR ends up inside it.
                if (templatePos != -1) {
                    final int templateTagEnd = content.indexOf(">", templatePos);
                    if (templateTagEnd != -1) {
                        // Insertar header justo después del template
                        content = content.substring(0, templateTagEnd + 1)
                                + "<header></header>"
                                + content.substring(templateTagEnd + 1);
                        // The search starts at the template tag end, which finds the closing tag
                        // just added. The QR text then goes between <header> and </header>.
                        insertPosition = content.indexOf("</header>", templateTagEnd);
                    }
                }
            }
        }

        // Caso para todas las demás plantillas, o si no pudimos encontrar un punto para A4
        if (insertPosition == -1) {
            // Buscar después de la declaración XML (38 caracteres de longitud)
            final int xmlDeclPos = content.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            // 38 is the length of the XML declaration searched for above. With the declaration at
            // offset 0, the search for "<template" starts at 38; without it, the search starts at
            // 0.
            final int startSearchPos = xmlDeclPos != -1 ? xmlDeclPos + 38 : 0;

            // Skipping the declaration keeps the search for the template element from starting
            // inside that declaration text.
            final int templatePos = content.indexOf("<template", startSearchPos);
            if (templatePos != -1) {
                // Encontrar el final de la etiqueta <template>
                final int templateTagEnd = content.indexOf(">", templatePos);
                if (templateTagEnd != -1) {
                    // The block is placed right after the '>' of the opening template tag, so it
                    // becomes the first child content.
                    insertPosition = templateTagEnd + 1;
                }
            }
        }

        // Si aún no encontramos un punto de inserción, devolver null
        if (insertPosition == -1) {
            // Any edits made to content above, such as a new or expanded header, are discarded
            // with this null because only the returned string is used.
            return null;
        }

        // Insertar el contenido QR en la posición encontrada
        return content.substring(0, insertPosition) + qrSection + content.substring(insertPosition);
    }



    /**
     * Same as checkClientData with the flag set to true.
     */
    public static boolean checkClient(int clientId) {
        return checkClientData(clientId, true);
    }



    /**
     * The local certificate check runs first. The main-terminal status check runs only if it
     * passes, so at most one failure message is shown.
     */
    public static boolean checkWeltetor() {
        if (!checkCertificate(true)) {
            return false;
        }

        if (!checkMainTpvCertificate(true)) {
            return false;
        }

        return true;
    }

    /**
     * Presence is checked before expiry, so loading an absent certificate for its date is never
     * attempted.
     */
    public static boolean checkCertificate(boolean alertErrors) {
        if (!checkCertificatePresent(alertErrors)) {
            return false;
        }

        if (!checkCertificateNotExpired(alertErrors)) {
            return false;
        }

        return true;
    }

    /**
     * Returns false only on the main terminal with the module on, when no certificate is imported,
     * a test certificate is used outside the test environment, or opening the store throws.
     */
    public static boolean checkCertificatePresent(boolean alertErrors) {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no activo
        }

        // Secondary terminals hold no certificate, so they report success here.
        // checkMainTpvCertificatePresent covers them through the main terminal's status.
        if (!context.store.mainTpv.isEnabled()) {
            return true; // Es un TPV secundario sin certificado
        }

        FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");

        try {
            if (!BackupStore.isImported()) {
                if (alertErrors) {
                    TaskRunner.showMessage("No ha importado un certificado electrónico para VERI*FACTU.\n\nNo se podrán emitir facturas hasta que lo importe.\n\nPor favor contacte con su servicio técnico.");
                }

                return false;
            } else {
                // A test certificate is accepted only when the store's test environment setting is
                // enabled.
                if (BackupStore.isTestCertificate() && !context.store.testEnvironment.isEnabled()) {
                    if (alertErrors) {
                        TaskRunner.showMessage("Está usando el certificado de pruebas de VERI*FACTU en el entorno de producción de VERI*FACTU.\n\nNo se podrán emitir facturas hasta que deje de usarlo.\n\nPor favor contacte con su servicio técnico.");
                    }

                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            // A failure to open the store is logged and counts as an absent certificate, so the
            // method returns false.
            Logger2.error("Error comprobando certificado electrónico", e);

            if (alertErrors) {
                TaskRunner.showMessage("No se puede abrir el certificado electrónico. Por favor contacte con su servicio técnico.");
            }
        }

        return false;
    }

    /**
     * Returns true for a valid or an expired certificate. An expired one only triggers the
     * optional warning, so invoicing continues. Returns false only when the certificate cannot be
     * loaded.
     */
    public static boolean checkCertificateNotExpired(boolean alertErrors) {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no activo
        }

        if (!context.store.mainTpv.isEnabled()) {
            return true; // Es un TPV secundario sin certificado
        }

        FastDateFormat simpleDateFormat = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");


        try {
            // Reads the certificate's end-of-validity date from the loaded backup store.
            final Date certificateExpirationDate = BackupStore.load().certificate.getNotAfter();
            final Date now = new Date();

            // The comparison is strict, so a certificate whose end date equals the current instant
            // counts as expired and triggers the warning.
            if (certificateExpirationDate.getTime() > now.getTime()) {
                return true;
            }

            if (alertErrors) {
                TaskRunner.showMessage("Su certificado electrónico para VERI*FACTU ha caducado.\n\n" +
                        "Puede emitir facturas, pero no se podrán enviar a Hacienda que lo renueve.\n" +
                        "Por lo tanto NO esta cumpliendo sus obligaciones según el RD 1007/2023.\n\n" +
                        "Por favor contacte con su servicio técnico.\n\nSu certificado caducó el: " + simpleDateFormat.format(certificateExpirationDate));
            }

            // Expiry does not block invoicing; the warning is the only effect.
            return true;
        } catch (Exception e) {
            Logger2.error("Error comprobando certificado electrónico", e);

            if (alertErrors) {
                TaskRunner.showMessage("No se puede abrir el certificado electrónico. Por favor contacte con su servicio técnico.");
            }
        }

        return false;
    }

    /**
     * Both sub-checks only act on a secondary terminal that can see the main terminal's status.
     */
    public static boolean checkMainTpvCertificate(boolean alertErrors) {
        if (!checkMainTpvCertificatePresent(alertErrors)) {
            return false;
        }

        if (!checkMainTpvCertificateExpired(alertErrors)) {
            return false;
        }

        return true;
    }

    /**
     * Applies only to secondary terminals. When the main terminal's status is unavailable, the
     * result is true, because nothing can be checked.
     */
    public static boolean checkMainTpvCertificatePresent(boolean alertErrors) {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true;
        }

        if (context.store.mainTpv.isEnabled()) {
            return true;
        }

        // Without status data there is nothing to compare, so the check passes rather than
        // blocking a secondary terminal.
        if (!context.deviceInfo.isMainTpvStatusAvailable()) {
            return true; // No se puede comprobar el certificado del TPV principal
        }

        // Locks the shared status object so this read does not interleave with other code that
        // synchronizes on the same object.
        synchronized (context.deviceInfo.mainTpvStatus) {
            // Only the exact string "1" under key "cer" passes. A missing key gives null, which
            // fails and returns false.
            if (!Objects.equals(context.deviceInfo.mainTpvStatus.get("cer"), "1")) {
                if (alertErrors) {
                    TaskRunner.showMessage("No hay un certificado electrónico para VERI*FACTU en el TPV principal.\n\nCompruebe el TPV principal para mas detalles.\n\nPor favor contacte con su servicio técnico.");
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Every path returns true. The method's only effect is a warning on a secondary terminal when
     * the main terminal reports "cer_caduc" as "1".
     */
    public static boolean checkMainTpvCertificateExpired(boolean alertErrors) {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no activo
        }

        if (context.store.mainTpv.isEnabled()) {
            return true; // Estamos en el TPV principal
        }

        if (!context.deviceInfo.isMainTpvStatusAvailable()) {
            return true; // No se puede comprobar el certificado del TPV principal
        }

        synchronized (context.deviceInfo.mainTpvStatus) {
            if (Objects.equals(context.deviceInfo.mainTpvStatus.get("cer_caduc"), "1")) {
                if (alertErrors) {
                    TaskRunner.showMessage("El certificado electrónico para VERI*FACTU del TPV principal está caducado.\n\n" +
                            "Puede emitir facturas, pero no se podrán enviar a Hacienda que lo renueve.\n" +
                            "Por lo tanto NO esta cumpliendo sus obligaciones según el RD 1007/2023.\n\n" +
                            "Compruebe el TPV principal para mas detalles.\n\n" +
                            "Por favor contacte con su servicio técnico.");
                }

                // As with the local certificate, an expired main-terminal certificate warns but
                // does not block invoicing.
                return true;
            }
        }

        return true;
    }



    /**
     * Validates the lines of bill partId before invoicing. It requires that the header row exists,
     * that every checked line has a matching and unique tax code and a description, and that at
     * least one line was checked.
     */
    public static boolean checkInvoiceLines(int partId) {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        // The connection is closed by try-with-resources on every return. A SQLException turns
        // into message (2) and a false result.
        try (final Connection connection = context.getConnection()) {
            // Message (1) means the bill header row for partId was not found.
            ResultSet result = connection.createStatement().executeQuery("SELECT n_parte FROM p1011997 WHERE n_parte = " + partId);
            if (ResultSetUtils.isEmpty(result)) {
                TaskRunner.showMessage("VERI*FACTU esta activado, pero no se puede leer la cuenta (1).");
                return false;
            }

            // All tax rates are loaded once, so each line is matched against the in-memory list.
            result = connection.createStatement().executeQuery("SELECT * FROM ivas");
            final List<TaxRate> taxRates = new ArrayList<>();
            while (result.next()) {
                taxRates.add(TaxRate.fromResultSet(result));
            }

            result = connection.createStatement().executeQuery("SELECT num, tipo, tiva, repar, descrip FROM p2011997 WHERE n_parte = " + partId);
            result.beforeFirst();
            boolean atLeastOne = false;
            while (result.next()) {

                final int repar = result.getInt("repar");
                // Lines with repar from 3 to 7 are skipped entirely. They are not validated and do
                // not count toward atLeastOne.
                if (repar == 3 || repar == 4 || repar == 5 || repar == 6 || repar == 7) {
                    continue; // No se comprueban las líneas con repar entre 3 y 7
                }

                // Null codes become "", so a line with both codes null passes the equality test
                // here but fails the empty-code test further down.
                final String tipo = StringUtils2.defaultIfNull(result.getString("tipo"), "");
                final String tiva = StringUtils2.defaultIfNull(result.getString("tiva"), "");

                // The line's tipo and tiva codes must be identical, including case.
                if (!tipo.equals(tiva)) {
                    TaskRunner.showMessage("VERI*FACTU esta activado, pero hay un error en una de las lineas de la factura (tipo != tiva). Vuelva a intentarlo y si persiste contacte con su servicio técnico.");
                    return false;
                }

                // Comprobamos que el tipo de IVA de la línea existe en la tabla de tipos de IVA
                TaxRate match = null;
                // Matching ignores case, and a second match is an error. For example, rates "G"
                // and "g" with tipo "g" fail here as duplicates.
                for (TaxRate taxRate : taxRates) {
                    if (taxRate.code.equalsIgnoreCase(tipo)) {
                        if (match == null) {
                            match = taxRate;
                        } else {
                            TaskRunner.showMessage("VERI*FACTU esta activado, pero hay mas de un tipo de IVA con el código: " + tipo);
                            return false;
                        }
                    }
                }

                // Fíjese que tambíen salta si el tipo es null
                if (tipo.trim().isEmpty() || match == null || !tipo.equals(match.code)) {
                    // After the case-insensitive match, the code must also equal the rate code
                    // exactly. Tipo "g" against a single rate "G" finds a match but is rejected
                    // here.
                    TaskRunner.showMessage("VERI*FACTU esta activado, pero una de las lineas de la factura no tiene un tipo de IVA válido asignado.");
                    return false;
                }

                // Comprobamos que la descripción no esta vacía
                if (StringUtils2.defaultIfNull(result.getString("descrip"), "").trim().isEmpty()) {
                    // A description made only of spaces counts as empty.
                    TaskRunner.showMessage("VERI*FACTU esta activado, pero una de las lineas de la factura no tiene descripción asignada.");
                    return false;
                }

                // Set only after a line passes every check. A bill whose only lines have repar 3
                // to 7 is reported as having no articles.
                atLeastOne = true;
            }

            if (!atLeastOne) {
                TaskRunner.showMessage("VERI*FACTU esta activado, pero la cuenta no tiene articulos.");
                return false;
            }
        } catch (SQLException e) {
            TaskRunner.showMessage("VERI*FACTU esta activado, pero no se puede leer la cuenta (2).");
            return false;
        }

        return true;
    }

    /**
     * Returns true when the module is off, for client 1, or when no client row exists. Otherwise
     * the result comes from ClientValidator, which receives flag unchanged. Unlike the other
     * checks, a SQLException is rethrown instead of returning false.
     */
    public static boolean checkClientData(int clientId, boolean flag) {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        // Client id 1 is treated as the default client and is never validated.
        if (clientId == 1) {
            return true; // Cliente por defecto
        }

        try (final Connection connection = context.getConnection()) {
            final ResultSet resultSet = connection.createStatement().executeQuery("SELECT * FROM cl011997 WHERE id = " + clientId);
            // A null result or no matching row short-circuits to true, so ClientValidator runs
            // only when the client row exists.
            return resultSet == null || !resultSet.first() || ClientValidator.validateClient(connection, resultSet, true, context, flag);
        } catch (SQLException e) {
            // The SQLException propagates as an unchecked exception, so callers get no message and
            // no false result.
            throw new RuntimeException(e);
        }
    }

    /**
     * The checks run in order: company loaded, valid tax id, fiscal name, then surnames according
     * to the kind of tax id. The first failure shows its message and returns false.
     */
    public static boolean checkCompanyData() {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        if (context.company == null) {
            TaskRunner.showMessage("VERI*FACTU esta activo, y no se pueden leer los datos de empresa.");
            return false;
        }

        // The tax id format is checked before the name, so an invalid id is reported even when the
        // name is also missing.
        if (!NifValidator.isValidTaxId(context.company.taxId)) {
            TaskRunner.showMessage("VERI*FACTU esta activo, y el NIF configurado en la empresa no es válido: " + StringUtils2.defaultIfNull(context.company.taxId, "") + ". Debe configurar un NIF válido.");
            return false;
        }

        if (StringUtils2.defaultIfNull(context.company.invoiceName, "").trim().isEmpty()) {
            TaskRunner.showMessage("VERI*FACTU esta activo, y la empresa no tiene nombre fiscal configurado. Debe configurar un nombre.");
            return false;
        }

        // A personal tax id requires the first surname, and a non-blank one.
        if (NifValidator.isPersonalNif(context.company.taxId)) {
            if (StringUtils2.defaultIfNull(context.company.invoiceSurname1, "").trim().isEmpty()) {
                TaskRunner.showMessage("VERI*FACTU esta activo, y el NIF configurado en la empresa es de persona fíisica, pero no ha especificado los apellidos. Debe especificar los apellidos.");
                return false;
            }
        } else {
            // For a non-personal tax id, the surnames are tested by length without trimming. A
            // second surname of a single space is enough to reject the company data.
            if (StringUtils2.defaultIfNull(context.company.invoiceSurname1, "").length() > 0 || StringUtils2.defaultIfNull(context.company.invoiceSurname2, "").length() > 0) {
                TaskRunner.showMessage("VERI*FACTU esta activo, y el NIF configurado en la empresa es de persona juridica, pero ha especificado apellidos. No debe especificar apellidos.");
                return false;
            }
        }

        return true;
    }

    public static boolean checkLicense() {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        if (!context.deviceInfo.isLicenseActive()) {
            // The wording depends on the terminal's role: the main terminal reports its own
            // license, while a secondary one cannot tell a switched-off main terminal from an
            // invalid license.
            TaskRunner.showMessage(context.store.mainTpv.isEnabled() ? "No hay licencia de VERI*FACTU o esta caducada o suspendida. Por favor, contacte con su servicio técnico." : "El TPV principal esta apagado, o su licencia de VERI*FACTU esta caducada o suspendida.\n" +
                    "\n" +
                    "Por favor, encienda el TPV principal y vuelva a intentarlo, y si persiste compruebe la licencia de VERI*FACTU del TPV principal.\n" +
                    "\n" +
                    "Si este TPV es el principal, por favor compruebe la asignación de TPV principal en las opciones de VERI*FACTU.");
            return false;
        }

        return true;
    }

    /**
     * Returns false whenever the test environment is on, so callers can warn that submissions are
     * not real.
     */
    public static boolean checkNotTestEnvironment() {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        if (context.store.testEnvironment.isEnabled()) {
            TaskRunner.showMessage("VERI*FACTU trabajando en entorno de pruebas. Las facturas enviadas en este modo NO serán tenidas en cuenta por Hacienda.");
            return false;
        }

        return true;
    }

    public static boolean checkModuleLicense() {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        // The result comes entirely from the device info license check, called with true.
        return context.deviceInfo.verifyLicense(true);
    }

    /**
     * Only the main terminal consults the moduleLicenseValid flag. A secondary terminal always
     * passes this check.
     */
    public static boolean checkModuleLicenseValid() {
        if (!context.store.weltetorEnabled.isEnabled()) {
            return true; // Weltetor no esta activado
        }

        if (context.store.mainTpv.isEnabled() && !context.deviceInfo.moduleLicenseValid) {
            TaskRunner.showMessage("VERI*FACTU esta activo, pero su licencia del módulo VERI*FACTU no es válida.\n\n" +
                    "El envío de facturas NO ESTARÁ OPERATIVO hasta que resuelva este problema.\n\n" +
                    "Por favor contacte con su servicio técnico.");
            return false;
        }

        return true;
    }

    /**
     * Builds the tax agency QR validation URL from the tax id, series and number, issue date and
     * total. A null date gives an empty string, so no QR is produced.
     */
    public static String buildQrUrl(AeatEntorno env, String nif, String serie, int numFac, Date date, double total) {
        if (date == null) {
            return "";
        }

        // For example, 5 March 2024 with series "A" and number 15 gives the date "05-03-2024" and
        // the number "A/15".
        final String invDate = dateFormat.format(date);
        // Series and number are joined with '/', which URL encoding turns into %2F, so "A/15" is
        // sent as A%2F15.
        final String invNum = serie + "/" + numFac;

        // Redondeo del importe a dos decimales
        total = MathUtils.round(total, 2);

        // After rounding to two places, 12.5 is formatted as "12.50". Rounding first also stops a
        // value such as 12.349999 from printing as "12.35" only through the formatter's own
        // rounding.
        final String invAmount = amountFormat.format(total);
        String url;

        // Each value is URL-encoded separately. The tax id is first passed through normalizeTaxId.
        final String uriParams =
                "?nif=" + URLEncoder.encode(NifValidator.normalizeTaxId(nif)) +
                        "&numserie=" + URLEncoder.encode(invNum) +
                        "&fecha=" + URLEncoder.encode(invDate) +
                        "&importe=" + URLEncoder.encode(invAmount);

        // A null env throws NullPointerException here, and any value other than TEST or PROD
        // throws IllegalArgumentException.
        if (env.equals(AeatEntorno.TEST)) {
            url = "https://prewww2.aeat.es/wlpl/TIKE-CONT/ValidarQR" + uriParams;
        } else if (env.equals(AeatEntorno.PROD)) {
            url = "https://www2.agenciatributaria.gob.es/wlpl/TIKE-CONT/ValidarQR" + uriParams;
        } else {
            throw new IllegalArgumentException();
        }

        return url;
    }

    /**
     * Only the code is examined; tipo does not affect the result. A null code returns false.
     */
    public static boolean isCode2004(RecordType tipo, Integer code) {
        return Objects.equals(code, 2004);
    }

    /**
     * Picks the environment from the given session's test setting alone.
     */
    public static AeatEntorno environmentOf(TerminalSession context) {
        return context.store.testEnvironment.isEnabled() ? AeatEntorno.TEST : AeatEntorno.PROD;
    }

    /**
     * Returns all pending counts for this point of sale from one query. Each value comes from its
     * own subquery, and "old" means created more than 20 minutes ago.
     */
    public static PendingCounts countPendingRecords(TerminalSession context, Connection connection) throws SQLException {
        // The different-environment count compares records against the environment reported by
        // device info, not against environmentOf.
        final AeatEntorno entornoActual = context.deviceInfo.getEntorno();
        // States used: N is not uploaded, F is rejected and not retryable, R or U is rejected and
        // retryable, E is accepted with errors. The rejected and accepted-with-errors counts
        // exclude records that are cancelled, corrected or replaced.
        final ResultSet res = connection.createStatement().executeQuery(
                "SELECT" +
                    " (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado = 'N') AS sin_subir_sin_errores" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado = 'N' AND fecha_creacion < DATE_SUB(NOW(), INTERVAL 20 MINUTE)) AS sin_subir_sin_errores_antiguos" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado = 'F' AND anulado = 0 AND subsanado = 0 AND rectificado_por_sustitucion = 0) AS rechazado_con_errores_no_reintentables" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado IN ('R', 'U') AND anulado = 0 AND subsanado = 0 AND rectificado_por_sustitucion = 0) AS rechazado_con_errores_reintentables" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado IN ('R', 'U') AND anulado = 0 AND subsanado = 0 AND rectificado_por_sustitucion = 0 AND fecha_creacion < DATE_SUB(NOW(), INTERVAL 20 MINUTE)) AS rechazado_con_errores_reintentables_antiguos" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado = 'E' AND anulado = 0 AND subsanado = 0 AND rectificado_por_sustitucion = 0 AND error_admisible = 0) AS aceptado_con_errores" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND estado = 'N' AND entorno <> " + SqlUtil.quoteString(entornoActual.id) + ") AS con_entorno_distinto" +
                    ", (SELECT COUNT(*) FROM aeat_registros_facturacion WHERE puntoventa = " + context.config.pointOfSale + " AND exportado = 0) AS sin_exportar" +
                "");
        // An aggregate select with no FROM always yields exactly one row, so first() positions on
        // it.
        res.first();
        final PendingCounts counts = new PendingCounts();
        counts.notUploaded = res.getInt("sin_subir_sin_errores");
        counts.notUploadedOld = res.getInt("sin_subir_sin_errores_antiguos");
        counts.rejectedNonRetryable = res.getInt("rechazado_con_errores_no_reintentables");
        counts.rejectedRetryable = res.getInt("rechazado_con_errores_reintentables");
        // rejected is derived here rather than queried. With 2 F records and 1 R record, it
        // becomes 3.
        counts.rejected = counts.rejectedNonRetryable + counts.rejectedRetryable;
        counts.rejectedRetryableOld = res.getInt("rechazado_con_errores_reintentables_antiguos");
        counts.acceptedWithErrors = res.getInt("aceptado_con_errores");
        counts.otherEnvironment = res.getInt("con_entorno_distinto");
        counts.notExported = res.getInt("sin_exportar");
        // total counts only not-uploaded plus rejected records. With 3 N, 2 F and 1 R records,
        // total is 6; accepted-with-errors, different-environment and not-exported records are
        // left out.
        counts.total = counts.notUploaded + counts.rejected;
        return counts;
    }

    /**
     * Builds an HTTP client with the credentials from the given backup result, full body logging,
     * and fixed timeouts.
     */
    public static OkHttpClient createHttpClient(BackupResult backupResult) {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Credentials are applied before the logging interceptor and timeouts are added.
        HttpClientUtils.configure(clientBuilder, backupResult.credentials, null);

        // BODY level sends complete request and response bodies, including headers, to
        // AeatLogListener.
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new AeatLogListener());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);

        // The connection must open within 30 seconds, and each read or write may take up to 60
        // seconds.
        clientBuilder.connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60 * 1000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS);

        return clientBuilder.build();
    }

    /**
     * Clears the stored payloads of accepted records for this point of sale, in batches. The most
     * recent record of each chain for this installation is kept. Does nothing unless purging is
     * enabled in the store.
     */
    public static void purgeSentRecords(TerminalSession context) {
        if (!context.store.purgeEnabled.isEnabled()) {
            return;
        }

        // The first query groups this installation's records by point of sale, installation, key
        // and environment. For each group it takes the highest chain order, which is the last
        // record of that chain.
        try (final Connection connection = context.getConnection()) {
            // Se purgan los datos de los registros aceptados, conservando los registros de los últimos encadenamientos

            // Obtenemos el uuid de instalación, clave de paso, entorno y orden de encadenamiento de los últimos encadenamientos
            ResultSet ds = connection.createStatement().executeQuery("" +
                    "SELECT\n" +
                    "aeat.puntoventa, \n" +
                    "aeat.uuid_instalacion, \n" +
                    "aeat.clave_paso, \n" +
                    "aeat.entorno,\n" +
                    "MAX(orden_encadenamiento) AS orden_encadenamiento\n" +
                    "FROM aeat_registros_facturacion AS aeat\n" +
                    "WHERE aeat.puntoventa = " + context.config.pointOfSale + "\n" +
                    "AND aeat.uuid_instalacion = " + SqlUtil.quoteString(context.store.installationUuid.getValor()) + "\n" +
                    "GROUP BY aeat.puntoventa, aeat.uuid_instalacion, aeat.clave_paso, aeat.entorno\n" +
                    ";\n" +
                    "");

            // Armamos el Query para obtener los ids de todos los registros de los últimos encadenamientos
            StringBuilder ids = new StringBuilder();
            // Each group adds one select joined with UNION ALL. "WHERE 1" lets every condition
            // begin with AND.
            while (ds.next()) {
                if (ids.length() > 0) {
                    ids.append("\nUNION ALL ");
                }

                ids.append("SELECT id FROM aeat_registros_facturacion WHERE 1 ");
                ids.append("AND puntoventa = " + ds.getInt("puntoventa") + " ");
                ids.append("AND uuid_instalacion = " + SqlUtil.quoteString(ds.getString("uuid_instalacion")) + " ");
                ids.append("AND clave_paso = " + SqlUtil.quoteString(ds.getString("clave_paso")) + " ");
                ids.append("AND entorno = " + SqlUtil.quoteString(ds.getString("entorno")) + " ");
                ids.append("AND orden_encadenamiento = " + ds.getInt("orden_encadenamiento") + " ");
            }

            // Obtenemos todos los ids
            final StringBuilder idsRetUsoFacturas = new StringBuilder();
            // The list starts with '' so the NOT IN clause is never empty even when no chain
            // exists. With kept ids 17 and 42, it reads '',17,42.
            idsRetUsoFacturas.append("''");
            // The id query runs only when at least one chain was found; otherwise only the ''
            // placeholder remains.
            if (ids.length() > 0) {
                ds = connection.createStatement().executeQuery(ids.toString());
                while (ds.next()) {
                    idsRetUsoFacturas.append(",").append(ds.getInt("id"));
                }
            }

            int rowsAffected = 0;
            // Each pass marks at most 100 accepted rows as purged and nulls their payload columns.
            // Because the purgado = 0 condition excludes rows already done, each pass shrinks the
            // set, and the loop stops when a pass affects no rows.
            do {
                // Purgamos, en bloques de 100, los registros aceptados que no sean de los últimos encadenamientos
                rowsAffected = connection.createStatement().executeUpdate(
                        "UPDATE aeat_registros_facturacion" +
                                " SET purgado = 1, xml = NULL, peticion_subida = NULL, respuesta_subida = NULL" +
                                " WHERE puntoventa = " + context.config.pointOfSale +
                                " AND estado = '" + RegistroEstadoSubida.ACEPTADO.code + "'" +
                                " AND purgado = 0" +
                                " AND id NOT IN (" + idsRetUsoFacturas.toString() + ")" +
                                " LIMIT 100" +
                        "");
            } while (rowsAffected != 0);
        } catch (SQLException e) {
            // Any SQL failure ends purging with a message. Batches already marked stay marked.
            TaskRunner.showMessage("Error Weltetor: Error al purgar facturas subidas: " + e.getMessage());
        }
    }

    /**
     * The agency's test (pre-production) service, which the test environment setting selects; a
     * setting of this program so that a stand-in can take its place.
     */
    public static String testSoapUrl = "https://prewww1.aeat.es/wlpl/TIKE-CONT/ws/SistemaFacturacion/WeltetorSOAP";
    /**
     * Test endpoint that soapUrl returns when the slow variant is requested. Like testSoapUrl, it
     * is a public mutable field read at each call.
     */
    public static String slowTestSoapUrl = "https://prewww10.aeat.es/wlpl/TIKE-CONT/ws/SistemaFacturacion/WeltetorSOAP";

    /**
     * Maps environment and speed to one of four endpoints. Only the test endpoints come from
     * fields; the production ones are fixed. A null env matches no branch and throws
     * IllegalStateException.
     */
    static String soapUrl(AeatEntorno env, boolean slow) {
        String url;
        if (env == AeatEntorno.TEST && !slow) {
            url = testSoapUrl;
        } else if (env == AeatEntorno.TEST && slow) {
            url = slowTestSoapUrl;
        } else if (env == AeatEntorno.PROD && !slow) {
            url = "https://www1.agenciatributaria.gob.es/wlpl/TIKE-CONT/ws/SistemaFacturacion/WeltetorSOAP";
        } else if (env == AeatEntorno.PROD && slow) {
            url = "https://www10.agenciatributaria.gob.es/wlpl/TIKE-CONT/ws/SistemaFacturacion/WeltetorSOAP";
        } else {
            throw new IllegalStateException();
        }
        return url;
    }

    /**
     * Must be called before addQrToTemplate or any check method, because they dereference the
     * static context.
     */
    public static void setContext(TerminalSession context) {
        Weltetor.context = context;
    }
}
