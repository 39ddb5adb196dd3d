/*
 * Builds one text line for printing, together with its bold, italic, underline and size settings.
 * Strings are added to a left part or a right part depending on the alignment inherited from
 * PrinterLine at the moment of each addString call. LEFT and CENTER write to the left part, and
 * RIGHT writes to the right part. setLastAlign can move a LEFT line to another alignment, so later
 * additions to a line that became RIGHT go to the right part.
 */
package com.ralbevio.cm5.base.print;

import com.ralbevio.cm5.base.print.enums.Align;
import com.ralbevio.cm5.base.print.enums.Bold;
import com.ralbevio.cm5.base.print.enums.Italic;
import com.ralbevio.cm5.base.print.enums.LineType;
import com.ralbevio.cm5.base.print.enums.TextSize;
import com.ralbevio.cm5.base.print.enums.Underline;

public class PrinterTextLine extends PrinterLine {

  /**
   * Both parts start as empty strings rather than null, so concatenation works at once and isEmpty
   * and getCursorPosition see length zero.
   */
  private String mLeftLine = "", mRightLine = "";
  private Italic mItalic = Italic.NoItalic;
  private Bold mBold = Bold.NoBold;
  private Underline mUnderline = Underline.NoUnderline;
  private TextSize mTextSize = TextSize.Regular;

  public PrinterTextLine() {
    super(LineType.Text, Align.LEFT);
  }

  public PrinterTextLine(final Align align, final Bold bold, final Italic italic, final Underline underline, final TextSize size) {
    super(LineType.Text, align);
    mBold = bold;
    mItalic = italic;
    mUnderline = underline;
    mTextSize = size;
  }

  public PrinterTextLine addString(final String string) {
    switch (mAlign) {
      case LEFT:
      case CENTER:
        mLeftLine += string;
        break;
      case RIGHT:
        mRightLine += string;
        break;
    }

    return this;
  }

  public Bold getBold() {
    return mBold;
  }

  /**
   * Returns the length of the part that the current alignment writes to. For example, after
   * addString("AB") on a RIGHT line this is 2. The final return 0 is reached only when mAlign
   * matches none of the three cases.
   */
  public int getCursorPosition() {
    switch (mAlign) {
      case LEFT:
      case CENTER:
        return mLeftLine.length();
      case RIGHT:
        return mRightLine.length();
    }

    return 0;
  }

  public Italic getItalic() {
    return mItalic;
  }

  public String getLeftLine() {
    return mLeftLine;
  }

  public String getRightLine() {
    return mRightLine;
  }


  public TextSize getTextSize() {
    return mTextSize;
  }

  public Underline getUnderline() {
    return mUnderline;
  }

  public boolean isEmpty() {
    return (mLeftLine == null || mLeftLine.length() == 0) && (mRightLine == null || mRightLine.length() == 0);
  }

  public void setBold(final Bold bold) {
    mBold = bold;
  }

  public void setItalic(final Italic italic) {
    mItalic = italic;
  }

  /**
   * Only a line that is still LEFT changes; a RIGHT or CENTER line ignores further calls, and a
   * null argument is also ignored. Text already added stays in the part it was written to.
   */
  public void setLastAlign(final Align align) {
    if (align == null) {
      return;
    }
    if (mAlign == Align.LEFT) {
      mAlign = align;
    }
  }

  public void setTextSize(final TextSize textSize) {
    mTextSize = textSize;
  }

  public void setUnderline(final Underline underline) {
    mUnderline = underline;
  }
}
