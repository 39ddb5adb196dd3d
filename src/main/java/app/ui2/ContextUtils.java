package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.display.DisplayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the activity behind a context (unwrapping ContextWrappers) is finishing or destroyed;
 * the two rows of a customer display.
 */
public class ContextUtils {

  public static boolean isDestroyed(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity) {
      Activity a = (Activity) context;
      return a.isFinishing() || a.isDestroyed();
    }
    return false;
  }

  /**
   * The two rows that a two-line display shows for a text: the text's own lines, or, for one long
   * line, its overflow on the second row; each row is cut to the display's column width.
   */
  public static List<String> splitPair(DisplayInfo display, String text) {
    String first = text == null ? "" : text;
    String second = "";
    int newline = first.indexOf('\n');
    if (newline != -1) {
      second = first.substring(newline + 1);
      first = first.substring(0, newline);
    } else if (first.length() > display.getColumnWidth(0)) {
      second = first.substring(display.getColumnWidth(0));
      first = first.substring(0, display.getColumnWidth(0));
    }
    List<String> rows = new ArrayList<String>();
    rows.add(first.length() > display.getColumnWidth(0) ? first.substring(0, display.getColumnWidth(0)) : first);
    rows.add(second.length() > display.getColumnWidth(1) ? second.substring(0, display.getColumnWidth(1)) : second);
    return rows;
  }
}
