/*
 * Text sizes tied to the integer values 18, 23 and 30. A map built at class load turns a value
 * back into its constant.
 */
package com.ralbevio.cm5.base.print.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextSize {
  Small(18), Regular(23), DoubleSize(30);
  private static final Map<Integer, TextSize> lookup = new HashMap<>();
  private int mSize;

  static {
    for (TextSize m : EnumSet.allOf(TextSize.class)) {
      lookup.put(m.getSize(), m);
    }
  }

  TextSize(final int size) {
    mSize = size;
  }

  /**
   * Only exact values match: 23 gives Regular, while any other value, such as 20, returns null.
   */
  public static TextSize get(final int size) {
    return lookup.get(size);
  }

  public int getSize() {
    return mSize;
  }
}
