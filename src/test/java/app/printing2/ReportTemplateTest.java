package app.printing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.x3y.ainformes.backports.BasicRowProcessor;
import org.x3y.ainformes.template.Template;
import org.x3y.ainformes.template.TextRenderer;


@RunWith(RobolectricTestRunner.class)
public class ReportTemplateTest {

    private static final String TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<template name=\"prueba\" type=\"text\" width=\"32\">\n"
            + "  <row><block weight=\"1\" align=\"center\"><font type=\"2x1\"><text>VENTAS</text></font></block></row>\n"
            + "  <iterator expr=\"lineas\" item=\"linea\">\n"
            + "    <row>\n"
            + "      <block width=\"4\" align=\"right\"><font type=\"1x1\"><text>{{ linea.cantidad }}</text></font></block>\n"
            + "      <block weight=\"1\"><font type=\"1x1\"><text> {{ linea.NOMBRE }}</text></font></block>\n"
            + "      <block width=\"8\" align=\"right\"><font type=\"1x1\"><text>{{ FORMAT_NUMBER(linea.CANTIDAD * linea.IMPORTE, 2) }}</text></font></block>\n"
            + "    </row>\n"
            + "  </iterator>\n"
            + "  <row><block weight=\"1\"><font type=\"1x1\"><text>TOTAL</text></font></block>\n"
            + "       <block width=\"10\" align=\"right\"><font type=\"1x1\"><text>{{ FORMAT_NUMBER(SUM(lineas, 'IMPORTE_TOTAL'), 2) }}</text></font></block></row>\n"
            + "  <if expr=\"PENDIENTE != ''\">\n"
            + "    <row><block weight=\"1\"><font type=\"1x1\"><text>Pendiente: {{ PENDIENTE }}</text></font></block></row>\n"
            + "    <else><row><block weight=\"1\" align=\"center\"><font type=\"1x1\"><text>PAGADO</text></font></block></row></else>\n"
            + "  </if>\n"
            + "</template>\n";

    private static List<Map<String, Object>> rows() throws Exception {
        // Each Robolectric sandbox has its own class loader, so the driver registers in each.
        Class.forName("com.mysql.jdbc.Driver");
        try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&useSSL=false");
             ResultSet rs = conn.createStatement().executeQuery(
                     "SELECT 'Cafe' AS NOMBRE, 2 AS CANTIDAD, 1.20 AS IMPORTE, 2.40 AS IMPORTE_TOTAL "
                             + "UNION ALL SELECT 'Tostada con tomate', 1, 2.50, 2.50")) {
            BasicRowProcessor processor = new BasicRowProcessor();
            List<Map<String, Object>> lineas = new ArrayList<>();
            while (rs.next()) {
                lineas.add(processor.toMap(rs));
            }
            return lineas;
        }
    }

    @Test
    public void ticketLinesAndTotalFromQueryRows() throws Exception {
        Map<String, Object> vars = new HashMap<>();
        vars.put("lineas", rows());
        vars.put("PENDIENTE", "");
        Template template = Template.fromXmlContents(TEMPLATE);

        assertEquals(Arrays.asList(
                "          VENTAS",
                "   2 Cafe                   2.40",
                "   1 Tostada con tomate     2.50",
                "TOTAL                       4.90",
                "             PAGADO"), template.renderLines(vars, null));

        // The printer gets the title in its own font, so it can send the double-width command.
        List<String> fonts = new ArrayList<>();
        template.render(vars, null, new TextRenderer() {
            @Override
            public void printText(String font, String text) {
                if (text.trim().length() > 0) {
                    fonts.add(font + ":" + text.trim());
                }
            }
        });
        assertEquals("2x1:VENTAS", fonts.get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graphicPrinterGetsABitmapOfTheTicket() throws Exception {
        Map<String, Object> vars = new HashMap<>();
        vars.put("lineas", rows());
        vars.put("PENDIENTE", "");
        BitmapRenderer renderer = new BitmapRenderer(32);
        Template.fromXmlContents(TEMPLATE).render(vars, null, renderer, 576);

        Bitmap page = renderer.getBitmap();
        assertNotNull(page);
        assertEquals(576, page.getWidth());
        // Five lines of text, each taller than a few dots.
        assertTrue(String.valueOf(page.getHeight()), page.getHeight() > 5 * 12);
        int dark = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                if (Color.red(page.getPixel(x, y)) < 128) {
                    dark++;
                }
            }
        }
        assertTrue(dark > 0);
    }

    @Test
    public void unknownFunctionStopsTheRender() {
        Template template = Template.fromXmlContents(TEMPLATE.replace("FORMAT_NUMBER(SUM", "REDONDEO(SUM"));
        Map<String, Object> vars = new HashMap<>();
        vars.put("lineas", new ArrayList<>());
        try {
            template.renderLines(vars, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("REDONDEO"));
        }
    }
}
