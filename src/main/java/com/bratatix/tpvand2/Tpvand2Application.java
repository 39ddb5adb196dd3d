/*
 * Sets up the whole process at startup. attachBaseContext runs first: it calls
 * DexInstaller.install and Reflection.unseal and pins the font scale. onCreate then starts memory
 * monitoring and, in the main process, sets up in a fixed order the UI utilities, temp
 * directories, bug reporting, database certificates, licenses, caches, configuration and sync. The
 * static getters rely on the instance stored at the start of onCreate, so they only work after
 * that point. The font scale is pinned again on every configuration change.
 */
package com.bratatix.tpvand2;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.memory.MemoryMonitor;
import app.core.AppInfo;
import app.nornerex.NorneRexUtils;
import app.db.MySqlUtil;
import app.model.TpvConfig;
import sync.SyncHandlers;

import licensing.CryptoUtils;
import config.ModuleConfig;
import licensing.LicenseAddon;

import com.bumptech.glide.Glide;

import app.ui2.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import me.weishu.reflection.Reflection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import dex.DexInstaller;

import ui.UiThread;

import state.AppState;

import fenmerex.android.activities.BugReportActivity;

public class Tpvand2Application extends Application {
    private static Tpvand2Application instance;

    /**
     * A cache subdirectory that onCreate wipes and recreates on each main-process start.
     */
    public static File tmpDir;

    /**
     * Runs logcat -d, which dumps the current log buffer and exits, and copies it line by line as
     * UTF-8 into a file under external storage, overwriting any earlier dump. Returns that file,
     * or null on an IOException.
     */
    public static File captureLogcat() {
        try {
            Process p = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            File file=new File( Environment.getExternalStorageDirectory(), "tpv/logs/tpv/logcat.log"  );
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file, false);
            String line;
            while ( ( line= bufferedReader.readLine() ) != null ) {
                IOUtils.write(( line + "\n" ).getBytes("UTF-8"), fos);
            }
            fos.close();
            bufferedReader.close();
            return file;
        } catch ( IOException e ) {
        }
        return null;
    }

    // Fuerza la escala de fuente a 1.0 independientemente de la configuracion del sistema
    private void resetFontScale() {
        try {
            // Works on a copy of the current configuration and sets scaledDensity equal to
            // density, so sp units size like dp. With density 2.0, scaledDensity becomes 1.0 × 2.0
            // = 2.0 whatever the user's font setting. Any failure is ignored.
            Configuration c = new Configuration(Tpvand2Application.this.getResources().getConfiguration());
            c.fontScale = 1.0f;
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) Tpvand2Application.this.getSystemService(Context.WINDOW_SERVICE);
            //noinspection deprecation
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = c.fontScale * metrics.density;
            Tpvand2Application.this.getResources().updateConfiguration(c, metrics);
        } catch (Throwable t) {
        }
    }

    @Override
    protected void attachBaseContext( Context base )
    {
        super.attachBaseContext( base );

        // These run before onCreate, so their effects are already in place when onCreate starts.
        DexInstaller.install( this );

        Reflection.unseal( base );

        resetFontScale();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // Applied again after each change, so the pinned scale outlasts system configuration
        // updates.
        resetFontScale();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        android.util.Log.w("APP", new Date() + " Inicio proceso " + UiThread.getProcessName() );

        // monitor memoria
        MemoryMonitor.init(this);
        MemoryMonitor.start(30L);
        MemoryMonitor.logTaggedMemory("Application.onCreate - Inicio");

        // The progress-dialog process and a running bug report get only UiThread.init. Returning
        // here skips licenses, database setup and everything after it.
        if( UiThread.getProcessName().endsWith( ":progressDialogProcess" ) || BugReportActivity.isBugReportActive() ) {
            UiThread.init( this ); 
            return;
        }

        UiThread.init( this ); 
        android.util.Log.i("APP", new Date() + " Despues SofyUtils.init");

        MemoryMonitor.logTaggedMemory("Application.onCreate - Después SofyUtils.init");

        Logger2.info( "Se inicia proceso TPV: " + getPackageName() + "/" + UiThread.getProcessName() );

        // Order matters here: the directory is set before cleanTempDir runs.
        UiThread.setTempDir( new File( Environment.getExternalStorageDirectory(), "tpv/tmp/tpv" ) );

        UiThread.cleanTempDir(); 

        // If no brand and terminal pair matches, appName keeps its previous value.
        if( AppFlags.appName() != null ) {
            AppInfo.appName = AppFlags.appName();
        }

        AppInfo.appVersion = UiThread.getAppVersion();

        UiThread.setPassword( "PASSWORD_PLACEHOLDER" );
        UiThread.setBugReportsEnabled( true );
        UiThread.setDebugMode( false );
        UiThread.setTpvMode( AppFlags.tpv );

        android.util.Log.i("APP", new Date() + " Despues SofyUtils variables");

        UiThread.installBugReportSystem();

        android.util.Log.i("APP", new Date() + " Despues SofyUtils installBugReportSystem");

        UiThread.getProcessName().contains( ":" );

        MySqlUtil.initSslCertificates( this ); 

        android.util.Log.i("APP", new Date() + " Despues SofyDbUtils init");

        UiThread.disableStrictMode();

        android.util.Log.i("APP", new Date() + " Despues disableStrictMode");

        UiThread.disableReflectionRestrictions();

        android.util.Log.i("APP", new Date() + " Despues disableReflectionRestrictions");

        // Licenses must be set up before the next step. getTpvConfig returns
        // LicenseManager.licenseClient, whose device ID is hashed into the machine ID.
        LicenseManager.initLicenses();

        android.util.Log.i("APP", new Date() + " Despues Tpvand2Licenses.init");

        UiThread.setMachineIdForBugReports(CryptoUtils.hash(getTpvConfig().getDeviceId()));

        android.util.Log.i("APP", new Date() + " Despues setMachineIdForBugReports");

        // solo para dispositivos con fabricante "rockchip" y modelo "WT32814"
        if ( Build.MANUFACTURER.equals( "rockchip" ) && Build.MODEL.equals( "WT32814" ) ) {
        	// Applies only on the device model checked above, and from here on the callbacks
        	// observe every activity's lifecycle.
        	registerActivityLifecycleCallbacks(new WindowLeakCleaner());
        }

        android.util.Log.i("APP", new Date() + " Despues Wt32814MemoryLeakWorkaround");

        // Deletes the whole tmp cache directory, ignoring errors, and recreates it empty; the same
        // expression assigns tmpDir.
        FileUtils.deleteQuietly(tmpDir = new File(getCacheDir(), "tmp"));
        tmpDir.mkdirs();

        android.util.Log.i("APP", new Date() + " Despues FileUtils.deleteQuietly(TMP_DIR)");

        // Glide's disk cache must be cleared off the main thread. It is handed to AsyncTask's
        // shared executor and may still be running when onCreate returns.
        AsyncTask.execute(this::clearDiskCache);

        android.util.Log.i("APP", new Date() + " Despues Glide.get(this).clearDiskCache");

        // A configuration load failure is ignored, and startup continues.
        try {
            TpvConfig.load();
        } catch ( Exception ex ) {
        }

        android.util.Log.i("APP", new Date() + " Despues TpvIni.load");

        try {
            // Class.forName initialises these classes now, so their static initialisers run during
            // startup rather than on first use.
            Class.forName("com.bratatix.tpvand2.pendientes");        
            Class.forName("com.bratatix.tpvand2.numserie");        
        } catch (Exception e) {
            android.util.Log.e("EX", e.toString());
        }

        android.util.Log.i("APP", new Date() + " Despues carga clases (fin application)");

        MemoryMonitor.logTaggedMemory("Application.onCreate - Fin");

        // Installs the invoice sync handler as the current one before AppState.init runs.
        SyncHandlers.current = new InvoiceSyncHandler( this );

        AppState.init( this );

    }

    // getters

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has stored instance.
        return instance.getApplicationContext();
    }

    public static Tpvand2Application getInstance() {
        return instance;
    }

    public static ModuleConfig getLicenses()
    {
        return LicenseManager.licenseBackend;
    }

    public LicenseAddon getTpvConfig() {
    	return LicenseManager.licenseClient;
    }

    public static String getMachineId() {
        // Yields the same hash that onCreate gives bug reports as the machine ID, and it also
        // needs instance to be set.
        return CryptoUtils.hash( instance.getTpvConfig().getDeviceId() );
    }

    private void clearDiskCache() {
        Glide.get(this).clearDiskCache();
    }

    public static String getStringRes( int resId ) {
        return instance.getResources().getString( resId ); 
    } 

}
