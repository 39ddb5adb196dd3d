/*
 * Runnable adapter whose run simply calls runService on the held LicenseService.
 */
package app.sync.service;

class ServiceRunner implements Runnable {
    final LicenseService service;

    ServiceRunner(LicenseService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.runService();
    }
}
