/*
 * Holds a single TextView reference for later access.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

class LabelHolder
{
    TextView textView;
}
