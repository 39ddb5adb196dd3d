/*
 * Click handler that starts a backup. Without storage permission it only requests permission and
 * stops, so the user must tap again. With permission it builds a zip name from the current time
 * and hands that path to BackupManager.startBackup.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.backup.BackupManager;

import app.storage.BackupStorage;

import files.FileHandle;

class BackupClickListener implements View.OnClickListener {
   final opciones activity;

   BackupClickListener(opciones activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if (!BackupStorage.hasStoragePermission(this.activity)) {
         BackupStorage.requestStoragePermission(this.activity);
      } else {
         // The stamp goes down to the minute, so two backups started in the same minute get the
         // same file name.
         SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd-HHmm");
         Date now = new Date();
         fmt.format(now);
         this.activity.getContentResolver();
         FileHandle fh = BackupStorage.backupDir(this.activity, fmt.format(now) + ".zip");
         (new BackupManager()).startBackup(this.activity, fh.getPath(), true, true, null);
      }
   }
}
