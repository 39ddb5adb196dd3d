/*
 * Creates or edits a warehouse name. An "id" extra other than 0 loads that Warehouse, while 0 or a
 * missing extra starts a new one linked to the current point of sale. Saving sets RESULT_OK and
 * closing sets RESULT_CANCELED, and both finish the screen, so the caller can tell whether
 * anything was stored.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.model.Warehouse;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

public class EditAlmacenActivity extends Activity 
{
    Button      guardarButton;
    Button      cerrarButton;
    EditText    nombreField;

    /**
     * Zero means a new warehouse; any other value is the id that onCreate loads and saveAlmacen
     * saves.
     */
    int almacenId = 0;

    private void initLayout() 
    {
        AppUtils.initActivity(EditAlmacenActivity.this);
        setContentView(R.layout.activity_edit_almacen);
        
        guardarButton = (Button)findViewById(R.id.buttonGuardar);
        cerrarButton = (Button)findViewById(R.id.buttonCerrar);
        nombreField = (EditText)findViewById(R.id.nombre);

        // Height is ScreenMetrics.buttonHeight rounded to whole pixels, and the text size is set
        // in pixels rather than scaled units, so both buttons follow the screen metrics.
        guardarButton.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
        (int) Math.round(ScreenMetrics.buttonHeight)));
        guardarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (int) Math.round(ScreenMetrics.baseFontSize));

        cerrarButton.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
        (int) Math.round(ScreenMetrics.buttonHeight)));
        cerrarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (int) Math.round(ScreenMetrics.baseFontSize));

        cerrarButton.setOnClickListener(v -> EditAlmacenActivity.this.onCerrarClick(v));
        guardarButton.setOnClickListener(v -> EditAlmacenActivity.this.onGuardarClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        this.almacenId = i.getIntExtra("id", 0);

        // The layout must be built before the load, because the name field it finds is filled just
        // below.
        initLayout();
        
        try 
        {
            if (this.almacenId != 0) 
            {
                Warehouse warehouse = Warehouse.getById(this.almacenId);

                nombreField.setText(warehouse.getName());
            }
        } catch (Exception e) {

           // A failed load is only logged; the name field stays empty and the screen remains
           // usable.
           Log.d("eall734", e.getClass().getName()+": "+e.getMessage());
        }
    }

    void cancelEdit() 
    {
        setResult(RESULT_CANCELED);
        this.finish();
    }

    void saveAlmacen() 
    {
        try 
        {
            Warehouse warehouse;
            if (almacenId == 0) 
            {
                warehouse = new Warehouse();
                // Only new warehouses get a point of sale; puntoVenta must be a numeric string, or
                // parseInt throws and the save is abandoned.
                warehouse.setPointOfSaleId(Integer.parseInt(pendientes.puntoVenta));

            } else {

                warehouse = Warehouse.getById(almacenId);
            }

            warehouse.setName(nombreField.getText().toString());
            warehouse.save();

            setResult(RESULT_OK);
            this.finish();

        } catch(Exception e){
			
		   // On any failure the activity stays open with no result set, and the error only goes to
		   // the log.
		   Log.d("eals434", e.getClass().getName()+": "+e.getMessage());
        }
    }

    private void onCerrarClick(View v){
        cancelEdit();
    };
    
    private void onGuardarClick(View v){
        saveAlmacen();
    };

}
