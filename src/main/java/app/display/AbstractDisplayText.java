/*
 * Keeps the last text shown and passes a new value to showText only when it differs (two nulls
 * count as equal) or force is set.
 */
package app.display;

import org.apache.commons.lang3.ObjectUtils;

public abstract class AbstractDisplayText implements DisplayInfo {
	String text = null;

	public void updateText(String newText, boolean force) {
		if (force || !ObjectUtils.equals(newText, text)) {
			text = newText;
			showText(newText);
		}
	}

	public void setText(String newText) {
		updateText(newText, false);
	}

	public abstract void showText(String text);
}
