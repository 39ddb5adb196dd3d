/*
 * Receives the MenuEntry picked in an OptionsMenuDialog, without wrapping.
 */
package app.dialogs2;

public interface OptionListener {
	public void onOptionSelected(MenuEntry option);
}
