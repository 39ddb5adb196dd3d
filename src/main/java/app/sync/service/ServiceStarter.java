/*
 * Runnable adapter whose run simply calls startService on the held LicenseService.
 */
package app.sync.service;

class ServiceStarter implements Runnable {
    final LicenseService service;

    ServiceStarter(LicenseService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startService();
    }
}
