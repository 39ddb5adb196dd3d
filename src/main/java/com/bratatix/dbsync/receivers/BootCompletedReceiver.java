/*
 * Runs when the boot broadcast arrives. If a marker file exists in the tpv folder on external
 * storage, the process exits. Otherwise MainService is started in the foreground. When the
 * numserie flag is on and a second file in the same folder is missing, the numserie activity is
 * also opened.
 */
package com.bratatix.dbsync.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.bratatix.dbsync.MainService;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.numserie;

import java.io.File;

public class BootCompletedReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		File dir = Environment.getExternalStorageDirectory();
		String stopMarkerFile = dir.toString() + "/tpv/es_roig_arena";

		// The presence of this marker file disables the service entirely
		if(new File(stopMarkerFile).exists())
		{
			System.exit(0);
		}

		Intent sstIntent = new Intent(context, MainService.class);
		ContextCompat.startForegroundService(context, sstIntent);

		String numeroSerieFileName = dir.toString() + "/tpv/154897574";
		File numeroSerieFile = new File(numeroSerieFileName);

		if(AppFlags.numserieEnabled && !numeroSerieFile.exists())
		{
			Intent numserieIntent = new Intent(context, numserie.class);
			// A broadcast receiver's context has no activity task, so starting an activity from it
			// needs FLAG_ACTIVITY_NEW_TASK.
			numserieIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(numserieIntent);
		}
	}

}
