/*
 * Holds a single TextView reference, with no behaviour of its own.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

class TextHolder {
    protected TextView textView;
}
