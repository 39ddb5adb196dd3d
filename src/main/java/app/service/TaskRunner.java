/*
 * Static pass-throughs to Dialogs; runOrElse and runLater both call Dialogs.confirm, with three
 * and two arguments respectively.
 */
package app.service;

import app.ui2.Dialogs;

public class TaskRunner {

	public static void runOrElse(String job, Runnable supplier, Runnable action) {
		Dialogs.confirm(job, supplier, action);
	}

	public static void showMessage(String s) {
		Dialogs.showMessage(s);
	}

	public static void runLater(String job, Runnable task) {
		Dialogs.confirm(job, task);
	}

}
