package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;

class TraspasosSelectionListener implements ResultCallback2 {
    final traspasos_cuentas owner;

    /**
     * Sets one side of the transfer: source when source is true, target otherwise.
     */
    @Override
    public void onResult(String selection, boolean source, int zoneId, int tableId)
    {
        // NUEVA means a new account at the chosen table. The account stays 0, and the side takes
        // its zone and table names, type and tariff from the database.
        if(AppUtils.nullToEmpty(selection).equals("NUEVA"))
        {
            int zoneTariff = 0;
            int zoneType = 0;
            String zoneName = "";
            ResultSet resultset = pendientes.db.query("select nombre, tipo, tarifa from zonas where id=" + zoneId);
            // Without a zone row, or when the query throws, the name stays empty and type and
            // tariff stay 0.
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
            if(source)
            {
                owner.sourceAccount.value = 0;
                owner.sourceZoneName.value = zoneName;
                owner.sourceZoneType.value = zoneType;
                owner.sourceZoneId.value = zoneId;
                owner.sourceTableName.value = tableName;
                owner.sourceDescription.value = "";
                owner.sourceTableId.value = tableId;
                owner.sourceTariff.value = zoneTariff;
            } else
            {
                owner.targetAccount.value = 0;
                owner.targetZoneName.value = zoneName;
                owner.targetZoneType.value = zoneType;
                owner.targetZoneId.value = zoneId;
                owner.targetTableName.value = tableName;
                owner.targetDescription.value = "";
                owner.targetTableId.value = tableId;
                owner.targetTariff.value = zoneTariff;
            }
            owner.refreshView();
            return;
        }
        // An empty selection changes nothing.
        if(AppUtils.nullToEmpty(selection).equals(""))
            return;
        ArrayList lines;
        IntRef accountRef;
        StringRef zoneNameRef;
        StringRef tableNameRef;
        StringRef descriptionRef;
        IntRef zoneTypeRef;
        IntRef tableIdRef;
        IntRef zoneIdRef;
        IntRef tariffRef;
        // The references are picked per side, so loadAccount and loadLines below fill only the
        // chosen half. The selection is parsed as the account number.
        if(source)
        {
            lines = owner.sourceLines;
            accountRef = owner.sourceAccount;
            accountRef.value = AppUtils.toInt(selection);
            zoneNameRef = owner.sourceZoneName;
            tableNameRef = owner.sourceTableName;
            descriptionRef = owner.sourceDescription;
            zoneTypeRef = owner.sourceZoneType;
            tableIdRef = owner.sourceTableId;
            zoneIdRef = owner.sourceZoneId;
            tariffRef = owner.sourceTariff;
        } else
        {
            lines = owner.targetLines;
            accountRef = owner.targetAccount;
            accountRef.value = AppUtils.toInt(selection);
            zoneNameRef = owner.targetZoneName;
            tableNameRef = owner.targetTableName;
            descriptionRef = owner.targetDescription;
            zoneTypeRef = owner.targetZoneType;
            tableIdRef = owner.targetTableId;
            zoneIdRef = owner.targetZoneId;
            tariffRef = owner.targetTariff;
        }
        // Same account on both sides: the target takes the source's location and is cleared
        if(owner.sourceAccount.value == owner.targetAccount.value)
        {
            owner.targetZoneId.value = owner.sourceZoneId.value;
            owner.targetZoneName.value = owner.sourceZoneName.value;
            owner.targetDescription.value = owner.sourceDescription.value;
            owner.targetTableName.value = owner.sourceTableName.value;
            owner.targetTableId.value = owner.sourceTableId.value;
            owner.targetTariff.value = owner.sourceTariff.value;
            owner.targetAccount.value = 0;
            owner.refreshView();
            return;
        } else
        {
            // Only the chosen side is reloaded, but both lists are notified so each redraws
            // against the other.
            owner.loadAccount(source, accountRef, zoneNameRef, tableNameRef, descriptionRef, zoneTypeRef, tableIdRef, zoneIdRef, tariffRef);
            owner.loadLines(lines, accountRef, source);
            ((BaseAdapter)owner.sourceList.getAdapter()).notifyDataSetChanged();
            ((BaseAdapter)owner.targetList.getAdapter()).notifyDataSetChanged();
            return;
        }
    }

    TraspasosSelectionListener(traspasos_cuentas traspasosCuentas)
    {
        owner = traspasosCuentas;
    }
}
