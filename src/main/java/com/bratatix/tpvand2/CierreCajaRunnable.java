package com.bratatix.tpvand2;

import app.ui2.Logger2;

/**
 * Writes the same message to Logger2 first, then through Database.logMessage.
 */
class CierreCajaRunnable implements Runnable { final String message; final v5_cierrecaja cierreCaja; CierreCajaRunnable(v5_cierrecaja cierreCaja, String message) { this.cierreCaja = cierreCaja; this.message = message; } @Override public void run() { Logger2.log(this.message); Database.logMessage(this.message); } }
