/*
 * Runs a subclass's doWork once on a named background thread while the service stays in the
 * foreground with an ongoing notification. launchService starts it, using startForegroundService
 * on Android 8 and later. onStartCommand then posts the notification and starts the thread only
 * when none is running. When doWork returns or throws, runWork logs any failure, clears the thread
 * field and stops the service, so a later start runs the work again.
 */
package fenmerex.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.ui2.Logger2;

/**
 * Foreground service that runs doWork once on its own thread and stops when it returns. A start
 * while the thread is running does nothing.
 */
public abstract class ThreadService extends Service {
    private Thread workerThread;

    protected abstract String getContentTitle();

    protected abstract String getContentText();

    protected abstract String getThreadName();

    protected abstract int getNotificationId();

    protected abstract String getChannelId();

    protected abstract String getChannelName();

    protected abstract int getNotificationIcon();

    /** What onStartCommand returns (Service.START_STICKY, START_NOT_STICKY...). */
    protected abstract int getStartMode();

    protected abstract void doWork();

    public static void launchService(Context context, Class<? extends ThreadService> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void startForegroundNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, getChannelId());
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setOngoing(true)
                .setContentTitle(getContentTitle())
                .setContentText(getContentText())
                .setSmallIcon(getNotificationIcon());
        startForeground(getNotificationId(), builder.build());
    }

    private void runWork() {
        try {
            doWork();
        } catch (Throwable e) {
            // Catching Throwable keeps an error in doWork from ending the process; the error is
            // logged and the service still stops.
            Logger2.error(getThreadName() + " failed", e);
        } finally {
            // Cleared before stopSelf so that a start arriving afterwards launches a fresh thread
            // instead of being ignored.
            workerThread = null;
            stopSelf();
        }
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Posted on every start, ahead of the thread check, because each startForegroundService
        // call must be followed by startForeground even when the work is already running.
        startForegroundNotification();
        if (workerThread == null) {
            workerThread = new Thread(this::runWork);
            workerThread.setName(getThreadName());
            workerThread.start();
        }
        return getStartMode();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
