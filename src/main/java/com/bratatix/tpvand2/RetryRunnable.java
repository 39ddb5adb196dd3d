/*
 * Runnable that performs one template print through AppUtils.printTemplateSync2 with its captured
 * arguments and reports the outcome. A null result counts as success; any other result or an
 * exception counts as an error. Unless silent, errors are shown through showPrinterStatus and the
 * callback gets the error flag. When retryFailedPrints is enabled, a failed print is queued again
 * after 30 seconds.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import java.net.Socket;
import java.sql.ResultSet;
import java.util.Map;

import ui.UiThread;

class RetryRunnable implements Runnable {
  final int numero;
  final int tipo;
  final String sql;
  final Map params;
  final boolean conBd;
  final boolean conTrans;
  final boolean conPrint;
  final ResultSet rs;
  final Socket socket;
  /**
   * When true, error logging, the printer status display and the callback are all skipped.
   */
  final boolean silent;
  final PrintParams callback;

  RetryRunnable(int numero, int tipo, String sql, Map params, boolean conBd, boolean conTrans, boolean conPrint, ResultSet rs, Socket socket, boolean silent, PrintParams callback) {
    this.numero = numero;
    this.tipo = tipo;
    this.sql = sql;
    this.params = params;
    this.conBd = conBd;
    this.conTrans = conTrans;
    this.conPrint = conPrint;
    this.rs = rs;
    this.socket = socket;
    this.silent = silent;
    this.callback = callback;
  }

  @Override
  public void run() {
    String result;
    // Starts as an error so that an exception leaves it set; only a null result clears it.
    boolean hasError = true;

    try {
      result = AppUtils.printTemplateSync2(this.numero, this.tipo, this.sql, this.params, this.conBd, this.conTrans, this.conPrint, this.rs, this.socket);
      if (result == null) {
        hasError = false;
      }
    } catch (Exception e) {
      if (!this.silent) {
        AppUtils.logError("PRINT-1", e);
      }

      // The exception text becomes the status message passed to showPrinterStatus.
      result = e.toString();
    }

    if (!this.silent) {
      if (hasError) {
        AppUtils.showPrinterStatus(this.tipo, result);
      }

      if (this.callback != null) {
        this.callback.onResult(hasError);
      }
    }

    // The retry check runs even when silent, so silent prints are also retried while the parameter
    // is enabled.
    if (hasError && AppParamDefinitions.retryFailedPrints.isEnabled()) {
      AppUtils.logTemplate("(" + this.numero + ") Reintentando en 30 segundos", false);
      // Fields are copied into locals for the delayed lambda, which then calls the static retry
      // without referring to this runnable.
      int retryNumero = this.numero;
      int retryTipo = this.tipo;
      String retrySql = this.sql;
      Map retryParams = this.params;
      boolean retryConBd = this.conBd;
      boolean retryConTrans = this.conTrans;
      boolean retryConPrint = this.conPrint;
      ResultSet retryRs = this.rs;
      Socket retrySocket = this.socket;
      UiThread.postDelayed(30_000L, () -> {
        retry(retryNumero, retryTipo, retrySql, retryParams, retryConBd, retryConTrans, retryConPrint, retryRs, retrySocket);
      });
    }

  }

  private static void retry(int numero, int tipo, String sql, Map params, boolean conBd, boolean conTrans, boolean conPrint, ResultSet rs, Socket socket) {
    // The retry goes back through the print queue with true and no callback, so its outcome
    // reaches no caller.
    AppUtils.queuePrintTemplate(numero, tipo, sql, params, conBd, conTrans, conPrint, rs, socket, true, null);
  }
}
