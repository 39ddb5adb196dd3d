package templates;

import org.x3y.ainformes.template.If;
import org.x3y.ainformes.template.QrCode;
import org.x3y.ainformes.template.Renderable;
import org.x3y.ainformes.template.Text;

/**
 * Comprueba que una plantilla de impresión conserva la sección protegida del QR VERI*FACTU tal y
 * como la inserta Weltetor.addQrToTemplate: un if con la expresión AEAT_QR != '' que contiene el
 * texto "QR tributario:", el código QR de la variable AEAT_QR y el texto "VERI*FACTU".
 */
public final class TemplateValidator {

    static final String QR_CONDITION = "AEAT_QR != ''";
    static final String QR_VARIABLE = "AEAT_QR";
    /** The QR must print between 30 and 40 mm wide; at 8 dots per mm that is 240 to 320 dots. */
    static final int MIN_QR_DOTS = 240;
    static final int MAX_QR_DOTS = 320;

    private TemplateValidator() {
    }

    /**
     * True when some part of the template holds the protected QR section. Text-only templates
     * print the QR with the printer's own command, which sets its size, so their width is not
     * checked; graphic templates must give a width inside the printable range.
     */
    public static boolean validate(Renderable template, boolean textOnly) {
        if (template instanceof If && QR_CONDITION.equals(((If) template).getExpression().trim())
                && isQrSection(template, textOnly)) {
            return true;
        }
        for (Renderable child : template.getChildren()) {
            if (validate(child, textOnly)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isQrSection(Renderable section, boolean textOnly) {
        boolean label = false;
        boolean qr = false;
        boolean brand = false;
        for (Renderable child : section.getChildren()) {
            if (child instanceof QrCode) {
                QrCode code = (QrCode) child;
                if (!QR_VARIABLE.equals(code.getExpr().trim())) {
                    return false;
                }
                if (!textOnly && (code.getWidth() < MIN_QR_DOTS || code.getWidth() > MAX_QR_DOTS)) {
                    return false;
                }
                qr = true;
            } else {
                String text = textOf(child);
                label |= text.contains("QR tributario:");
                brand |= text.contains("VERI*FACTU");
            }
        }
        return label && qr && brand;
    }

    private static String textOf(Renderable node) {
        if (node instanceof Text) {
            return ((Text) node).getText();
        }
        StringBuilder sb = new StringBuilder();
        for (Renderable child : node.getChildren()) {
            sb.append(textOf(child));
        }
        return sb.toString();
    }
}
