/*
 * Check-box listener that writes the box's state into column 1 of one row of the static ivas.rows
 * table, as the string "1" when checked or "0" when unchecked.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

            class CheckedFlagListener2 implements CompoundButton.OnCheckedChangeListener
            {
                /**
                 * Row of ivas.rows this instance writes to, fixed at construction, so each row
                 * needs its own listener.
                 */
                final int rowIndex;
                final IvasAdapter owner;

                CheckedFlagListener2(IvasAdapter owner, int rowIndex)
                {
                    this.owner=owner;
                    this.rowIndex=rowIndex;
                }
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                        ivas.rows[rowIndex][1]= "1";
                    else
                        ivas.rows[rowIndex][1]= "0";
 
                }


            }
