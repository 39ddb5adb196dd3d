/*
 * Supplies the current payment device status as a DeviceStatus.
 */
package app.payment;

import device.DeviceStatus;

public interface PaymentDeviceProvider {
    DeviceStatus getPaymentDevice();
}
