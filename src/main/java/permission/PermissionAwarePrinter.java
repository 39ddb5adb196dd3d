package permission;

import android.app.PendingIntent;

/**
 * A printer that needs the user's leave before it can be opened (USB).
 */
public interface PermissionAwarePrinter {

  /**
   * True when the printer may be opened now. Without leave, a non-null request is sent to the
   * system to ask the user; it fires once the user has answered.
   */
  boolean hasPermission(PendingIntent request);
}
