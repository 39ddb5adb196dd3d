/*
 * Picks the CodePageConfig subclass that matches a backend type. It either builds one fresh with
 * its defaults or builds one from an existing provider of the matching kind. Both methods use the
 * same mapping, and the two CASIO serial types share one config class. Any unmapped type gets a
 * plain CodePageConfig that starts at CP858.
 */
package escpos.backend;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import britetor.SytedexConfig;
import britetor.SytedexSettings;

public class CodePageConfigFactory
{
	public CodePageConfigFactory()
	{
	}

	/**
	 * A null type falls through every comparison and gets the plain CodePageConfig.
	 */
	public CodePageConfig create(EscPosBackendType backendType) {
		if (backendType == EscPosBackendType.CASIO_VR100_SERIAL)
			return new casio.CasioCodePageConfig();
		else if (backendType == EscPosBackendType.CASIO_VR200_SERIAL)
			return new casio.CasioCodePageConfig();
		else if (backendType == EscPosBackendType.TCP)
			return new tcp.TcpCodePageConfig();
		else if (backendType == EscPosBackendType.USB)
			return new usb.UsbCodePageConfig();
		else if (backendType == EscPosBackendType.SYTEDEX)
			return new SytedexSettings();
		else if (backendType == EscPosBackendType.ECOPAYNET)
			return new ecopaynet.EcopaynetCodePageConfig();
		else if (backendType == EscPosBackendType.TTY)
			return new tty.TtyCodePageConfig();
		else if (backendType == EscPosBackendType.BLUETOOTH)
			return new bluetooth.BluetoothCodePageConfig();
		else
			return new CodePageConfig();
	}

	/**
	 * For a mapped type, the provider must be that type's own provider class, or the cast throws
	 * ClassCastException. For unmapped types, including null, the provider is not read and the
	 * result starts at CP858.
	 */
	public CodePageConfig createWithProvider(EscPosBackendType backendType, CodePageProvider codePageProvider) {
		if (backendType == EscPosBackendType.CASIO_VR100_SERIAL)
			return new casio.CasioCodePageConfig((casio.CasioCodePageProvider)codePageProvider);
		else if (backendType == EscPosBackendType.CASIO_VR200_SERIAL)
			return new casio.CasioCodePageConfig((casio.CasioCodePageProvider)codePageProvider);
		else if (backendType == EscPosBackendType.TCP)
			return new tcp.TcpCodePageConfig((tcp.TcpCodePageProvider)codePageProvider);
		else if (backendType == EscPosBackendType.USB)
			return new usb.UsbCodePageConfig((usb.UsbCodePageProvider)codePageProvider);
		else if (backendType == EscPosBackendType.SYTEDEX)
			return new SytedexSettings((SytedexConfig)codePageProvider);
		else if (backendType == EscPosBackendType.ECOPAYNET)
			return new ecopaynet.EcopaynetCodePageConfig((ecopaynet.EcopaynetCodePageProvider)codePageProvider);
		else if (backendType == EscPosBackendType.TTY)
			return new tty.TtyCodePageConfig((tty.TtyCodePageProvider)codePageProvider);
		else if (backendType == EscPosBackendType.BLUETOOTH)
			return new bluetooth.BluetoothCodePageConfig((bluetooth.BluetoothCodePageProvider)codePageProvider);
		else
			return new CodePageConfig();
	}
}
