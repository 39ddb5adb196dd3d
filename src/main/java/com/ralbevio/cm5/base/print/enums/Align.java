/*
 * Alignments, each carrying the integer code 0, 1 or 2. A static map is built once at class load
 * so that get can turn a code back into its constant.
 */
package com.ralbevio.cm5.base.print.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Align {
  LEFT(0), RIGHT(1), CENTER(2);
  private static final Map<Integer, Align> lookup = new HashMap<>();
  private int align;

  static {
    for (Align m : EnumSet.allOf(Align.class)) {
      lookup.put(m.getAlign(), m);
    }
  }

  Align(final int align) {
    this.align = align;
  }

  /**
   * Returns null for any code other than 0, 1 and 2.
   */
  public static Align get(final int align) {
    return lookup.get(align);
  }

  public int getAlign() {
    return align;
  }
}
