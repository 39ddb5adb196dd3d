package logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Logger3Test {

    @Test
    public void writesOnlyMessagesAtOrAboveTheLoggerLevel() throws Exception {
        Logger3 log = Logger3.getLogger("prueba", Logger3.INFO);
        log.debug("consulta lenta no");
        log.write(Logger3.INFO, "consulta lenta si");
        log.setLevel(Logger3.DEBUG);
        log.debug("detalle %d", 7);
        Logger3.flush();
        String text = new String(Files.readAllBytes(new File(Logger3.logDirectoryFor(new Date()), "prueba.log").toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("consulta lenta no"));
        assertTrue(text.contains("consulta lenta si"));
        assertTrue(text.contains("detalle 7"));
    }
}
