/*
 * Callback with two outcomes: onAccept for confirmation, onCancel for dismissal.
 */
package com.bratatix.tpvand2;

interface ActionCallback2 {
	void onAccept();

	void onCancel();
}
