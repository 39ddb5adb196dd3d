package weltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aeat.standin.AeatStandInServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import soap.SoapBody;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    AeatStandInServer server;

    @Before
    public void start() throws Exception {
        server = new AeatStandInServer();
        server.start(5000, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    SubmissionResponse submit(InvoiceRegistration... records) throws Exception {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.header.issuer.nif = "12345678Z";
        dispatcher.header.issuer.name = "BAR PRUEBA";
        dispatcher.header.voluntaryRemission = true;
        for (InvoiceRegistration r : records) dispatcher.records.add(r.toXml());
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.url())
                .post(RequestBody.create(MediaType.parse("application/xml; charset=UTF-8"), dispatcher.toXml())).build())
                .execute().body().string();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        SoapBody body = SoapBody.parse(f.newDocumentBuilder()
                .parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        return SubmissionResponse.parse(body.children.get(0));
    }

    @Test
    public void chainedRecordsAreAcceptedAndABrokenChainIsRejected() throws Exception {
        InvoiceRegistration first = InvoiceRegistrationTest.record(1, 12.1, null);
        InvoiceRegistration second = InvoiceRegistrationTest.record(2, 24.2, first);
        SubmissionResponse accepted = submit(first, second);
        assertEquals(ResultState.Correcto, accepted.sendStatus);
        assertNotNull(accepted.csv);
        assertEquals(Arrays.asList(ResponseStatus.Correcto, ResponseStatus.Correcto),
                Arrays.asList(accepted.lineResponses.get(0).status, accepted.lineResponses.get(1).status));
        assertEquals("A/2", accepted.lineResponses.get(1).invoiceId.invoiceNumber);

        InvoiceRegistration third = InvoiceRegistrationTest.record(3, 5, first);
        SubmissionResponse rejected = submit(third);
        assertEquals(ResultState.Incorrecto, rejected.sendStatus);
        assertNull(rejected.csv);
        assertEquals(ResponseStatus.Incorrecto, rejected.lineResponses.get(0).status);
        assertTrue(rejected.lineResponses.get(0).errorDescription.contains("registro anterior"));
    }
}
