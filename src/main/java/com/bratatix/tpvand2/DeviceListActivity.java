/*
 * Builds a Bluetooth device picker in code: a paired list, a discovered list and a scan button.
 * Paired devices are loaded once in onCreate. Discovered ones arrive through a
 * BluetoothDiscoveryReceiver registered for the found-device and discovery-finished broadcasts,
 * and a search starts through scanDevices. Both lists send item clicks to DeviceSelectListener.
 * onDestroy stops discovery and unregisters the receiver.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lista de dispositivos Bluetooth: los emparejados y, tras pulsar "BUSCAR", los encontrados.
 * Al elegir uno devuelve su dirección MAC en EXTRA_DEVICE_ADDRESS (RESULT_OK).
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	BluetoothAdapter adapter;
	ArrayAdapter<String> newDevicesAdapter;
	private BluetoothDiscoveryReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The result starts as cancelled, so leaving without a choice returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		newDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView pairedTitle = new TextView(this);
		pairedTitle.setText("DISPOSITIVOS EMPAREJADOS");
		layout.addView(pairedTitle);
		ListView pairedList = new ListView(this);
		pairedList.setAdapter(pairedDevicesAdapter);
		pairedList.setOnItemClickListener(new DeviceSelectListener(this));
		// Zero height with weight 1 splits the leftover height equally between the two lists,
		// while the titles and the button keep their natural size.
		layout.addView(pairedList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView newTitle = new TextView(this);
		newTitle.setText("OTROS DISPOSITIVOS");
		layout.addView(newTitle);
		ListView newList = new ListView(this);
		newList.setAdapter(newDevicesAdapter);
		newList.setOnItemClickListener(new DeviceSelectListener(this));
		layout.addView(newList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button scanButton = new Button(this);
		scanButton.setText("BUSCAR DISPOSITIVOS");
		scanButton.setOnClickListener(new DeviceListHideListener(this));
		layout.addView(scanButton);
		setContentView(layout);

		receiver = new BluetoothDiscoveryReceiver(this);
		// One receiver is registered twice with one filter each, and the single unregisterReceiver
		// in onDestroy removes both registrations.
		registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

		adapter = BluetoothAdapter.getDefaultAdapter();
		// With no Bluetooth adapter, the paired list gets only the placeholder entry and
		// scanDevices stops after showing the progress title.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				// Each entry is the device name, a newline, then its address.
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}
		if (pairedDevicesAdapter.getCount() == 0) {
			pairedDevicesAdapter.add("NINGUN DISPOSITIVO EMPAREJADO");
		}
	}

	/** Empieza la búsqueda de dispositivos; los encontrados llegan a newDevicesAdapter. */
	void scanDevices() {
		setProgressBarIndeterminateVisibility(true);
		setTitle("BUSCANDO DISPOSITIVOS...");
		// The progress indicator and title are set before this check, so they show even without an
		// adapter.
		if (adapter == null) return;
		// A discovery already running is cancelled first, so startDiscovery begins a fresh one.
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		adapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery belongs to the adapter, not the activity, so it is cancelled here to keep it
		// from running after the screen closes.
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		unregisterReceiver(receiver);
	}
}
