/*
 * Applies an update package from tpv_update.zip on external storage, running on a background
 * thread. First every non-APK entry is copied into the tpv folder, and any file it overwrites is
 * saved into a timestamped copias_app folder. Then APKs bundled under apks/ are installed one by
 * one. Each matching APK is written as update.apk, and installation is posted to the UI thread
 * through UpdateManager with an UpdateInstallerStreamTask that carries the same open zip stream;
 * when no match remains, the given InstallAction runs. start passes a Runnable through
 * IntentExtras, and onCreate reads it back into listener.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.trazas.InstallAction;
import app.trazas.UpdateManager;

import com.bratatix.tpvand2.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.IOUtils;

import util.IntentExtras;
import ui.UiThread;

public class UpdateInstallerActivity extends FragmentActivity {

    public Runnable listener;

    /**
     * Makes one forward pass over the archive and writes each regular file entry to rootPath plus
     * its entry name. Any existing target is first copied to the same relative path under
     * oldFilesOutPath.
     */
    private void extractUpdateZip(String rootPath, String path, String oldFilesOutPath) throws IOException {
        ZipArchiveInputStream zis = new ZipArchiveInputStream(new FileInputStream(new File(path)));

        ZipArchiveEntry ze;
        while ((ze = (ZipArchiveEntry) zis.getNextEntry()) != null) {
            if (ze.isDirectory()) {

                continue;
            }

            // APK entries are left for findAndInstallApk, which reads them from a separate stream.
            // The prefix test is case-insensitive, so "APKS/x.apk" is skipped too.
            if (ze.getName().toLowerCase().startsWith("apks/")) continue;

            String filename = ze.getName();
            File file = new File(rootPath + filename);
            // Entries whose canonical path falls outside rootPath are skipped. For example, "../x"
            // under /sdcard/tpv/ resolves to /sdcard/x and is ignored.
            if (!isInsideDir(new File(rootPath), file)) {
                continue;
            }
            ensureParentDir(file);

            if (file.exists()) {
                File oldCopyFile = new File(oldFilesOutPath + filename);
                if (!isInsideDir(new File(oldFilesOutPath), oldCopyFile)) {
                    continue;
                }
                ensureParentDir(oldCopyFile);

                FileOutputStream fos = new FileOutputStream(oldCopyFile);
                FileInputStream fis = new FileInputStream(file);
                IOUtils.copy(fis, fos);
                fis.close();
                fos.close();
            }

            FileOutputStream os = new FileOutputStream(file);
            // The archive stream ends at the current entry's boundary, so this copies only that
            // entry's bytes.
            IOUtils.copy(zis, os);
            os.close();
        }
    }

    /**
     * Reads forward from zis, or from a fresh stream on path when zis is null, to the next file
     * entry under apks/ whose name matches the tpv flag. The match is whether the lowercase name
     * contains "tpv". runUpdate passes false, so "apks/app.apk" matches and "apks/tpv.apk" does
     * not. Non-matching entries are consumed while searching.
     */
    final void findAndInstallApk(ZipArchiveInputStream zis, String rootPath, String path, boolean tpv, InstallAction action) throws Exception {

        if (zis == null) {
            zis = new ZipArchiveInputStream(new FileInputStream(new File(path)));
        }

        ZipArchiveEntry ze;
        ZipArchiveEntry entry = null;
        while ((ze = (ZipArchiveEntry) zis.getNextEntry()) != null) {
            if (!ze.isDirectory() && ze.getName().toLowerCase().startsWith("apks/")) {
                String lower = ze.getName().toLowerCase();
                if (lower.contains("tpv") == tpv) {
                    entry = ze;
                    break;
                }
            }
        }

        if (entry != null) {

            // Every APK found is written to the same update.apk in rootPath, and any earlier copy
            // is deleted first.
            String filename = "update.apk";
            File outfile = new File(rootPath + filename);
            ensureParentDir(outfile);

            if (outfile.exists()) {
                outfile.delete();
            }

            FileOutputStream fos = new FileOutputStream(outfile);
            IOUtils.copy(zis, fos);
            fos.close();

            // The stream is handed on, positioned just after this entry, inside the task given to
            // UpdateManager.
            final ZipArchiveInputStream finalZis = zis;
            UiThread.post(() -> installApk(outfile, finalZis, rootPath, path, tpv, action));

        } else {
            // No matching APK left: continue with the next step
            action.run();
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
     * separator is appended to the base so a sibling like /tpv2/a does not count as inside /tpv.
     * The base directory itself is not inside.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    private void ensureParentDir(File file) {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked, so a failure to create the directory shows up when
        // the output stream is opened.
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /**
     * This one static instance is used by start to attach the listener and by onCreate to read it
     * back.
     */
    private static IntentExtras extrasHelper = new IntentExtras();

    public static void start(Activity source, Runnable updateListener) {
        Intent intent = new Intent(source, UpdateInstallerActivity.class);
        extrasHelper.put(intent, "listener", updateListener);
        source.startActivity(intent);
    }

    public void runUpdate() {

        // Extracted files go under tpv/ and the package is read from tpv_update.zip; both paths
        // are rooted at external storage.
        String TpvPath = Environment.getExternalStorageDirectory() + "/tpv/";
        String TpvZipPath = Environment.getExternalStorageDirectory() + "/tpv_update.zip";

        String oldFilesPathPart = "copias_app/";
        // The timestamp is precise to the millisecond, so each run gets its own backup folder
        // under copias_app.
        String oldFilesPathPartTimestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
                .format(new Date());

        String oldFilesOutPath = TpvPath
                + oldFilesPathPart
                + oldFilesPathPartTimestamp
                + "/";

        File outdir = new File(oldFilesOutPath);
        outdir.mkdirs();

        try {
            // Back up the files being replaced, extract the update, then install the bundled APKs
            extractUpdateZip(TpvPath, TpvZipPath, oldFilesOutPath);
            findAndInstallApk(null, TpvPath, TpvZipPath, false, new UpdateInstallerTask(this, TpvPath, TpvZipPath));
        } catch (Exception e) {
            // Failures are only logged here; the activity stays open and no action is run.
            String error = e.getClass().getName() + ": " + e.getMessage();
            Log.e("TPVAPK24", error);
            Log.e("TPVAPK24", Log.getStackTraceString(e));
            AppUtils.logError("ERROR", error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listener = (Runnable) extrasHelper.get(getIntent(), "listener");
        // runUpdate does file and zip work, so it runs through AsyncTask's serial executor rather
        // than on the UI thread.
        AsyncTask.execute(this::runUpdateInBackground);

    }

    private void installApk(File apkFile, ZipArchiveInputStream zipArchiveInputStream, String jarPath, String zipPath, boolean tpv, InstallAction installAction) {
        UpdateManager.installApk(this, apkFile, new UpdateInstallerStreamTask(this, zipArchiveInputStream, jarPath, zipPath, tpv, installAction));
    }

    private void runUpdateInBackground() {
        runUpdate();
    }

}
