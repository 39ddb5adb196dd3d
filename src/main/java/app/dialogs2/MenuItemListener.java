/*
 * Receives a picked OptionsMenuDialog entry wrapped as an Android MenuItem.
 */
package app.dialogs2;

import android.view.MenuItem;

public interface MenuItemListener {
	public boolean onMenuItemSelected(MenuItem item);
}
