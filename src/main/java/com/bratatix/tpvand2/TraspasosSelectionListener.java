/*
 * Handles a selection made on the account-transfer screen and fills either the source or the
 * target side of traspasos_cuentas, chosen by the source flag. When the selection is "NUEVA", it
 * looks up the zone's name, type and tariff and the table's name by id. It stores them with
 * account 0 and an empty account name, then refreshes the headers. An empty selection does
 * nothing. Otherwise the selection is parsed as an account number: choosing the same account on
 * both sides resets the target to the source's location, and a different account is loaded with
 * its lines before both lists are refreshed.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;

class TraspasosSelectionListener implements ResultCallback2 {
    final traspasos_cuentas owner;

    @Override
    public void onResult(String selection, boolean source, int zoneId, int tableId)
    {
        if(AppUtils.nullToEmpty(selection).equals("NUEVA"))
        {
            // If no zone row matches or reading it throws, the exception is swallowed and these
            // defaults stay: empty name, type 0, tariff 0.
            int zoneTariff = 0;
            int zoneType = 0;
            String zoneName = "";
            ResultSet resultset = pendientes.db.query("select nombre, tipo, tarifa from zonas where id=" + zoneId);
            try
            {
                if(resultset.next())
                {
                    zoneName = AppUtils.nullToEmpty(resultset.getString("nombre"));
                    zoneType = resultset.getInt("tipo");
                    zoneTariff = resultset.getInt("tarifa");
                }
                resultset.close();
            }
            catch(java.lang.Exception exception) { }
            resultset = pendientes.db.query("select nombre from mesas where id=" + tableId);
            // A missing table row, or a failed read, likewise leaves the table name empty.
            String tableName = "";
            try
            {
                if(resultset.next())
                    tableName = AppUtils.nullToEmpty(resultset.getString("nombre"));
                else
                    tableName = "";
                resultset.close();
            }
            catch(java.lang.Exception exception1) { }
            // A new account is stored as account 0 with an empty account name, keeping the
            // location just looked up.
            if(source)
            {
                owner.origenCuenta.value = 0;
                owner.zonaNombreOrigen.value = zoneName;
                owner.tipoZonaOrigen.value = zoneType;
                // The source side keeps its zone id in salaOrigen, while the target side uses
                // zonaIdDestino.
                owner.salaOrigen.value = zoneId;
                owner.mesaNombreOrigen.value = tableName;
                owner.cuentaNombreOrigen.value = "";
                owner.mesaIdOrigen.value = tableId;
                owner.tarifaOrigen.value = zoneTariff;
            } else
            {
                owner.cuentaDestino.value = 0;
                owner.zonaNombreDestino.value = zoneName;
                owner.tipoZonaDestino.value = zoneType;
                owner.zonaIdDestino.value = zoneId;
                owner.mesaNombreDestino.value = tableName;
                owner.cuentaNombreDestino.value = "";
                owner.mesaIdDestino.value = tableId;
                owner.tarifaDestino.value = zoneTariff;
            }
            owner.actualizarCabeceras();
            return;
        }
        if(AppUtils.nullToEmpty(selection).equals(""))
            return;
        // These references point at the fields of whichever side was picked, so the shared code
        // below fills that side in place.
        ArrayList lines;
        IntHolder accountRef;
        StringHolder zoneNameRef;
        StringHolder tableNameRef;
        StringHolder descriptionRef;
        IntHolder zoneTypeRef;
        IntHolder tableIdRef;
        IntHolder zoneIdRef;
        IntHolder tariffRef;
        if(source)
        {
            lines = owner.lineasOrigen;
            accountRef = owner.origenCuenta;
            // The parsed account is stored before the comparison below, so the comparison sees the
            // new value.
            accountRef.value = AppUtils.toInt(selection);
            zoneNameRef = owner.zonaNombreOrigen;
            tableNameRef = owner.mesaNombreOrigen;
            descriptionRef = owner.cuentaNombreOrigen;
            zoneTypeRef = owner.tipoZonaOrigen;
            tableIdRef = owner.mesaIdOrigen;
            zoneIdRef = owner.salaOrigen;
            tariffRef = owner.tarifaOrigen;
        } else
        {
            lines = owner.lineasDestino;
            accountRef = owner.cuentaDestino;
            accountRef.value = AppUtils.toInt(selection);
            zoneNameRef = owner.zonaNombreDestino;
            tableNameRef = owner.mesaNombreDestino;
            descriptionRef = owner.cuentaNombreDestino;
            zoneTypeRef = owner.tipoZonaDestino;
            tableIdRef = owner.mesaIdDestino;
            zoneIdRef = owner.zonaIdDestino;
            tariffRef = owner.tarifaDestino;
        }
        // Same account on both sides: the target takes the source's location and is cleared
        if(owner.origenCuenta.value == owner.cuentaDestino.value)
        {
            // Example: picking account 12 as the target while the source is already 12 copies the
            // source's zone, table, account name and tariff to the target and sets the target
            // account to 0. The same happens when the source is picked to match the target.
            owner.zonaIdDestino.value = owner.salaOrigen.value;
            owner.zonaNombreDestino.value = owner.zonaNombreOrigen.value;
            owner.cuentaNombreDestino.value = owner.cuentaNombreOrigen.value;
            owner.mesaNombreDestino.value = owner.mesaNombreOrigen.value;
            owner.mesaIdDestino.value = owner.mesaIdOrigen.value;
            owner.tarifaDestino.value = owner.tarifaOrigen.value;
            owner.cuentaDestino.value = 0;
            owner.actualizarCabeceras();
            return;
        } else
        {
            // cargarCuenta fills the picked side's fields through the holders, then
            // cargarLineasCuenta loads that account's lines into the side's list; both list
            // adapters are refreshed afterwards.
            owner.cargarCuenta(source, accountRef, zoneNameRef, tableNameRef, descriptionRef, zoneTypeRef, tableIdRef, zoneIdRef, tariffRef);
            owner.cargarLineasCuenta(lines, accountRef, source);
            ((BaseAdapter)owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
            ((BaseAdapter)owner.listCuentaDestino.getAdapter()).notifyDataSetChanged();
            return;
        }
    }

    TraspasosSelectionListener(traspasos_cuentas traspasosCuentas)
    {
        owner = traspasosCuentas;
    }
}
