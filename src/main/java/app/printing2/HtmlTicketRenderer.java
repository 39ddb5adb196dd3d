/*
 * Writes a ticket as an HTML document to the stream given to the constructor, encoding every piece
 * as UTF-8 through printRaw. startTemplate writes the opening asset, the template content then
 * arrives through printEscaped, printRaw and emitQrCode, and finishTemplate writes the closing
 * asset, so calls must come in that order for the document to be whole. QR codes are embedded
 * inline as base64 PNG images, and getCssRulesForFont turns a font alias into CSS declarations.
 * Any write failure surfaces as an unchecked RuntimeException.
 */
package app.printing2;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.x3y.ainformes.template.Alignment;
import org.x3y.ainformes.template.HtmlRenderer;
import org.x3y.ainformes.template.Template;

import qrcode.QrCodeBuilder;

import com.bratatix.tpvand2.AppUtils;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.EncodeHintType;

/**
 * Renderiza el ticket en HTML
 */
public class HtmlTicketRenderer implements HtmlRenderer {

    private OutputStream out;

    public HtmlTicketRenderer(OutputStream out) {
        this.out = out;
    }

    @Override
    public void startTemplate(Template template) {
        String pre = AppUtils.readAsset("sofyprinting/HtmlRendererImplTemplatePre.html");
        String background = template.getBackgroundImage();
        // A non-empty background replaces every "{{ background }}" placeholder in the asset with
        // an HTML comment holding the quoted value; a null or empty one just removes the
        // placeholder.
        if (background != null && !background.isEmpty()) {
            background = "<!--AINFORMES_PDF_BACKGROUND:\"" + background + "\"-->";
            pre = pre.replace("{{ background }}", background);
        } else {
            pre = pre.replace("{{ background }}", "");
        }
        printRaw(pre);
    }

    @Override
    public void finishTemplate() {
        String post = AppUtils.readAsset("sofyprinting/HtmlRendererImplTemplatePost.html");
        printRaw(post);
    }

    @Override
    public void printRaw(String text) {
        try {
            // Checked write errors are wrapped so that callers through the renderer interface need
            // not declare IOException.
            this.out.write(text.getBytes("utf8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void printEscaped(String text) {
        // Escapes the five characters significant in HTML text and quoted attributes, e.g. a<b
        // becomes a&lt;b.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&')
                sb.append("&amp;");
            else if (text.charAt(i) == '<')
                sb.append("&lt;");
            else if (text.charAt(i) == '>')
                sb.append("&gt;");
            else if (text.charAt(i) == '\"')
                sb.append("&quot;");
            else if (text.charAt(i) == '\'')
                sb.append("&#39;");
            else
                sb.append(text.charAt(i));
        }
        // Empty text writes nothing to the stream.
        if (text.length() > 0)
            printRaw(sb.toString());
    }

    @Override
    public void printLogo() {
        // NO IMPLEMENTED
    }

    @Override
    public void emitQrCode(String data, int width, int height, Alignment alignment) {
        // A value of -1 marks an unspecified side: both missing gives 1000 by 1000, and one
        // missing copies the other so the code stays square.
        if (width == -1 && height == -1) {
            width = 1000;
            height = 1000;
        } else if (width == -1)
            width = height;
        else if (height == -1)
            height = width;
        // Sizes are scaled with integer division, so 1000 gives 794 pixels and 500 gives 397; the
        // product is computed in int, so very large inputs overflow.
        int widthPx = 794 * width / 1000;
        int heightPx = 794 * height / 1000;

        // The bitmap is built with no quiet-zone margin and the lowest error-correction level, at
        // the pixel size computed above.
        Bitmap bitmap = QrCodeBuilder.create(data)
                .setHint(EncodeHintType.MARGIN, 0)
                .setSize(widthPx, heightPx)
                .setErrorCorrection(ErrorCorrectionLevel.L)
                .bitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // NO_WRAP keeps the base64 on one line, so the data URI inside the src attribute has no
        // line breaks.
        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        String src = "data:image/png;base64," + base64;

        printRaw("<div style=\"");
        // Any other alignment, null included, throws after the opening of the div has already been
        // written to the stream.
        if (alignment == Alignment.LEFT)
            printRaw("text-align: left;");
        else if (alignment == Alignment.CENTER)
            printRaw("text-align: center;");
        else if (alignment == Alignment.RIGHT)
            printRaw("text-align: right;");
        else
            throw new IllegalStateException();
        // The container spans the full width and takes the image height, while the image itself
        // keeps the scaled pixel size.
        printRaw(" width: 100%; height: " + heightPx + "px;\">");
        printRaw("<img style=\"width: " + widthPx + "px; height: " + heightPx + "px;\" src=\"" + src + "\" />");
        printRaw("</div>");
    }

    @Override
    public String getCssRulesForFont(String alias) {
        // Builds the result by appending declarations in check order; an alias that matches
        // nothing returns an empty string, and all matching is case-sensitive.
        String rules = "";
        // This chain picks at most one size rule, taking the first branch whose token appears. The
        // b-prefixed tokens are tested before 1x2, 2x1 and 2x2 because each plain token is
        // contained in its b form. Example: "b2x2ENFASISSI" matches b2x2 for 85%, leaving
        // "ENFASISSI", which then adds bold, giving "font-size: 85%;font-weight: bold;".
        if (alias.contains("f50")) {
            rules += "font-size: 50%;";
            alias = alias.replace("f50", "");
        } else if (alias.contains("f70")) {
            rules += "font-size: 70%;";
            alias = alias.replace("f70", "");
        } else if (alias.contains("f90")) {
            rules += "font-size: 90%;";
            alias = alias.replace("f90", "");
        } else if (alias.contains("f110")) {
            rules += "font-size: 110%;";
            alias = alias.replace("f110", "");
        } else if (alias.contains("f130")) {
            rules += "font-size: 130%;";
            alias = alias.replace("f130", "");
        } else if (alias.contains("f150")) {
            rules += "font-size: 150%;";
            alias = alias.replace("f150", "");
        } else if (alias.contains("f170")) {
            rules += "font-size: 170%;";
            alias = alias.replace("f170", "");
        } else if (alias.contains("f190")) {
            rules += "font-size: 190%;";
            alias = alias.replace("f190", "");
        } else if (alias.contains("f220")) {
            rules += "font-size: 220%;";
            alias = alias.replace("f220", "");
        } else if (alias.contains("f250")) {
            rules += "font-size: 250%;";
            alias = alias.replace("f250", "");
        } else if (alias.contains("b1x1")) {
            rules += "font-size: 50%;";
            alias = alias.replace("b1x1", "");
        } else if (alias.contains("b1x2")) {
            rules += "font-size: 65%;";
            alias = alias.replace("b1x1", "");
        } else if (alias.contains("b2x1")) {
            rules += "font-size: 75%;";
            alias = alias.replace("b1x2", "");
        } else if (alias.contains("b2x2")) {
            rules += "font-size: 85%;";
            alias = alias.replace("b2x2", "");
        } else if (alias.contains("1x2")) {
            rules += "font-size: 140%;";
            alias = alias.replace("b1x2", "");
        } else if (alias.contains("2x1")) {
            rules += "font-size: 165%;";
            alias = alias.replace("b2x1", "");
        } else if (alias.contains("2x2")) {
            rules += "font-size: 200%;";
            alias = alias.replace("b2x2", "");
        }
        // From here each token is tested independently, so several can add rules; when more than
        // one font-size is appended, the later declaration wins under normal CSS cascading.
        if (alias.contains("ENFASISSI")) {
            rules += "font-weight: bold;";
            alias = alias.replace("ENFASISSI", "");
        }
        if (alias.contains("SUBRAYADOSI")) {
            rules += "text-decoration: underline;";
            alias = alias.replace("SUBRAYADOSI", "");
        }
        if (alias.contains("LETRA1")) {
            rules += "font-size: 110%;";
            alias = alias.replace("LETRA1", "");
        }
        if (alias.contains("LETRA2")) {
            rules += "font-size: 120%;";
            alias = alias.replace("LETRA2", "");
        }
        if (alias.contains("LETRA3")) {
            rules += "font-size: 130%;";
            alias = alias.replace("LETRA3", "");
        }
        if (alias.contains("LETRA4")) {
            rules += "font-size: 140%;";
            alias = alias.replace("LETRA4", "");
        }
        if (alias.contains("LETRA5")) {
            rules += "font-size: 150%;";
            alias = alias.replace("LETRA5", "");
        }
        if (alias.contains("demo")) {
            rules += "font-size: 180%;";
            rules += "color: red;";
            rules += "font-weight: bold;";
            alias.replace("demo", "");
        }
        return rules;
    }
}
