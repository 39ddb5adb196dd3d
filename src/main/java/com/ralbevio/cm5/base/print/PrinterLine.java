package com.ralbevio.cm5.base.print;

import com.ralbevio.cm5.base.print.enums.Align;
import com.ralbevio.cm5.base.print.enums.LineType;

import java.io.Serializable;

/**
 * One line of a CM5 print job: its kind and its alignment on the paper.
 */
public abstract class PrinterLine implements Serializable {

  protected final LineType mType;
  protected Align mAlign;

  protected PrinterLine(final LineType type, final Align align) {
    mType = type;
    mAlign = align;
  }
}
