/*
 * Receives Bluetooth discovery broadcasts for a DeviceListActivity. Each found device that is not
 * already bonded is appended to the activity's newDevicesAdapter as name, newline, address. When
 * discovery finishes, the progress indicator is hidden, the title is reset and a placeholder row
 * is added if the list is still empty.
 */
package com.bratatix.tpvand2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothDiscoveryReceiver extends BroadcastReceiver {

	final DeviceListActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		 String action = intent.getAction();
         
         if (BluetoothDevice.ACTION_FOUND.equals(action)) {  
             // El dispositivo ha sido encontrado  
             BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  
             // Si ya está emparejado, lo ignoro  
             if (device.getBondState() != BluetoothDevice.BOND_BONDED)  
                 activity.newDevicesAdapter.add(device.getName() + "\n"+device.getAddress());  
         }  
         // La búsqueda ha terminado, cambio el título  
         else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {  
             activity.setProgressBarIndeterminateVisibility(false);  
             activity.setTitle("SELECCIONE DISPOSITIVO");  
             // The placeholder row is added only when no unbonded device arrived during the
             // search, so the list never ends up blank.
             if (activity.newDevicesAdapter.getCount() == 0) {  
                 String ninguno = "NINGUN DISPOSITIVO ENCONTRADO";  
                 activity.newDevicesAdapter.add(ninguno);  

             }
         }
	}

	BluetoothDiscoveryReceiver(DeviceListActivity activity) {
		super();
		this.activity = activity;
	}

}
