/*
 * Rewrites MySQL's grant tables directly for one host pattern. The two accounts' rows in
 * mysql.user and mysql.proxies_priv are deleted, inserted again, patched by separate UPDATEs, and
 * then loaded by FLUSH PRIVILEGES. The host arrives already quoted from GrantRemoteAccessListener.
 * The first exception stops the sequence at that statement and is shown through
 * outer.owner.mostrarDialogo, and the progress dialog is dismissed either way.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.Database;

class GrantMysqlUsersTask implements Runnable {
    final GrantRemoteAccessListener outer;
    final String host;
    final ProgressDialog progressDialog;

    // Recreates the root and config_tpv MySQL accounts for the given (already quoted) host
    @Override
    public void run() {
        try {
        	// host already carries the quotes from SqlUtils.quoteString, so it is appended as is.
        	// The same filter, ending in a semicolon, is reused by the DELETEs and UPDATEs below.
        	String whereHost = " `User` IN ('root', 'config_tpv') AND `Host` = "+host+";";
            // Deleting first keeps the INSERTs below from colliding with existing (Host, User)
            // rows, so the task can be run again for the same host.
            Database.executeDelete("DELETE FROM `mysql`.`user` WHERE"+whereHost);
            Database.executeDelete("DELETE FROM `mysql`.`proxies_priv` WHERE"+whereHost);           	            
            // The values follow the column list in order: Host, User, the hashed password, 'Y' for
            // the privilege columns, empty SSL fields, and 0 for the four limits, which MySQL
            // treats as unlimited.
            Database.executeUpdate("INSERT INTO `mysql`.`user` (`Host`, `User`, `Password`, `Select_priv`, `Insert_priv`, `Update_priv`, `Delete_priv`, `Create_priv`, `Drop_priv`, `Reload_priv`, `Shutdown_priv`, `Process_priv`, `File_priv`, `Grant_priv`, `References_priv`, `Index_priv`, `Alter_priv`, `Show_db_priv`, `Super_priv`, `Create_tmp_table_priv`, `Lock_tables_priv`, `Execute_priv`, `Repl_slave_priv`, `Repl_client_priv`, `Create_view_priv`, `Show_view_priv`, `Create_routine_priv`, `Alter_routine_priv`, `Create_user_priv`, `ssl_type`, `ssl_cipher`, `x509_issuer`, `x509_subject`, `max_questions`, `max_updates`, `max_connections`, `max_user_connections`) VALUES ("+host+", 'root', PASSWORD('<ROOT_PASSWORD>'), 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', '', '', '', '', 0, 0, 0, 0);");         	
        	Database.executeUpdate("INSERT INTO `mysql`.`user` (`Host`, `User`, `Password`, `Select_priv`, `Insert_priv`, `Update_priv`, `Delete_priv`, `Create_priv`, `Drop_priv`, `Reload_priv`, `Shutdown_priv`, `Process_priv`, `File_priv`, `Grant_priv`, `References_priv`, `Index_priv`, `Alter_priv`, `Show_db_priv`, `Super_priv`, `Create_tmp_table_priv`, `Lock_tables_priv`, `Execute_priv`, `Repl_slave_priv`, `Repl_client_priv`, `Create_view_priv`, `Show_view_priv`, `Create_routine_priv`, `Alter_routine_priv`, `Create_user_priv`, `ssl_type`, `ssl_cipher`, `x509_issuer`, `x509_subject`, `max_questions`, `max_updates`, `max_connections`, `max_user_connections`) VALUES ("+host+", 'config_tpv', PASSWORD('<CONFIG_TPV_PASSWORD>'), 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', '', '', '', '', 0, 0, 0, 0);");
        	// Each of these columns is set by its own statement. If the server rejects one of
        	// them, the exception skips every later statement, including the proxies_priv inserts
        	// and FLUSH PRIVILEGES.
        	Database.executeUpdate("UPDATE `mysql`.`user` SET `Event_priv` = 'Y' WHERE"+whereHost);
        	Database.executeUpdate("UPDATE `mysql`.`user` SET `Trigger_priv` = 'Y' WHERE"+whereHost);
        	Database.executeUpdate("UPDATE `mysql`.`user` SET `Create_tablespace_priv` = 'Y' WHERE"+whereHost);
        	Database.executeUpdate("UPDATE `mysql`.`user` SET `authentication_string` = 'Y' WHERE"+whereHost);
        	Database.executeUpdate("UPDATE `mysql`.`user` SET `password_expired` = 'N' WHERE"+whereHost);
        	Database.executeUpdate("UPDATE `mysql`.`user` SET `is_role` = 'N' WHERE `User` IN ('root', 'config_tpv') AND `Host` = "+host+";");    
        	Database.executeUpdate("INSERT INTO `mysql`.`proxies_priv` (`Host`, `User`, `Proxied_host`, `Proxied_user`, `With_grant`, `Grantor`, `Timestamp`) VALUES ("+host+", 'root', '', '', 1, '', CURRENT_TIMESTAMP);");
        	Database.executeUpdate("INSERT INTO `mysql`.`proxies_priv` (`Host`, `User`, `Proxied_host`, `Proxied_user`, `With_grant`, `Grantor`, `Timestamp`) VALUES ("+host+", 'config_tpv', '', '', 1, '', CURRENT_TIMESTAMP);");
        	// The server reloads the grant tables here, because rows written with plain INSERT or
        	// UPDATE do not take effect until then.
        	Database.executeUpdate("FLUSH PRIVILEGES");
            
        } catch (Exception exception) {
            outer.owner.mostrarDialogo("Error", exception.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }
    GrantMysqlUsersTask(GrantRemoteAccessListener i,String host, ProgressDialog progressDialog){
        super();
        outer = i;
        this.host = host;
        this.progressDialog = progressDialog;
    }
}
