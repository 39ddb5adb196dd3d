/*
 * Routes any throwable that escapes a thread to handleUncaught on the held LicenseService, passing
 * that thread along.
 */
package app.sync.service;

class ServiceErrorHandler implements Thread.UncaughtExceptionHandler {
    final LicenseService service;

    ServiceErrorHandler(LicenseService service) {
        this.service = service;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        service.handleUncaught(t, e);
    }
}
