/*
 * Finishes a host-update task that registers this terminal with the web reports server, then
 * records the outcome locally. The constructor passes the connection details to DbHostUpdateTask
 * and keeps the config screen and a progress dialog. onPostExecute closes that dialog and reports
 * the inherited error if one is set. Otherwise it saves the web report parameters and tells the
 * user whether the server could reach this terminal's database.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.ProgressDialog;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import app.sync.DbHostUpdateTask;

import java.sql.SQLException;

// Task that reports this terminal to the web reports server;
// on success it stores the web report settings
class ConfigWebReportTask extends DbHostUpdateTask {

	final ProgressDialog progressDialog;
	
	@Override 
	protected void onPostExecute(Void result) {
		
		// The base class finishes its own post-execute handling before this method reads error and
		// connectionError.
		super.onPostExecute(result);
		
		// Close the temporary progress dialog
		ProgressDialogs.dismissDialog(progressDialog);
		
		if (error != null) {
			
			Dialogs.showError("Error al actualizar datos de informes web. \n\nCompruebe que el usuario y la contraseña son correctos y intentelo de nuevo. Si persiste contacte con su soporte tecnico.\n\n" + error.toString());
			
		}
		else {

			config.checkRoundTotal.setChecked(true);
			
			// save the user and password to the config database
			try {
				
				// make the web report ip editable
				ParameterValue ipParam = AppParamDefinitions.webReportIp;
				// The IP parameter is marked editable and saved without changing its value.
				ipParam.setEditable(true);
				
				ipParam.save();
				config.checkRoundTotal.setChecked(true);
				
				// User and password are read from the config screen's webUserText and
				// webPasswordText fields before each parameter is saved.
				ParameterValue userParam = AppParamDefinitions.webReportUser;
				userParam.setValueFromText( config.webUserText );
				userParam.save();
				
				ParameterValue passwordParam = AppParamDefinitions.webReportPassword;
				passwordParam.setValueFromText( config.webPasswordText );
				passwordParam.save();

			} catch (SQLException e) {
				// A failed save is only reported here, so the success or warning message below is
				// still shown.
				Dialogs.showError("No se pudo guardar la configuración", e);
			}
			
			// show info
			if ( this.connectionError != null ) {
	
				// A set connectionError means the server took the registration but could not open
				// a connection back to this terminal's database.
				Dialogs.showWarning("Se ha informado al servidor de Informes Web de los datos del equipo, pero el servidor no puede conectarse a la base de datos de esta maquina. Compruebe que los puertos estan abiertos, y/o reinicie el router y el TPV. Si persiste contacte con su soporte tecnico.\n\nEl servidor de Informes Web ha informado del siguiente error al intentar conectar a este TPV: \n\n" + this.connectionError); 
				
			}
			else {
				
				Dialogs.showInfo("Este TPV ha sido conectado con éxito con Informes Web.");
				
			}
			
		}
		
	}
	
	ConfigWebReportTask(config config , String companyName, String serverIp, String user, String password, String databaseName, String dbUsername, String serialCode , ProgressDialog progressDialog) {
		
		super(companyName, serverIp, user, password, databaseName, dbUsername, serialCode);
		
		this.config = config;
		this.progressDialog = progressDialog;
		
		
	}
	
	final config config;
}
