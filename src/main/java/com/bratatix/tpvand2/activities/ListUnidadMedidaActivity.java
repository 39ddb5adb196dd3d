/*
 * Shows units of measure whose records meet the condition "borrado = 0", and always opens the
 * editor when a row is tapped. onCreate builds the views and then loads the list. Create and edit
 * screens are started for a result, and a RESULT_OK reply reloads the list. Deletion marks
 * selected units deleted and saves them, skipping any unit that reports isFixed. Closing finishes
 * without setting a result.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.model.UnitOfMeasure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListUnidadMedidaActivity extends Activity {
	
	

	List<UnitOfMeasure> items;
	Set<UnitOfMeasure> selectedItems;
	CheckBox selectAllBox;
	TextView headerView;
	Button buttonNuevo;
	Button buttonBorrar;
	Button buttonCerrar;
	ListView lista;
	
	/**
	 * Splits val on commas and checks for an exact element match with no trimming; for example,
	 * "1,2,3" holds "3" but not "13" or " 3", and a null searchValue gives false.
	 */
	private boolean containsCsvValue (String val, String searchValue) {
		final List<String> stlist = Arrays.asList(val.split(","));
		return stlist.contains(searchValue);
	}
	
	
	private void initViews() {

		AppUtils.initActivity(this);
		
		setContentView(R.layout.activity_list_unidad_medida);
		
		headerView = (TextView) findViewById(R.id.activityHeader);
		selectAllBox = (CheckBox) findViewById(R.id.selectAll);
		buttonNuevo = (Button) findViewById(R.id.buttonNuevo);
		buttonBorrar = (Button) findViewById(R.id.buttonBorrar);
		buttonCerrar = (Button) findViewById(R.id.buttonCerrar);

		lista = (ListView) findViewById(R.id.lista); 

		// The adapter is attached before the item click listener is registered.
		UnidadMedidaAdapter adapter = new UnidadMedidaAdapter(this);
		lista.setAdapter(adapter);
		 
		lista.setOnItemClickListener(this::onRowClicked);
		
		buttonNuevo.setOnClickListener(this::onNewClicked);
		buttonBorrar.setOnClickListener(this::onDeleteClicked);
		buttonCerrar.setOnClickListener(this::onCloseClicked);
		  
		 // Button heights and text sizes come from ScreenMetrics, rounded to whole pixels, with
		 // the text size given in raw pixels.
		 buttonBorrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight)));
		 buttonBorrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)); 
		 
		 buttonNuevo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight)));
		 buttonNuevo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)); 
		 
		 buttonCerrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight)));
		 buttonCerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)); 
		 
		 Window window=getWindow();
		 final View v=window.getDecorView();
		 final ViewGroup content= (ViewGroup) v.findViewById(android.R.id.content);
		 // This is the root of the layout inflated by setContentView, so styleTree reaches every
		 // view on this screen.
		 final ViewGroup currentLayout=(ViewGroup) content.getChildAt(0);
		 
		 AppUtils.styleTree(currentLayout, true);

		 headerView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		 lista.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		 // The cache hint matches the list background, so the scrolling fade uses the same color.
		 lista.setCacheColorHint(AppParamDefinitions.listColor.getInt());
		 
		 // The red delete drawable is applied only when the buttonType parameter is one of the
		 // listed codes; otherwise the button keeps the look styleTree gave it.
		 if(this.containsCsvValue("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			 buttonBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
					 	this.getResources().getColor(R.color.colorBotonBorrar),Color.WHITE, null, null));
		 }
		
	}
	
	private void loadItems() {

		try {
			// Selections from the previous list are dropped before it is replaced.
			this.selectedItems.clear();
			this.items = UnitOfMeasure.findWhere("borrado = 0");
		  
			 ((BaseAdapter) (lista.getAdapter())).notifyDataSetChanged();
		} catch(Exception e) {
			 // On failure the error is only logged, and items keeps its earlier contents.
			 Log.d("74672ld", e.getClass().getName() + ": " + e.getMessage());
		 }		
		
		
	}

	void deleteSelected() {
		try {
		 // An explicit iterator allows it.remove() while looping.
		 for (Iterator<UnitOfMeasure> it = this.items.iterator(); it.hasNext();) {
				UnitOfMeasure item = it.next();
				// Fixed units are skipped even when selected; for example, if fixed X and ordinary
				// Y are selected, only Y is marked deleted, saved and removed. X stays in the
				// list, and its selection is still cleared below.
				if (this.selectedItems.contains(item) && !item.isFixed()) {
					item.setDeleted(true);
					item.save();
					it.remove();
				}
		}
		 this.selectedItems.clear();
		 ((BaseAdapter) (lista.getAdapter())).notifyDataSetChanged();
		} catch(Exception e) {
		 	// If save throws, the loop stops, the selection is not cleared, the list is not
		 	// refreshed, and the error is only logged.
		 	Log.d("74672bo", e.getClass().getName() + ": " + e.getMessage());
		}
	} 
	
	
	
	void openEdit (UnitOfMeasure w) {
		Intent i = new Intent(ListUnidadMedidaActivity.this, EditUnidadMedidaActivity.class);
		// The editor receives getUnitId as "id", and request code 1001 marks this as an edit.
		i.putExtra("id", w.getUnitId());
		startActivityForResult(i, 1001);
	}
	
	
	
	void newItem() {
		Intent i = new Intent(ListUnidadMedidaActivity.this, EditUnidadMedidaActivity.class);
		// An id of 0 opens the editor for a new unit under request code 1000.
		i.putExtra("id", 0);
		startActivityForResult(i, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	// The list is reloaded only when a create or edit returns RESULT_OK; everything else goes
	 	// to the superclass.
	 	if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
	 		this.loadItems();
	 	} else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
	 		this.loadItems();
	 	} else  {
	 		super.onActivityResult(requestCode, resultCode, data);
	 	}
	}
		
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must exist before loadItems, which clears selectedItems.
        this.items = new ArrayList<>();
        this.selectedItems = new HashSet<>();
        this.initViews();
    	this.loadItems();
		
    }
	
	
	void close() {
		// No result is set, so a caller that started this activity for a result gets the default
		// cancelled result.
		this.finish();
	}
	
	void openItemAt (int pos) {
		// The row position is used directly as an index into items.
		UnitOfMeasure w = this.items.get(pos);
		this.openEdit(w);
	}
	
	private void onNewClicked (View v) {
		this.newItem();
	}
	
	private void onDeleteClicked (View v) {
		this.deleteSelected();
	}
	
	private void onCloseClicked (View v) {
		this.close();
	}
	
	private void onRowClicked (AdapterView<?> parent, View v, int position, long id) {
		this.openItemAt(position);
	}
	
}
