/*
 * Builds a report table cell by cell on the UI thread from messages posted to it, and mirrors
 * progress and free memory. A "values" message carries row, column and alignment; it creates a new
 * TextView in informe.cellView, starts a new TableRow in informe.tableRow when the row number
 * rises above informe.lastRow, and appends the cell to that row with informe.cellParams. Other
 * keys set the progress maximum or value, show or hide the bar, or show available memory, and one
 * message may carry several keys.
 */
package com.bratatix.tpvand2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

class InformeVarioHandler extends Handler {
        final informe_vario informe;

        InformeVarioHandler(informe_vario informe_vario) {
            this.informe = informe_vario;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.getData().containsKey("values")) {
	            // The int array holds exactly row, column and alignment in that order.
	            int[] v = message.getData().getIntArray("values");
	            Integer row = v[0];
	            Integer col = v[1];
	            Integer ali = v[2];
	            Integer lastRow = this.informe.lastRow;
	
	
                // The row number also serves as progress, so the "maximo" value should be given in
                // rows.
                this.informe.progressBar.setProgress(row.intValue());
            	this.informe.cellView = new TextView(this.informe);
                // A new TableRow starts only when row exceeds lastRow, e.g. lastRow 2 and row 3; a
                // repeated or lower row keeps adding cells to the current tableRow.
                if (row.intValue() - lastRow.intValue() > 0) {
            		this.informe.tableRow = new TableRow(this.informe);
            		this.informe.tableRow.setBackgroundColor(Color.GRAY);
            		this.informe.lastRow = row;
            	}
            	// Row 0 is drawn white on black and every later row black on white.
            	if (row.intValue() == 0) {
            		this.informe.cellView.setBackgroundColor(Color.BLACK);
                    this.informe.cellView.setTextColor(Color.WHITE);
	            } else {
	            	this.informe.cellView.setBackgroundColor(Color.WHITE);
                    this.informe.cellView.setTextColor(Color.BLACK);
	            }
            	// Cell (0,0) gets a fixed label; otherwise the column is 1-based into data, e.g.
            	// col 3 reads data[row][2].
            	if (row.intValue() == 0 && col.intValue() == 0) {
            		this.informe.cellView.setText("0==0");
            	} else {
            		if (row.intValue() == 0) {
            			Log.d("TAAG", "set Column Headers");
            			this.informe.cellView.setText(this.informe.data[row.intValue()][col.intValue() - 1]);
            		} else {
            			this.informe.cellView.setText(this.informe.data[row.intValue()][col.intValue() - 1]);
            		}
            	}
	            // ali 0 and 1 select two different gravity values; any other value keeps the
	            // TextView's default gravity.
	            if (ali.intValue() == 0) this.informe.cellView.setGravity(19);
	            if (ali.intValue() == 1) this.informe.cellView.setGravity(21);
                this.informe.cellView.setPadding(3, 1, 3, 1);
                // The size in pixels is fontSizeG rounded plus 6, e.g. 14.6 gives 21.
                this.informe.cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 6L);
                this.informe.tableRow.addView(this.informe.cellView, this.informe.cellParams);
            }
        	if (message.getData().containsKey("imprimir")) {
        	}
        	if (message.getData().containsKey("maximo")) this.informe.progressBar.setMax(message.getData().getInt("maximo"));
        	if (message.getData().containsKey("memoria")) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) this.informe.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                // Integer division by 1048576 gives whole megabytes, e.g. 3,000,000,000 bytes
                // shows 2861.
                long availableMegs = memoryInfo.availMem / 1048576;
                this.informe.memoryText.setText("MEMORIA: " + availableMegs);
        	}
        	if (message.getData().containsKey("progreso")) this.informe.progressBar.setProgress(message.getData().getInt("progreso"));
        	// "visible" true shows the bar and false removes it from layout with GONE.
        	if (message.getData().containsKey("visible")) {
        		if (message.getData().getBoolean("visible")) {
        			this.informe.progressBar.setVisibility(View.VISIBLE);
        		} else {
        			this.informe.progressBar.setVisibility(View.GONE);
        		}
        	}
        	if (message.getData().containsKey("fin")) {
        	}
        }
    }
