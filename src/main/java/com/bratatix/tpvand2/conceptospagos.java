/*
 * Shows the payment concepts from the concpagos table in a list and lets the user sort, add and
 * delete them. loadConcepts copies each database row into the shared static rows table, sets
 * rowCount and tells the list adapter to redraw, so onCreate must attach the adapter before the
 * first load. The sort menu only changes sortField and reloads, and a result with request code 0
 * reloads the list. onCreate also sizes and colours the toolbar buttons from ScreenMetrics, the
 * Database colour fields and the branding flags.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;

import app.ui2.Logger2;

import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

public class conceptospagos extends Activity {
    /**
     * Copied from the Database colour fields on each onCreate; being static, they are shared by
     * every instance of this screen.
     */
    private static int colorHeader;
    private static int colorFooter;
    private static int colorList;
    private static int colorAccent;
    private static int colorBorder;
    private static int colorText;

    private ListView listView;

    private Button exitButton;
    private Button deleteButton;
    private Button newButton;
    private String errorMessage;
    /**
     * Column name appended to the ORDER BY in loadConcepts; handleSortMenu only ever sets it to
     * NOMBRE or ID.
     */
    private String sortField = "NOMBRE";
    static Database database;


  /**
   * Static table of at most 1000 rows of 6 columns; loadConcepts puts ID in column 2, NOMBRE in
   * column 4, "0" in columns 0 and 1 and empty text in columns 3 and 5.
   */
  static String[][] rows = new String[1000][6];

  /**
   * Number of leading entries in rows that hold loaded data.
   */
  Integer rowCount = 0;


	final void loadConcepts()
	{
		Integer i;


	  	// Cleared first so entries from an earlier load or sort order do not linger past the new
	  	// count.
	  	rows=AppUtils.clearTable(rows);


			 i=0;
			 try {
			 	// Reset to 0 before the query and given the real count only after the loop, so any
			 	// exception, including a 1001st row running past the end of rows, leaves it at 0.
			 	rowCount=i;
				// Gives ORDER BY NOMBRE or ORDER BY ID, as chosen in the sort menu.
				java.sql.ResultSet rcd = Database.query("SELECT * from concpagos ORDER BY " + sortField);
				while (rcd.next()) {

					rows[i][0] = "0";
					rows[i][1] = "0";
					rows[i][2] = rcd.getString("ID");
					rows[i][3] = "";
					rows[i][4] = rcd.getString("NOMBRE");
					rows[i][5] = "";
					i++;
				}
				rcd.close();

				rowCount=i;



				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			} catch (Exception e) {
				// On failure the error is only logged and notifyDataSetChanged is skipped, so the
				// list is not redrawn.
				this.errorMessage = e.toString();
				Logger2.log("3334cdd " + this.errorMessage);
		}

	}


	/**
	 * Builds a non-cancelable yes/no dialog in which SI runs ConceptosPagosDeleteListener and NO
	 * just closes it; a null title leaves the dialog untitled.
	 */
	final void showConfirmDialog(String title, java.lang.CharSequence message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setCancelable(false);
		if (title != null) alertDialogBuilder.setTitle(title);
		// the second negative button replaces the listener set just before it
		alertDialogBuilder
				.setMessage(message)
				.setPositiveButton("SI",new ConceptosPagosDeleteListener(this))
				.setNegativeButton("NO",new ConceptosCancelListener(this))
				.setNegativeButton("NO", null);

		alertDialogBuilder.show();
	}



    /**
     * Callback for showSortMenu: item 1 sorts by NOMBRE and item 2 by ID, each followed by a
     * reload, while any other id leaves the order unchanged. Every path returns true.
     */
    public boolean handleSortMenu(MenuItem item){

        switch(item.getItemId()){

            case 1:
                sortField = "NOMBRE";
                loadConcepts();
                return true;

            case 2:
                sortField = "ID";
                loadConcepts();
                return true;

            default:
                return true;
        }
    }

    public void showSortMenu() {
        // The option ids 1 and 2 added here must match the cases in handleSortMenu.
        OptionsMenuDialog menu = new OptionsMenuDialog(this,this::handleSortMenu);
        menu.addOption(Menu.NONE,1,Menu.NONE,"Ordenar por Nombre").setIcon(R.drawable.ordenalfabetico);
        menu.addOption(Menu.NONE,2,Menu.NONE,"Ordenar por orden de creacion").setIcon(R.drawable.ordenfecha);
        menu.show();
    }

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		AppUtils.initActivity(this);


        colorHeader = Database.colorLightGray;
        colorFooter = Database.colorMidGray;
        colorList = Database.colorWhite;
        colorAccent = Database.colorTextGray;
        colorBorder = Database.colorBorderGray;
        colorText = Database.colorBlackText;

		setContentView(R.layout.fconceptospagos);
		database = new Database(this);

	  	rows=AppUtils.clearTable(rows);

			listView = (ListView) findViewById(R.id.list_cuenta);
			// The adapter must be attached before loadConcepts runs, because loadConcepts calls
			// notifyDataSetChanged on it.
			listView.setAdapter(new PaymentConceptAdapter(this, this));
			listView.setOnItemClickListener(new ConceptoItemClickListener(this));


    final  Button showMenuButton=(Button)findViewById(R.id.showMenuButton);
         showMenuButton.setOnClickListener(new ConceptosPagosClickListener(this));

        exitButton = (Button) findViewById(R.id.Button_salir);
        exitButton.setOnClickListener(new ConceptosPagosCloseClickListener(this));
        this.deleteButton = (Button) findViewById(R.id.button_borrar);
		deleteButton.setOnClickListener(new ConceptosDeleteListener(this));
		newButton = (Button) findViewById(R.id.button_nueva);
		newButton.setOnClickListener(new ConceptosPagosAddListener(this));


		loadConcepts();

        // The rounded ScreenMetrics value is applied unscaled, as pixels.
        this.deleteButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        this.deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        deleteButton.setPadding(4, 2, 6, 2);
        this.newButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        this.newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        newButton.setPadding(4, 2, 6, 2);

        this.exitButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        exitButton.setPadding(4, 2, 6, 2);

        showMenuButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        showMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        showMenuButton.setPadding(4, 2, 6,2);


        ViewGroup root = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
          AppUtils.styleTree(root, true, colorFooter, colorBorder);



        // The delete button gets its own filled red background only when buttonType is one of the
        // listed codes.
        if(AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())){
            deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            deleteButton.setTextColor(Color.WHITE);
        }





  ((LinearLayout) this.findViewById(R.id.ly_inferior)).setBackgroundColor( colorFooter );
   ((TextView ) this.findViewById(R.id.TextView01) ).setBackgroundColor(colorFooter);
  listView.setBackgroundColor(  colorList);



        ViewGroup vg=((ViewGroup)this.findViewById(R.id.ly_inferior));
        AppUtils.sizeButtons(vg,(int)Math.round(ScreenMetrics.buttonWidth),(int)Math.round(ScreenMetrics.headerHeight),(int)Math.round(ScreenMetrics.baseFontSize),true,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
        AppUtils.colorView( ((TextView ) this.findViewById(R.id.TextView01)), ""+colorFooter );
        AppUtils.colorView(  ((LinearLayout) this.findViewById(R.id.ly_inferior)),""+colorFooter, true );


        // Both branding checks run after the button-type styling, and this one runs first, so when
        // both flags are set the delete button ends with the secondBrandMode colour.
        if (AppFlags.brandedTheme) {
            Button btnBorrar = (Button) findViewById(R.id.button_borrar);
            btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }

        if (pendientes.secondBrandMode) {
            Button btnBorrar = (Button) findViewById(R.id.button_borrar);
            btnBorrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 triggers a reload; other codes are ignored.
		switch (requestCode) {
		    case 0:
		    	loadConcepts();
				break;
		}
	}

}
