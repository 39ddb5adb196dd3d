/*
 * Shows the warehouse list and runs in one of two modes picked from the "modo" intent extra: in
 * MODO_GESTION tapping a row opens the editor, and in any other mode it hands the tapped
 * warehouse's id back to the caller. onCreate sets the mode, builds the views and loads the list,
 * in that order, because initViews reads the mode to hide the editing controls. New and edit
 * screens are started for a result, and a RESULT_OK reply reloads the list from WarehouseLookup.
 * Deletion marks the selected warehouses deleted and saves them, but always keeps the first row.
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

import app.dialogs.OperationMode;
import app.drawable.ButtonDrawables;
import app.migration.WarehouseLookup;
import app.model.AppParamDefinitions;
import app.model.Warehouse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListAlmacenActivity extends Activity {
	
	

	/**
	 * Replaced as a whole by loadItems; deleteSelected removes entries from it in place.
	 */
	List<Warehouse> items;
	/**
	 * Emptied on every reload and after each deletion; lookups go through the HashSet, so they
	 * depend on Warehouse equality.
	 */
	Set<Warehouse> selectedItems;
	CheckBox selectAllBox;
	TextView headerView;
	Button buttonNuevo;
	Button buttonBorrar;
	Button buttonCerrar;
	ListView lista;
	/**
	 * Must be set before initViews runs, since that method hides controls based on it.
	 */
	OperationMode mode;
	
	
	private void initViews() {

		AppUtils.initActivity(this);
		
		setContentView(R.layout.activity_list_almacen);
		
		headerView = (TextView) findViewById(R.id.activityHeader);
		selectAllBox = (CheckBox) findViewById(R.id.selectAll);
		buttonNuevo = (Button) findViewById(R.id.buttonNuevo);
		buttonBorrar = (Button) findViewById(R.id.buttonBorrar);
		buttonCerrar = (Button) findViewById(R.id.buttonCerrar);

		lista = (ListView) findViewById(R.id.lista); 
				
		buttonNuevo.setOnClickListener(this::onNewClicked);
				
		buttonBorrar.setOnClickListener(this::onDeleteClicked);
		
		buttonCerrar.setOnClickListener(this::onCloseClicked);
		
		ListAlmacenAdapter adapter = new ListAlmacenAdapter(this);
		lista.setAdapter(adapter);
		 
		lista.setOnItemClickListener(this::onRowClicked);
		  
		 // Heights and text sizes come from ScreenMetrics and are rounded to whole pixels;
		 // COMPLEX_UNIT_PX keeps Android from scaling the font size again.
		 buttonBorrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight)));
		 buttonBorrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)); 
		 
		 buttonNuevo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight)));
		 buttonNuevo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)); 
		 
		 buttonCerrar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight)));
		 buttonCerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)); 
		 
		 Window window=getWindow();
		 final View v=window.getDecorView();
		 final ViewGroup content= (ViewGroup) v.findViewById(android.R.id.content);
		 // The first child of android.R.id.content is the root of the layout inflated by
		 // setContentView above.
		 final ViewGroup currentLayout=(ViewGroup) content.getChildAt(0);
		 
		 AppUtils.styleTree(currentLayout, true);

		 // These colors are set after styleTree, so they are the last values applied to the header
		 // and list.
		 headerView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		 lista.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		 // The cache color hint matches the list background, so the fading edges drawn while
		 // scrolling use the same color.
		 lista.setCacheColorHint(AppParamDefinitions.listColor.getInt());
		 
		 
		 buttonBorrar.setBackgroundDrawable(ButtonDrawables.createDrawable(
				 	this.getResources().getColor(R.color.colorBotonBorrar),Color.WHITE, null, null, null, false));
		
		// Selection mode is read-only, so the create, delete and select-all controls are hidden.
		if(this.mode == OperationMode.MODO_SELECCIONAR) {
			this.buttonBorrar.setVisibility(View.GONE);
    		this.buttonNuevo.setVisibility(View.GONE);
    		this.selectAllBox.setVisibility(View.INVISIBLE);
			}
		 
	}
	
	private void loadItems() {

		try {
			// Selections from the previous list are dropped before the list is replaced.
			this.selectedItems.clear();
			this.items = WarehouseLookup.listWarehouses();
		  
			 ((BaseAdapter) (lista.getAdapter())).notifyDataSetChanged();
		} catch(Exception e) {
			 // A failed lookup is only logged; items keeps its earlier contents.
			 Log.d("747452ld", e.getClass().getName() + ": " + e.getMessage());
		 }		
		
		
	}

	void deleteSelected() {
		try {
			// the first warehouse in the list is never deleted
			boolean first = true;
		 // An explicit iterator is used so it.remove() can drop rows without a
		 // ConcurrentModificationException.
		 for (Iterator<Warehouse> it = this.items.iterator(); it.hasNext();) {
				Warehouse item = it.next();
				// Example: items [A, B, C] with A and C selected gives [A, B]; A is kept because
				// it is first, and only C is marked deleted and saved.
				if (first || !this.selectedItems.contains(item)) {
					first = false;
				} else {
					item.setDeleted(true);
					// If save throws, the loop stops, the clear and refresh below are skipped, and
					// the error is only logged.
					item.save();
					it.remove();
				}
		}
		 this.selectedItems.clear();
		 ((BaseAdapter) (lista.getAdapter())).notifyDataSetChanged();
		} catch(Exception e) {
		 	Log.d("74672bo", e.getClass().getName() + ": " + e.getMessage());
		}
	} 
	
	void close() {
		if(this.mode == OperationMode.MODO_SELECCIONAR) {
    		// The caller gets RESULT_CANCELED only in selection mode; in other modes no result is
    		// set before finishing.
    		this.setResult(Activity.RESULT_CANCELED);
    	} 
		this.finish();
	}

	
	void openEdit (Warehouse w) {
		Intent i = new Intent(ListAlmacenActivity.this, EditAlmacenActivity.class);
		i.putExtra("id", w.getId());
		// Request code 1001 marks an edit, and onActivityResult reloads the list when it succeeds.
		this.startActivityForResult(i, 1001);
	}
	
	
	void returnSelection (Warehouse w) {
		final Intent data = new Intent();
		// The caller reads the chosen warehouse from the "id" extra.
		data.putExtra("id", w.getId());
		this.setResult(Activity.RESULT_OK, data);
		this.finish();
	}
	
	
	
	void newItem() {
		Intent i = new Intent(ListAlmacenActivity.this, EditAlmacenActivity.class);
		// An id of 0 opens the editor for a new warehouse; request code 1000 marks this case.
		i.putExtra("id", 0);
		startActivityForResult(i, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	// Both create and edit reload only on RESULT_OK; cancelled edits and any other codes go to
	 	// the superclass.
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
        // MODO_SELECCIONAR is the default; it stays when "modo" is missing (a null extra matches
        // no name) or names no constant.
        this.mode = OperationMode.MODO_SELECCIONAR;
        for (OperationMode om : OperationMode.values()) {
        	if (om.name().equals(this.getIntent().getStringExtra("modo"))) {
        		this.mode = om;
        		break;
        	}
		}
        
        // Both collections exist before loadItems, which clears selectedItems.
        this.items = new ArrayList<>();
        this.selectedItems = new HashSet<>();
        this.initViews();
        this.loadItems();
		
    }
	
	void openItemAt (int pos) {
		// pos is the ListView position, used directly as an index into items.
		Warehouse w = this.items.get(pos);
		if(this.mode == OperationMode.MODO_GESTION) {
			this.openEdit(w);
		} else {
			this.returnSelection(w);
		}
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
