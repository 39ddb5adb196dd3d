package torvevik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aeat.standin.AeatStandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViesClientTest {

    AeatStandInServer server;
    String realUrl;

    @Before
    public void start() throws Exception {
        server = new AeatStandInServer();
        server.start(5000, false);
        realUrl = ViesClient.serviceUrl;
        ViesClient.serviceUrl = server.viesUrl();
    }

    @After
    public void stop() {
        ViesClient.serviceUrl = realUrl;
        server.stop();
    }

    @Test
    public void aVatNumberWithItsCheckCharacterIsValidAndAWrongOneIsNot() {
        ViesResult ok = new ViesClient().checkVat("ES", "B12345674");
        assertTrue(ok.valid);
        ViesResult wrong = new ViesClient().checkVat("ES", "B12345675");
        assertFalse(wrong.valid);
    }
}
