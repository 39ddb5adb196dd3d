/*
 * Like ServiceErrorHandler, routes any throwable escaping a thread to handleUncaught on the held
 * LicenseService.
 */
package app.sync.service;

class ThreadErrorHandler implements Thread.UncaughtExceptionHandler {
    final LicenseService service;

    ThreadErrorHandler(LicenseService service) {
        this.service = service;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        service.handleUncaught(t, e);
    }
}
