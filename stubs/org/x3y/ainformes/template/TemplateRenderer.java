// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): fills a
// template from its variables and lays it out for the text, graphic and HTML renderers.
package org.x3y.ainformes.template;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.x3y.ainformes.expression.Expression;
import org.x3y.ainformes.expression.FunctionScope;
import org.x3y.ainformes.expression.VariableWrapper;
import org.x3y.ainformes.expression.variables.BuiltinFunctionScope;
import org.x3y.ainformes.expression.variables.ImageValueWrapper;
import org.x3y.ainformes.expression.variables.Value;
import org.x3y.ainformes.expression.variables.VariableScope;

final class TemplateRenderer {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{(.*?)\\}\\}", Pattern.DOTALL);
    private static final String[] SIZE_CODES = {"1x1", "1x2", "2x1", "2x2", "b1x1", "b1x2", "b2x1", "b2x2"};
    private static final String PADDING_FONT = "1x1";

    private final Template template;
    private final VariableScope variables;
    private final FunctionScope functions;

    TemplateRenderer(Template template, Map<String, ?> variables, FunctionScope functions) {
        this.template = template;
        this.variables = new VariableScope(variables);
        this.functions = functions != null ? functions : new BuiltinFunctionScope();
    }

    /** What the tree walk hands over: printable nodes with the scope they are filled in. */
    private interface Sink {
        void row(Row row, VariableScope scope);

        void bigText(BigText bigText, VariableScope scope);

        void logo();

        void qrCode(QrCode qrCode, VariableScope scope);

        void image(Image image, VariableScope scope);

        default void open(Renderable section) {
        }

        default void close(Renderable section) {
        }
    }

    private VariableWrapper evaluate(String expression, VariableScope scope) {
        return Expression.evaluate(expression, scope, functions);
    }

    /** The text with each {{ expresion }} replaced by its value. */
    private String fill(String text, VariableScope scope) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(evaluate(m.group(1).trim(), scope).toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Header first, then the body, then the footer, whatever their place in the file. */
    private void walkTemplate(Sink sink) {
        for (Renderable child : template.getChildren()) {
            if (child instanceof Header) {
                walk(child, variables, sink);
            }
        }
        for (Renderable child : template.getChildren()) {
            if (!(child instanceof Header) && !(child instanceof Footer)) {
                walk(child, variables, sink);
            }
        }
        for (Renderable child : template.getChildren()) {
            if (child instanceof Footer) {
                walk(child, variables, sink);
            }
        }
    }

    private void walkChildren(Renderable node, VariableScope scope, Sink sink) {
        for (Renderable child : node.getChildren()) {
            if (!(child instanceof Else)) {
                walk(child, scope, sink);
            }
        }
    }

    private void walk(Renderable node, VariableScope scope, Sink sink) {
        if (node instanceof Row) {
            sink.row((Row) node, scope);
        } else if (node instanceof BigText) {
            sink.bigText((BigText) node, scope);
        } else if (node instanceof Logo) {
            sink.logo();
        } else if (node instanceof QrCode) {
            sink.qrCode((QrCode) node, scope);
        } else if (node instanceof Image) {
            sink.image((Image) node, scope);
        } else if (node instanceof If) {
            if (Value.isTrue(evaluate(((If) node).getExpression(), scope))) {
                walkChildren(node, scope, sink);
            } else {
                for (Renderable child : node.getChildren()) {
                    if (child instanceof Else) {
                        walkChildren(child, scope, sink);
                    }
                }
            }
        } else if (node instanceof Iterator) {
            Iterator iterator = (Iterator) node;
            for (Object item : Value.toList(evaluate(iterator.getExpression(), scope).getNative())) {
                VariableScope inner = scope.with(iterator.getItemVariable(), item);
                String filter = iterator.getFilterExpression();
                if (filter == null || filter.trim().isEmpty() || Value.isTrue(evaluate(filter, inner))) {
                    walkChildren(node, inner, sink);
                }
            }
        } else if (node instanceof Set) {
            Set set = (Set) node;
            walkChildren(node, scope.with(set.getVariable(), evaluate(set.getExpression(), scope)), sink);
        } else if (node instanceof Header || node instanceof Footer) {
            sink.open(node);
            walkChildren(node, scope, sink);
            sink.close(node);
        }
    }

    // ---- Text layout: a line is a list of pieces, each a font and its text, padded to the width ----

    private static final class Piece {
        final String font;
        final String text;
        final double columns;

        Piece(String font, String text) {
            this.font = font;
            this.text = text;
            this.columns = text.length() * charWidth(font);
        }
    }

    private static final class QrItem {
        final String data;
        final QrCode node;

        QrItem(String data, QrCode node) {
            this.data = data;
            this.node = node;
        }
    }

    private static final class ImageItem {
        final ImageValueWrapper image;
        final Image node;

        ImageItem(ImageValueWrapper image, Image node) {
            this.image = image;
            this.node = node;
        }
    }

    private static final Object LOGO = new Object();

    /** The size code in a font type: the last known one in the comma-separated list, else 1x1. */
    static String sizeCode(String font) {
        String code = "1x1";
        if (font != null) {
            for (String part : font.split(",")) {
                for (String known : SIZE_CODES) {
                    if (part.trim().equals(known)) {
                        code = known;
                    }
                }
            }
        }
        return code;
    }

    /** Columns one character takes: double-width fonts 2, the small b fonts three quarters. */
    static double charWidth(String font) {
        String code = sizeCode(font);
        double width = code.startsWith("b") ? 0.75 : 1;
        return code.charAt(code.length() - 3) == '2' ? width * 2 : width;
    }

    /** Lines, logos, QR codes and images in printing order. */
    private List<Object> layout() {
        List<Object> items = new ArrayList<>();
        walkTemplate(new Sink() {
            @Override
            public void row(Row row, VariableScope scope) {
                items.addAll(layoutRow(row, scope));
            }

            @Override
            public void bigText(BigText bigText, VariableScope scope) {
                String font = Math.max(1, Math.min(2, bigText.getWidth())) + "x" + Math.max(1, Math.min(2, bigText.getHeight()));
                List<Piece> pieces = new ArrayList<>();
                pieces.add(new Piece(font, fill(bigText.getText(), scope)));
                for (List<Piece> line : wrap(pieces, template.getWidth())) {
                    items.add(align(line, template.getWidth(), bigText.getAlign()));
                }
            }

            @Override
            public void logo() {
                items.add(LOGO);
            }

            @Override
            public void qrCode(QrCode qrCode, VariableScope scope) {
                String data = evaluate(qrCode.getExpr(), scope).toString();
                if (!data.isEmpty()) {
                    items.add(new QrItem(data, qrCode));
                }
            }

            @Override
            public void image(Image image, VariableScope scope) {
                VariableWrapper value = evaluate(image.getExpr(), scope);
                if (value.getNative() == null) {
                    return;
                }
                if (!(value instanceof ImageValueWrapper)) {
                    throw new IllegalArgumentException("La expresion de la imagen no da una imagen: " + image.getExpr());
                }
                items.add(new ImageItem((ImageValueWrapper) value, image));
            }
        });
        return items;
    }

    /** Widths in columns: fixed blocks keep theirs, the others share the rest by weight (none given: equal shares). */
    private int[] blockWidths(List<Block> blocks) {
        int[] widths = new int[blocks.size()];
        int rest = template.getWidth();
        double totalWeight = 0;
        int lastFlexible = -1;
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).getWidth() > 0) {
                widths[i] = blocks.get(i).getWidth();
                rest -= widths[i];
            } else {
                totalWeight += blocks.get(i).getWeight() > 0 ? blocks.get(i).getWeight() : 1;
                lastFlexible = i;
            }
        }
        int left = Math.max(0, rest);
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).getWidth() <= 0) {
                double weight = blocks.get(i).getWeight() > 0 ? blocks.get(i).getWeight() : 1;
                widths[i] = i == lastFlexible ? left : (int) Math.floor(Math.max(0, rest) * weight / totalWeight);
                left -= widths[i];
            }
        }
        return widths;
    }

    private List<List<Piece>> layoutRow(Row row, VariableScope scope) {
        List<Block> blocks = new ArrayList<>();
        for (Renderable child : row.getChildren()) {
            if (child instanceof Block) {
                blocks.add((Block) child);
            }
        }
        int[] widths = blockWidths(blocks);
        List<List<List<Piece>>> columns = new ArrayList<>();
        int height = 1;
        for (int i = 0; i < blocks.size(); i++) {
            List<List<Piece>> lines = wrap(blockPieces(blocks.get(i), scope), widths[i]);
            List<List<Piece>> aligned = new ArrayList<>();
            for (List<Piece> line : lines) {
                aligned.add(align(line, widths[i], blocks.get(i).getAlignment()));
            }
            columns.add(aligned);
            height = Math.max(height, aligned.size());
        }
        List<List<Piece>> result = new ArrayList<>();
        for (int l = 0; l < height; l++) {
            List<Piece> line = new ArrayList<>();
            for (int i = 0; i < blocks.size(); i++) {
                if (l < columns.get(i).size()) {
                    line.addAll(columns.get(i).get(l));
                } else if (widths[i] > 0) {
                    line.add(new Piece(PADDING_FONT, spaces(widths[i])));
                }
            }
            result.add(merge(line));
        }
        return result;
    }

    private List<Piece> blockPieces(Renderable block, VariableScope scope) {
        List<Piece> pieces = new ArrayList<>();
        for (Renderable child : block.getChildren()) {
            if (child instanceof Font) {
                for (Renderable text : child.getChildren()) {
                    if (text instanceof Text) {
                        pieces.add(new Piece(((Font) child).getType(), fill(((Text) text).getText(), scope)));
                    }
                }
            } else if (child instanceof Text) {
                pieces.add(new Piece(PADDING_FONT, fill(((Text) child).getText(), scope)));
            }
        }
        return pieces;
    }

    /** Breaks the pieces into lines of at most width columns, at spaces where it can; "\n" starts a line. */
    private static List<List<Piece>> wrap(List<Piece> pieces, int width) {
        List<List<Piece>> lines = new ArrayList<>();
        List<Piece> line = new ArrayList<>();
        double used = 0;
        for (Piece piece : pieces) {
            String[] parts = piece.text.split("\n", -1);
            for (int p = 0; p < parts.length; p++) {
                if (p > 0) {
                    lines.add(line);
                    line = new ArrayList<>();
                    used = 0;
                }
                String rest = parts[p];
                double factor = charWidth(piece.font);
                while (!rest.isEmpty()) {
                    int fit = (int) Math.floor((width - used) / factor + 1e-9);
                    if (fit <= 0 && used > 0) {
                        lines.add(line);
                        line = new ArrayList<>();
                        used = 0;
                        continue;
                    }
                    fit = Math.max(fit, 1);
                    String taken;
                    if (rest.length() <= fit) {
                        taken = rest;
                        rest = "";
                    } else {
                        int cut = rest.lastIndexOf(' ', fit);
                        taken = cut > 0 ? rest.substring(0, cut) : rest.substring(0, fit);
                        rest = cut > 0 ? rest.substring(cut + 1) : rest.substring(fit);
                    }
                    Piece part = new Piece(piece.font, taken);
                    line.add(part);
                    used += part.columns;
                    if (!rest.isEmpty()) {
                        lines.add(line);
                        line = new ArrayList<>();
                        used = 0;
                    }
                }
            }
        }
        lines.add(line);
        return lines;
    }

    private static List<Piece> align(List<Piece> line, int width, Alignment alignment) {
        double used = 0;
        for (Piece p : line) {
            used += p.columns;
        }
        int free = Math.max(0, (int) Math.floor(width - used + 1e-9));
        int before = alignment == Alignment.RIGHT ? free : alignment == Alignment.CENTER ? free / 2 : 0;
        List<Piece> result = new ArrayList<>();
        if (before > 0) {
            result.add(new Piece(PADDING_FONT, spaces(before)));
        }
        result.addAll(line);
        if (free - before > 0) {
            result.add(new Piece(PADDING_FONT, spaces(free - before)));
        }
        return result;
    }

    /** Joins neighbouring pieces in the same font. */
    private static List<Piece> merge(List<Piece> line) {
        List<Piece> result = new ArrayList<>();
        for (Piece p : line) {
            if (p.text.isEmpty()) {
                continue;
            }
            Piece last = result.isEmpty() ? null : result.get(result.size() - 1);
            if (last != null && last.font.equals(p.font)) {
                result.set(result.size() - 1, new Piece(p.font, last.text + p.text));
            } else {
                result.add(p);
            }
        }
        return result;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    void renderText(TextRenderer renderer) {
        List<Object> items = layout();
        renderer.startTemplate(template);
        for (Object item : items) {
            if (item == LOGO) {
                renderer.printLogo();
            } else if (item instanceof QrItem) {
                QrItem qr = (QrItem) item;
                renderer.emitQrCode(qr.data, qr.node.getWidth(), qr.node.getAlign());
            } else if (item instanceof ImageItem) {
                ImageItem image = (ImageItem) item;
                renderer.printImage(image.image, image.node.getWidth(), image.node.getHeight(), image.node.getAlign());
            } else {
                for (Object p : (List<?>) item) {
                    renderer.printText(((Piece) p).font, ((Piece) p).text);
                }
                renderer.newLine();
            }
        }
        renderer.finishTemplate();
    }

    // ---- Graphic: the text lines placed by column, one under another ----

    void renderGraphic(GraphicRenderer renderer, int widthPx) {
        List<Object> items = layout();
        renderer.startContinuousTemplate(widthPx);
        double columnPx = (double) widthPx / Math.max(1, template.getWidth());
        int y = 0;
        for (Object item : items) {
            if (item instanceof QrItem) {
                QrItem qr = (QrItem) item;
                int w = Math.min(widthPx, qr.node.getWidth() > 0 ? qr.node.getWidth() : widthPx / 2);
                int h = qr.node.getHeight() > 0 ? qr.node.getHeight() : w;
                renderer.drawQrCode(alignedX(qr.node.getAlign(), w, widthPx), y, w, h, qr.data);
                y += h;
            } else if (item instanceof ImageItem) {
                ImageItem image = (ImageItem) item;
                Bitmap bitmap = (Bitmap) image.image.getNative();
                int w = Math.min(widthPx, image.node.getWidth() > 0 ? image.node.getWidth() : bitmap.getWidth());
                int h = image.node.getHeight() > 0 ? image.node.getHeight()
                        : Math.max(1, Math.round((float) bitmap.getHeight() * w / bitmap.getWidth()));
                renderer.drawImage(alignedX(image.node.getAlign(), w, widthPx), y, w, h, image.image);
                y += h;
            } else if (item instanceof List) {
                List<?> line = (List<?>) item;
                int ascent = 0;
                int height = 0;
                for (Object o : line) {
                    String font = ((Piece) o).font;
                    ascent = Math.max(ascent, renderer.getFontDistanceAscentToBaseline(font));
                    height = Math.max(height, renderer.getFontDistanceAscentToDescent(font) + renderer.getLineSpacingForFont(font));
                }
                if (line.isEmpty()) {
                    ascent = renderer.getFontDistanceAscentToBaseline(PADDING_FONT);
                    height = renderer.getFontDistanceAscentToDescent(PADDING_FONT) + renderer.getLineSpacingForFont(PADDING_FONT);
                }
                double column = 0;
                for (Object o : line) {
                    Piece piece = (Piece) o;
                    int lead = 0;
                    while (lead < piece.text.length() && piece.text.charAt(lead) == ' ') {
                        lead++;
                    }
                    int end = piece.text.length();
                    while (end > lead && piece.text.charAt(end - 1) == ' ') {
                        end--;
                    }
                    if (lead < end) {
                        int x = (int) Math.round((column + lead * charWidth(piece.font)) * columnPx);
                        renderer.drawText(x, y + ascent, piece.font, piece.text.substring(lead, end));
                    }
                    column += piece.columns;
                }
                y += height;
            }
        }
        renderer.finishTemplate();
    }

    private static int alignedX(Alignment alignment, int width, int pageWidth) {
        if (alignment == Alignment.LEFT) {
            return 0;
        }
        return alignment == Alignment.RIGHT ? pageWidth - width : (pageWidth - width) / 2;
    }

    // ---- HTML: rows as flex boxes, blocks as columns, fonts as styled spans ----

    void renderHtml(HtmlRenderer html) {
        html.startTemplate(template);
        walkTemplate(new Sink() {
            @Override
            public void row(Row row, VariableScope scope) {
                List<Block> blocks = new ArrayList<>();
                for (Renderable child : row.getChildren()) {
                    if (child instanceof Block) {
                        blocks.add((Block) child);
                    }
                }
                int[] widths = blockWidths(blocks);
                html.printRaw("<div style=\"display: flex; width: 100%;\">");
                for (int i = 0; i < blocks.size(); i++) {
                    float percent = 100f * widths[i] / Math.max(1, template.getWidth());
                    html.printRaw("<div style=\"flex: 0 0 " + percent + "%; overflow: hidden; white-space: pre-wrap; text-align: "
                            + cssAlign(blocks.get(i).getAlignment()) + ";\">");
                    boolean empty = true;
                    for (Piece piece : blockPieces(blocks.get(i), scope)) {
                        if (!piece.text.isEmpty()) {
                            empty = false;
                            html.printRaw("<span style=\"" + html.getCssRulesForFont(piece.font) + "\">");
                            printLines(html, piece.text);
                            html.printRaw("</span>");
                        }
                    }
                    if (empty) {
                        html.printRaw("&nbsp;");
                    }
                    html.printRaw("</div>");
                }
                html.printRaw("</div>");
            }

            @Override
            public void bigText(BigText bigText, VariableScope scope) {
                html.printRaw("<div style=\"white-space: pre-wrap; text-align: " + cssAlign(bigText.getAlign()) + "; font-size: "
                        + (100 * Math.max(1, bigText.getHeight())) + "%;"
                        + (bigText.isInverted() ? " background: black; color: white;" : "") + "\">");
                printLines(html, fill(bigText.getText(), scope));
                html.printRaw("</div>");
            }

            @Override
            public void logo() {
                html.printLogo();
            }

            @Override
            public void qrCode(QrCode qrCode, VariableScope scope) {
                String data = evaluate(qrCode.getExpr(), scope).toString();
                if (!data.isEmpty()) {
                    html.emitQrCode(data, qrCode.getWidth(), qrCode.getHeight(),
                            qrCode.getAlign() != null ? qrCode.getAlign() : Alignment.LEFT);
                }
            }

            @Override
            public void image(Image image, VariableScope scope) {
                Object bitmap = evaluate(image.getExpr(), scope).getNative();
                if (!(bitmap instanceof Bitmap)) {
                    return;
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 100, png);
                String size = (image.getWidth() > 0 ? "width: " + image.getWidth() + "px;" : "")
                        + (image.getHeight() > 0 ? " height: " + image.getHeight() + "px;" : "");
                html.printRaw("<div style=\"text-align: " + cssAlign(image.getAlign()) + ";\"><img style=\"" + size
                        + "\" src=\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\" /></div>");
            }

            @Override
            public void open(Renderable section) {
                html.printRaw("<div class=\"" + (section instanceof Header ? "header" : "footer") + "\">");
            }

            @Override
            public void close(Renderable section) {
                html.printRaw("</div>");
            }
        });
        html.finishTemplate();
    }

    private static void printLines(HtmlRenderer html, String text) {
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                html.printRaw("<br/>");
            }
            html.printEscaped(lines[i]);
        }
    }

    private static String cssAlign(Alignment alignment) {
        return alignment == Alignment.RIGHT ? "right" : alignment == Alignment.CENTER ? "center" : "left";
    }
}
