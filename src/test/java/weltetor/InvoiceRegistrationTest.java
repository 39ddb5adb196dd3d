/*
 * Builds invoice records with a helper that chains each to its predecessor. Checks each
 * fingerprint against a SHA-256 of the agency's field string, that the chained record's XML
 * carries the previous fingerprint, and that changing that fingerprint changes the recomputed
 * hash.
 */
package weltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import synora.taxreporting.aeat.xmlschema.TipoFacturaType;
import synora.taxreporting.aeat.xmlschema.TipoHuellaType;

@RunWith(RobolectricTestRunner.class)
public class InvoiceRegistrationTest {

    /**
     * Months count from 0, so 11 is December and the date prints as 14-12-2026 in the expected
     * strings.
     */
    static final Date DAY = new GregorianCalendar(2026, 11, 14, 10, 30, 0).getTime();

    /** A simplified invoice record, first of its chain when previous is null. */
    public static InvoiceRegistration record(int number, double total, InvoiceRegistration previous) {
        InvoiceRegistration r = new InvoiceRegistration();
        r.invoiceId = new PaginationKey("12345678Z", "A/" + number, DAY);
        r.issuerName = "BAR PRUEBA";
        r.invoiceType = TipoFacturaType.F2;
        r.description = "Venta";
        r.totalTax = 2.1;
        r.totalAmount = total;
        r.chaining = new Chaining();
        r.chaining.firstRecord = previous == null;
        if (previous != null) {
            r.chaining.previousRecord = new PreviousRecord();
            r.chaining.previousRecord.issuerId = previous.invoiceId.issuerId;
            r.chaining.previousRecord.seriesNumber = previous.invoiceId.invoiceNumber;
            r.chaining.previousRecord.issueDate = previous.invoiceId.issueDate;
            // Copying the previous hash ties this record's fingerprint to it, which the last test
            // step relies on.
            r.chaining.previousRecord.hash = previous.hash;
        }
        r.computerSystem = new SoftwareSystem();
        r.computerSystem.name = "ACME SOFTWARE";
        r.computerSystem.nif = "B01234566";
        r.computerSystem.systemName = "WINEX-TPV ANDROID";
        r.computerSystem.systemId = "WA";
        r.computerSystem.version = "1";
        r.computerSystem.installationNumber = "K_C_0000abcd";
        // Each record's time is DAY plus its number in seconds, so record 2 comes one second after
        // record 1.
        r.timestamp = new IsoDateTime(new Date(DAY.getTime() + number * 1000L));
        r.hashType = TipoHuellaType.SHA_256;
        // Computed last, once every field it covers is set.
        r.hash = r.computeHash(TipoHuellaType.SHA_256);
        return r;
    }

    /**
     * Upper-case hex, which is why the assertions compare with hash.toUpperCase().
     */
    static String sha256(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
            b.append(String.format("%02X", x));
        return b.toString();
    }

    @Test
    public void aRecordIsChainedToThePreviousOne() throws Exception {
        InvoiceRegistration first = record(1, 12.1, null);
        InvoiceRegistration second = record(2, 24.2, first);

        // A first record has an empty Huella=, and 2.1 and 12.1 appear with two decimals as 2.10
        // and 12.10.
        assertEquals(sha256("IDEmisorFactura=12345678Z&NumSerieFactura=A/1&FechaExpedicionFactura=14-12-2026"
                + "&TipoFactura=F2&CuotaTotal=2.10&ImporteTotal=12.10&Huella=&FechaHoraHusoGenRegistro="
                + first.timestamp.format()), first.hash.toUpperCase());
        // The second string holds first.hash exactly as stored, not upper-cased.
        assertEquals(sha256("IDEmisorFactura=12345678Z&NumSerieFactura=A/2&FechaExpedicionFactura=14-12-2026"
                + "&TipoFactura=F2&CuotaTotal=2.10&ImporteTotal=24.20&Huella=" + first.hash
                + "&FechaHoraHusoGenRegistro=" + second.timestamp.format()), second.hash.toUpperCase());
        assertTrue(second.toXml().contains("<RegistroAnterior>"));
        assertTrue(second.toXml().contains("<Huella>" + first.hash + "</Huella>"));

        // A record with total 12.2 gives a different hash. The stored hash is left as it was, so
        // recomputing no longer matches it.
        second.chaining.previousRecord.hash = record(1, 12.2, null).hash;
        assertNotEquals(second.hash, second.computeHash(TipoHuellaType.SHA_256));
    }
}
