/*
 * Plain per-row holder for a RoomAdapter row: two text labels and an image, linked to its adapter.
 */
package com.bratatix.tpvand2;

import android.widget.ImageView;
import android.widget.TextView;

public class FilaHolder {
    final RoomAdapter owner;
    TextView label1, label2;
    ImageView image;

    public FilaHolder(RoomAdapter adaptador) {
        this.owner = adaptador;
    }
}
