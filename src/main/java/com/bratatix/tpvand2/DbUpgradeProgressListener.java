/*
 * Relays database migration progress to the numserie screen. Each step stores its value and name
 * in the shared one-element arrays, updates the on-screen progress text and logs it. Plain
 * messages go straight to the screen.
 */
package com.bratatix.tpvand2;

import app.jdbc.profiler.QueryProfiler;
import app.migration.ProgressListener;

/**
 * The arrays are shared with whoever created the listener, so it can read the last value and step
 * after a callback. With version "5" and step "3", the text ends in "(v5 #3)".
 */
class DbUpgradeProgressListener implements ProgressListener { final int[] progress; final String[] step; final String version; final numserie numserie; DbUpgradeProgressListener(numserie screen, int[] progress, String[] step, String version) { this.numserie = screen; this.progress = progress; this.step = step; this.version = version; } @Override public void onProgress(int value, String stepName) { int[] progress = this.progress; progress[0] = value; this.step[0] = stepName; this.numserie.setProgressStep(progress[0], "Cambiando Estructura de Base de Datos (" + 100000 + ")... (v" + this.version + " #" + this.step[0] + ")"); QueryProfiler.log.info("Progreso 100000: v" + this.version + " #" + this.step[0]); } @Override public void onMessage(String message) { this.numserie.setProgressMessage(message); } }
