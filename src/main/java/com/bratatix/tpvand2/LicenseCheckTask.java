/*
 * Background task that asks the server, through pendientes.db.requestConfig, for this device's
 * configuration and checks the local activation key against the licence count in the reply.
 * doInBackground parses the comma-separated reply and records the outcome in static pendientes
 * fields. It also saves the returned flags and a timestamp in the config table and in static
 * Database fields. onPreExecute and onPostExecute bracket the run with a non-cancelable progress
 * dialog and the owner's checkingLicense flag. onPostExecute calls afterLicenseCheck only when no
 * warning was set; otherwise it shows the warning.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.ui2.AppStrings;
import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import app.trazas.UpdateManager;
import app.sync.service.SyncState;

class LicenseCheckTask extends AsyncTask<String, Void, String> {
    /**
     * When non-null, the warning is shown through Dialogs.showWarning with this runnable; while
     * null, a plain AppUtils message is shown instead.
     */
    private Runnable callback;

    @Override
    protected String doInBackground(String... params) {
        try {
            // The machine id and device id are joined with '#' and sent along with the stored
            // activation key; any failure, including a reply too short for the index below, ends
            // in the catch block.
            String resultado = pendientes.db.requestConfig(Tpvand2Application.getMachineId() + "#"
                    + DeviceId.getDeviceId(), AppParamDefinitions.activationKey.getValue());

            String licensesKey = "2222";
            String[] salida = resultado.split(",");

            int num_licencias = 0;
            // The licence count comes from the second-to-last field, so a reply ending
            // "VERSION=1500,X" gives 1500; without that marker the count stays 0.
            if (salida[salida.length - 2].contains("VERSION")) {
                num_licencias = Integer.parseInt(salida[salida.length - 2].replace("VERSION=", ""));
            }

            // Status fields are cleared first so that a warning left by an earlier run does not
            // survive this one.
            pendientes.connectionStatus = "";
            pendientes.licenseWarning = "";
            pendientes.licenseError = false;

            // La activación 2222 sólo es válida si el servidor informa VERSION >= 1000, y viceversa
            if (AppParamDefinitions.activationKey.getValue().equals(licensesKey) && num_licencias < 1000) {
                // Each rejection returns early, so none of the config updates below run and
                // licenseChecked is left unchanged.
                pendientes.licenseWarning = "SIN LICENCIAS DE PDA EN TPV SERVIDOR";
                pendientes.licenseError = true;
                return "Incorrecta";
            }

            if (!AppParamDefinitions.activationKey.getValue().equals(licensesKey) && num_licencias >= 1000) {
                pendientes.licenseWarning = "USAR ACTIVACI\u00D3N 2222 PARA TRABAJAR CON LICENCIAS EN TPV SERVIDOR";
                pendientes.licenseError = true;
                return "Incorrecta";
            }

            if (AppParamDefinitions.activationKey.getValue().equals(licensesKey) && resultado.contains("SUPERADO=S")) {
                pendientes.licenseWarning = "N\u00BA DE LICENCIAS PDA SUPERADAS";
                pendientes.licenseError = true;
                return "Superado";
            }

            // actualizar propiedad customizada
            String PermitidoSinConexion = (resultado.contains("SCX=S") ? "1" : "0");
            // The database is opened and the column rewritten only when the reply's SCX flag
            // differs from the cached value; the cache is updated after the write.
            if (!PermitidoSinConexion.equals(Database.requestStart)) {
                pendientes.db.openDatabase();
                pendientes.db.execSqliteChecked("UPDATE config SET PERMITIDO_SIN_CONEXION = " + PermitidoSinConexion);
                Database.requestStart = PermitidoSinConexion;
            }

            // actualizar propiedad customizada
            boolean licenciaFidelizacion = resultado.contains("LFID=S");
            // The LFID flag follows the same compare-then-write pattern, with
            // Database.currentUserId as its cached "1"/"0" value; it is also mirrored into
            // pendientes.loyaltyLicensed.
            if (!Database.currentUserId.equals(licenciaFidelizacion ? "1" : "0")) {
                pendientes.db.openDatabase();
                pendientes.db.execSqliteChecked("UPDATE config SET LICENCIA_FIDELIZACION_ACTIVADA_EN_TPV = " + (licenciaFidelizacion ? "1" : "0"));
                Database.currentUserId = (licenciaFidelizacion ? "1" : "0");
                pendientes.loyaltyLicensed = licenciaFidelizacion;
            }

            String newVersionInfo;
            for (int i = 0; i < salida.length; i++) {
                if (salida[i].startsWith("APP_VER=")) {
                    newVersionInfo = salida[i].substring(8);
                    // se compara con la versión de la app, sin usar el resultado
                    newVersionInfo.equals(("VERSION: " + AppStrings.get(R.string.version)).trim().replaceAll(",", "_"));
                }
            }

            // almacenar el momento de la última vez que se ha renovado la configuración del PDA.
            Database.lastConfigMillis = "" + System.currentTimeMillis();
            // The timestamp is written on every run that reaches this point, whether or not either
            // flag changed.
            pendientes.db.openDatabase();
            pendientes.db.execSqliteChecked("UPDATE config SET FECHA_ULTIMO_CONFIGURA_MS = '" + Database.lastConfigMillis + "'");

            // Once licenseChecked is set, later runs skip this step; the first run that gets this
            // far unblocks a sync service in BLOCKED_BY_LICENSING.
            if (!owner.licenseChecked) {
                owner.licenseChecked = true;
                if (pendientes.syncService != null) {
                    if (pendientes.syncService.getState() == SyncState.BLOCKED_BY_LICENSING) {
                        pendientes.syncService.unblock();
                    }
                }
            }

            return "Executed";
        } catch (Exception e) {
            // Any exception from the request, the parsing or the SQL is reported as an
            // unresponsive server and returns "Error".
            AppUtils.logError("COMP4665-1", e);
            pendientes.connectionStatus = "EL TPV SERVIDOR DE PDAs / COMANDEROS NO RESPONDE (B)";
            pendientes.licenseWarning = "EL TPV SERVIDOR DE PDAs / COMANDEROS NO RESPONDE (B)";
            pendientes.licenseError = true;
            return "Error";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The outcome is decided only by licenseWarning, not by the result string, so the error
        // path also shows its warning.
        if (pendientes.licenseWarning.equals("")) {
            owner.afterLicenseCheck(false);
        } else {
            if (this.callback != null) {
                Dialogs.showWarning(pendientes.licenseWarning, this.callback);
            } else {
                AppUtils.showMessage("AVISO", pendientes.licenseWarning);
            }
        }
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }

        owner.checkingLicense = false;

        // Within this class, licenseChecked is set only on a run that passes every check, so
        // rejected or failed runs never reach the version check.
        if (owner.licenseChecked) {
            if (AppFlags.autoUpdateCheck) {
                UpdateManager.checkPdaVersion(owner, true);
            }
        }
    }

    @Override
    protected void onProgressUpdate(final Void... values) {
    }

    @Override
    protected void onPreExecute() {
        owner.checkingLicense = true;
        // A new dialog replaces the owner's earlier reference on each run; because it cannot be
        // cancelled, the user waits until onPostExecute dismisses it.
        owner.progressDialog = new ProgressDialog(owner);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setMessage("Comprobando Conexi\u00F3n...");
        owner.progressDialog.show();
    }

    final pendientes owner;

    LicenseCheckTask(pendientes activity) {
        super();
        this.owner = activity;
    }
}
