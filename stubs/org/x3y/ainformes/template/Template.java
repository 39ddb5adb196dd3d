// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a report or
// ticket template, read from and written to its XML form, e.g.
//   <template name="ticket" type="text" width="42" lineas="30">
//     <iterator expr="lineas" item="linea">
//       <row>
//         <block weight="1" align="left"><font type="1x1"><text>{{ linea.NOMBRE }}</text></font></block>
//         <block width="9" align="right"><font type="1x1"><text>{{ FORMAT_NUMBER(linea.IMPORTE, 2) }}</text></font></block>
//       </row>
//     </iterator>
//     <if expr="AEAT_QR != ''"><qrcode expr="AEAT_QR" width="265" align="center"/><else>...</else></if>
//   </template>
// and filled from a map of variables (query rows are lists of maps).
package org.x3y.ainformes.template;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.x3y.ainformes.expression.FunctionScope;

public class Template extends Renderable {
    private String name = "";
    private TemplateType type = TemplateType.TEXT;
    private int width = 42;
    private Integer lineas;
    private String backgroundImage;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TemplateType getType() {
        return type;
    }

    public void setType(TemplateType type) {
        this.type = type;
    }

    /** Characters per line of a TEXT template. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Lines per page, or null when the template sets no limit. */
    public Integer getLineas() {
        return lineas;
    }

    /** Path of the page background of an HTML template, or null. */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    /** Width of the text in characters, as the editor lays it out. */
    public float getTextRenderWidth() {
        return width;
    }

    @Override
    String tag() {
        return "template";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        name = attributes.containsKey("name") ? attributes.get("name") : "";
        String t = attributes.get("type");
        type = t == null || t.isEmpty() ? TemplateType.TEXT : TemplateType.valueOf(t.trim().toUpperCase(Locale.ROOT));
        width = parseInt(attributes.get("width"), 42);
        String l = attributes.get("lineas");
        lineas = l == null || l.trim().isEmpty() ? null : Integer.valueOf(l.trim());
        backgroundImage = attributes.get("background");
        version = attributes.get("version");
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("name", name);
        attributes.put("version", version);
        attributes.put("type", type.name().toLowerCase(Locale.ROOT));
        attributes.put("width", width);
        attributes.put("lineas", lineas);
        attributes.put("background", backgroundImage);
    }

    /** Reads a template; an XML error or an unknown element throws. */
    public static Template fromXmlContents(String xml) {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            root = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Plantilla no valida: " + e.getMessage(), e);
        }
        if (!root.getTagName().equals("template")) {
            throw new IllegalArgumentException("Plantilla no valida: falta <template>");
        }
        Template template = new Template();
        read(template, root);
        return template;
    }

    private static void read(Renderable node, Element element) {
        Map<String, String> attributes = new LinkedHashMap<>();
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        node.readAttributes(attributes);
        if (node instanceof Text) {
            ((Text) node).setText(element.getTextContent());
            return;
        }
        if (node instanceof BigText) {
            ((BigText) node).setText(element.getTextContent());
            return;
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Renderable r = create(((Element) child).getTagName());
            r.setParent(node);
            node.getChildren().add(r);
            read(r, (Element) child);
        }
    }

    private static Renderable create(String tag) {
        switch (tag) {
            case "row": return new Row();
            case "block": return new Block();
            case "font": return new Font();
            case "text": return new Text();
            case "bigtext": return new BigText();
            case "if": return new If();
            case "else": return new Else();
            case "iterator": return new Iterator();
            case "set": return new Set();
            case "header": return new Header();
            case "footer": return new Footer();
            case "logo": return new Logo();
            case "qrcode": return new QrCode();
            case "image": return new Image();
            default: throw new IllegalArgumentException("Plantilla no valida: elemento desconocido <" + tag + ">");
        }
    }

    public String toXmlContents() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        write(this, sb, "");
        return sb.toString();
    }

    private static void write(Renderable node, StringBuilder sb, String indent) {
        sb.append(indent).append('<').append(node.tag());
        Map<String, Object> attributes = new LinkedHashMap<>();
        node.writeAttributes(attributes);
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            if (e.getValue() != null) {
                sb.append(' ').append(e.getKey()).append("=\"").append(escape(String.valueOf(e.getValue()))).append('"');
            }
        }
        String text = node instanceof Text ? ((Text) node).getText() : node instanceof BigText ? ((BigText) node).getText() : null;
        if (text != null) {
            sb.append('>').append(escape(text)).append("</").append(node.tag()).append(">\n");
        } else if (node.getChildren().isEmpty()) {
            sb.append("/>\n");
        } else {
            sb.append(">\n");
            for (Renderable child : node.getChildren()) {
                write(child, sb, indent + "    ");
            }
            sb.append(indent).append("</").append(node.tag()).append(">\n");
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Fills the template and hands it line by line to a text printer. functions may be null (builtins only). */
    public void render(Map<String, ?> variables, FunctionScope functions, TextRenderer renderer) {
        new TemplateRenderer(this, variables, functions).renderText(renderer);
    }

    /** Fills the template and draws it on a page widthPx dots wide. */
    public void render(Map<String, ?> variables, FunctionScope functions, GraphicRenderer renderer, int widthPx) {
        new TemplateRenderer(this, variables, functions).renderGraphic(renderer, widthPx);
    }

    /** Fills the template and writes it as an HTML page. */
    public void render(Map<String, ?> variables, FunctionScope functions, HtmlRenderer renderer) {
        new TemplateRenderer(this, variables, functions).renderHtml(renderer);
    }
}
