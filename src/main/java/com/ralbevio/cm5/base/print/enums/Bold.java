/*
 * Two-state bold setting; PrinterTextLine starts each line as NoBold.
 */
package com.ralbevio.cm5.base.print.enums;

public enum Bold {
  NoBold,
  BOLD
}
