/*
 * Holds the date and operator text views of one row, together with the adapter that created it.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class TextViewHolder2 { TextView fechaView; TextView operarioView; final CierreLinesAdapter cierreLinesAdapter; public TextViewHolder2(CierreLinesAdapter cierreLinesAdapter) { this.cierreLinesAdapter = cierreLinesAdapter; } }
