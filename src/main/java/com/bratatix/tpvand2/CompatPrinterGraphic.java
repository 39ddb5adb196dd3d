/*
 * Static builder that turns line-by-line print calls into an inline text template and prints it.
 * start creates a fresh 42-column TEXT template and marks it active. Each addLine either appends
 * to the current text or opens a new row, and end prints the template if it has rows, then resets
 * all static state. Calls must follow the order start, addLine, end, because addLine needs the
 * template that start creates. The state is static, so only one job can be built at a time.
 */
package com.bratatix.tpvand2;

import java.util.HashMap;

import org.x3y.ainformes.template.Alignment;
import org.x3y.ainformes.template.Block;
import org.x3y.ainformes.template.Font;
import org.x3y.ainformes.template.Row;
import org.x3y.ainformes.template.Template;
import org.x3y.ainformes.template.TemplateType;
import org.x3y.ainformes.template.Text;

public class CompatPrinterGraphic {
   /**
    * It is true between begin and flush. flush returns early when it is false, so a second end
    * does nothing.
    */
   public static boolean active;
   private static Template template;
   private static Block currentBlock;
   private static Text currentText;
   private static Font currentFont;

   public static void start(String designName) {
      begin();
   }

   public static void end(String designName) {
      flush();
   }

   public static void unused(String designName, String fontName) {
   }

   /**
    * Any alignment word other than DERECHA or CENTRO falls back to LEFT.
    */
   public static void addLine(String designName, String style, String align, String text) {
      Alignment alignment = Alignment.LEFT;
      if (align.equals("DERECHA")) {
         alignment = Alignment.RIGHT;
      }

      if (align.equals("CENTRO")) {
         alignment = Alignment.CENTER;
      }

      // Decides whether the text opens a new row or is appended to the current text
      boolean structureChange = currentBlock == null || !currentBlock.getAlignment().equals(alignment);
      if (currentBlock != null && !currentFont.getType().equals("1x1")) {
         structureChange = true;
      }

      // Example: two LEFT lines "A" and "B" give one Text "A\nB". A following CENTRO line opens a
      // new Row, Block, Font and Text.
      if (structureChange) {
         Row row = new Row();
         row.setParent(template);
         template.getChildren().add(row);
         currentBlock = new Block();
         currentBlock.setParent(row);
         row.getChildren().add(currentBlock);
         currentBlock.setWidth(template.getWidth());
         currentBlock.setAlignment(alignment);
         currentFont = new Font();
         currentFont.setParent(currentBlock);
         currentBlock.getChildren().add(currentFont);
         currentFont.setType("1x1");
         currentText = new Text();
         currentText.setParent(currentFont);
         currentFont.getChildren().add(currentText);
         currentText.setText(text);
      } else {
         currentText.setText(currentText.getText() + "\n" + text);
      }

   }

   static void flush() {
      if (!active) {
         return;
      }

      // An empty template prints nothing, but the state below is still reset.
      if (template.getChildren().size() > 0) {
         String xml = template.toXmlContents();
         HashMap<String, Object> opts = new HashMap<>();
         opts.put("___CHAPUZA_ANCHO___", Boolean.TRUE);
         AppUtils.printTemplate(-1, "INLINE:" + xml, opts, true, false, false);
      }

      active = false;
      template = null;
      currentBlock = null;
      currentFont = null;
      currentText = null;
   }

   /**
    * It replaces any unflushed template without printing it.
    */
   static void begin() {
      active = true;
      template = new Template();
      template.setName("CompatImpresoraGrafica");
      template.setType(TemplateType.TEXT);
      template.setWidth(42);
   }
}
