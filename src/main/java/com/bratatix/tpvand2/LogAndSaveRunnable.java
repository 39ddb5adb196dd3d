package com.bratatix.tpvand2;

import app.ui2.Logger2;

class LogAndSaveRunnable implements Runnable {
	final String message;

	@Override
	public void run() {
		// The message goes to Logger2 first, then to Database.logMessage.
		Logger2.log(message);
		Database.logMessage(message);
	}

	LogAndSaveRunnable(String message) {
		this.message = message;
	}
}
