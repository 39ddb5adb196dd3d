/*
 * Two-state italic setting; PrinterTextLine starts each line as NoItalic.
 */
package com.ralbevio.cm5.base.print.enums;

public enum Italic {
  NoItalic,
  ITALIC
}
