package app.printing4;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.galvoro.smartpos.deviceservice.aidl.DeviceServiceStub;

class DeviceServiceConnection implements ServiceConnection {
    final VerifoneX990Backend backend;

    DeviceServiceConnection(VerifoneX990Backend backend) {
        this.backend = backend;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            backend.deviceService = DeviceServiceStub.asInterface(iBinder);
            backend.printer = backend.deviceService.getPrinter();
        } catch (RemoteException e) {
            // On failure both fields are cleared, so commit keeps retrying until its attempt cap.
            backend.deviceService = null;
            backend.printer = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only printer is cleared; that alone pauses commit until the service reconnects.
        backend.printer = null;
    }
}
