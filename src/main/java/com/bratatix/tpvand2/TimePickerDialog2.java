/*
 * Dialog for picking a time of day. onCreate shows a 24-hour picker preset from an "HH:mm" string,
 * or from the current time if that string cannot be parsed. OK formats the choice as "HH:mm",
 * passes it with the key to the callback, then closes the dialog, and exit has its own dismiss
 * listener.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TimePicker;

import com.bratatix.winex_pda3.R;

import java.util.Calendar;

public class TimePickerDialog2 extends Dialog {
	private TimePicker timePicker;
	private Button okButton;
	private Button exitButton;
	private StringPairCallback callback;
	private String key;
	private String initialTime;

	public TimePickerDialog2(Context context, String key, String initialTime, StringPairCallback _callback){

		super(context);
		this.key = key;
		this.callback = _callback;
		this.initialTime = initialTime;

	}

    final void confirmTime() {

        // %02d pads each part, e.g. hour 9 and minute 5 give "09:05".
        String selTime = String.format("%02d", timePicker.getCurrentHour())+":"+String.format("%02d", timePicker.getCurrentMinute());
    	
    	// The callback receives the key given at construction, so one callback can tell several
    	// time fields apart.
    	callback.onResult(key, selTime);
    	dismiss();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hora);
        this.timePicker = ((TimePicker) findViewById(R.id.timePicker1));
        timePicker.setIs24HourView(Boolean.TRUE);

        okButton = (Button) findViewById(R.id.ButtonOK);

        this.exitButton = ((Button) findViewById(R.id.ButtonSALIR));

        // The split needs a colon: "7:30" gives 7 and 30, while "730" yields one element, so index
        // 1 throws and the catch uses the current time. initialTime must not be null, because it
        // is split before the try.
        String[] hourAndMin = initialTime.split(":");
    	
        
	    try {
	    	timePicker.setCurrentHour(Integer.parseInt(hourAndMin[0]));
	    	timePicker.setCurrentMinute(Integer.parseInt(hourAndMin[1]));
	    	
	    } catch (Exception ex) {
	    	
		    // Fall back to the current time when the initial value cannot be parsed.
		    Calendar c = Calendar.getInstance();
		    int hh = c.get(Calendar.HOUR_OF_DAY);
			int mm = c.get(Calendar.MINUTE);
			
	    	timePicker.setCurrentHour(hh);
	    	timePicker.setCurrentMinute(mm);

	    	
	    }
        // Listeners are attached only after the picker holds its starting time.
        this.okButton.setOnClickListener(new ActionClickListener6(this));
        this.exitButton.setOnClickListener(new DismissListener(this));
    }    
}
