package com.bratatix.tpvand2;

import app.jdbc.profiler.QueryProfiler;
import app.migration.ProgressListener;

/**
 * The one-element arrays are shared with the caller, so the last step reported stays readable
 * after the upgrade returns. The 100000 in both texts is a fixed literal, not the progress value.
 */
class DbUpgradeProgressListener implements ProgressListener { final int[] progress; final String[] step; final String version; final numserie numserie; DbUpgradeProgressListener(numserie numserieVar, int[] iArr, String[] strArr, String str) { this.numserie = numserieVar; this.progress = iArr; this.step = strArr; this.version = str; } @Override public void onProgress(int i, String str) { int[] iArr = this.progress; iArr[0] = i; this.step[0] = str; this.numserie.setProgressStep(iArr[0], "Cambiando Estructura de Base de Datos (" + 100000 + ")... (v" + this.version + " #" + this.step[0] + ")"); QueryProfiler.log.info("Progreso 100000: v" + this.version + " #" + this.step[0]); } @Override public void onMessage(String str) { this.numserie.setProgressMessage(str); } }
