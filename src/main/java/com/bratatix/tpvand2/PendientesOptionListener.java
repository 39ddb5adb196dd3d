/*
 * Maps a chosen option index to a mode string: 0→"1", 1→"2", 2→"0", and 3–5 map to the same digit.
 * Any other index changes nothing.
 */
package com.bratatix.tpvand2;

class PendientesOptionListener implements IntCallback {
    final pendientes settings;


    @Override
    public void onSelected(int which) {
        if(which==0)settings.setMode("1");
        if(which==1)settings.setMode("2");
        if(which==2)settings.setMode("0");
        if(which==3)settings.setMode("3");
        if(which==4)settings.setMode("4");
        if(which==5)settings.setMode("5");
    }

    PendientesOptionListener(pendientes settings) {
        this.settings = settings;
    }
}
