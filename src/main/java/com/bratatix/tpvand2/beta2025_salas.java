/*
 * Edits the floor plan of one zone. It loads the zone row, its tables (mesas) and its objects
 * (objetos) from the database and places each item as a view on a RelativeLayout canvas, then
 * writes positions and sizes back when saving. Stored coordinates are in plan units on an 889 by
 * 785 scale: loading multiplies by the canvas size and divides by those numbers, and saving
 * reverses the conversion. onCreate wires the buttons to listener objects that call back into
 * these methods. onWindowFocusChanged sizes the canvas and only then loads items, because the
 * scaling needs canvasWidth and canvasHeight. The selection indices, the four corner handle views
 * and currentSelection (a copied size and image that aplicarTamano applies) are state shared by
 * the select, copy, paste and save paths.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui2.Logger2;
import app.ui2.DisplayUtils;
import app.ui2.StorageUtils;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.util.Objects;

import app.drawable.ButtonDrawables;

/**
 * Editor state lives in fields that are shared by the load, select and save methods and by the
 * listener objects that onCreate builds with this activity.
 */
public class beta2025_salas extends Activity
{
	/**
	 * Static, so each onCreate replaces it. Here it is used only for the countRecords limit
	 * checks; queries and updates go through static Database methods.
	 */
	static Database db;
        //Layout
        LinearLayout mainLayout,optionsPanel,resizeLayout;
        LinearLayout sidePanel;
        private LinearLayout pageLayout;
        private LinearLayout footerLayout;
       
        HorizontalScrollView horizontalScroll;
        ScrollView scrollView;
        //Imagen
        ImageView handleTopLeft;
        ImageView handleBottomLeft;
        ImageView handleTopRight;
        ImageView handleBottomRight;
        //Texto
        private EditText descripcionEditText;
        EditText imagenEditText;
        
        //Texto numero idSala
        private TextView idLabel;
        private TextView titleLabel;
        private TextView subtitleLabel;
        //Botones
        private ImageButton widthPlusButton;
        private ImageButton widthMinusButton;
        private ImageButton heightPlusButton;
        private ImageButton heightMinusButton;
        private ImageButton arrowUpButton;
        private ImageButton arrowDownButton;
        private ImageButton arrowLeftButton;
        private ImageButton arrowRightButton;
        private ImageButton arrowUpMoreButton;
        private ImageButton arrowDownMoreButton;
        private ImageButton arrowLeftMoreButton;
        private ImageButton arrowRightMoreButton;
        private Button viewToggleButton;
        private Button betaSalasButton;
        private Button imagePickButton;
        private Button cuadriculaButton;
        private Button aplicarEstiloButton;
        private Button nuevoButton;
        private Button borrarButton;
        private Button mesaNuevaButton;
        private Button objetoNuevoButton;
        private Button guardarButton;
        private Button guardarZonaButton;
        private Button cerrarButton;
        private Button duplicarButton;
        private Button cerrarTamanoButton;
        private Button ajusteFinoButton;
        Button copiarButton;
        Button pegarButton;
        
        
        private Button imageButton;
     private boolean initialized=false;
     String id_sala="0";
     
     /**
      * One row per table of the zone, in the same order and index as mesaImages and mesaLabels.
      * Column 0 is ID, 1 NOMBRE, 3 the image path, 4 IZQ, 5 ARR, 6 an empty string and 7 COLORETI
      * as text. Columns 2, 8 and 9 stay null. Each reload replaces the array.
      */
     String[][] mesasData=new String[0][10];
     String[][] objetosData=new String[0][10];
	/**
	 * Fixed capacity of 200 views. cargarMesas stops filling at index 199, and cargarObjetos
	 * indexes objetoImages the same way it indexes objetosData.
	 */
	ImageView[] mesaImages=new ImageView[200];
     ImageView[] objetoImages=new ImageView[200];
	TextView[] mesaLabels=new TextView[200];
	 
        /**
         * -1 means nothing of that kind is selected. When both indices are set,
         * seleccionarElemento, onResume and aplicarTamano's caller paths treat the table index as
         * the active one.
         */
        Integer selectedMesaIndex=-1;
	Integer selectedObjetoIndex=-1;
	private ArrayAdapter yesNoAdapter;   
        
        private ListView mesasList;
        private ListView objetosList;
        RelativeLayout canvas;
        int screenWidth;
        int screenHeight;
        CheckBox toggleCheckBox;
        private Integer canvasWidth;
        private Integer canvasHeight;
	/**
	 * Overwritten as a side effect: loading in portrait sets it to screenHeight minus screenWidth,
	 * and the save methods set it to the canvas's top on screen.
	 */
	Integer offsetY=0;
        // Define the size
	Integer handleSize=20;
	/**
	 * After cargarMesas these hold the ANCHO and ALTO of the last table read. The landscape clamps
	 * in cargarObjetos and in both save methods read these leftover values.
	 */
	Integer mesaWidth=50;
	Integer mesaHeight=50;
	Integer objetoWidth=50;
	Integer objetoHeight=50;
	
	/**
	 * A single params object per corner is reused on every load and selection, so moving a handle
	 * only mutates its margins and calls setLayoutParams again.
	 */
	RelativeLayout.LayoutParams handleTopLeftParams=new RelativeLayout.LayoutParams(handleSize,handleSize);
	RelativeLayout.LayoutParams handleBottomLeftParams=new RelativeLayout.LayoutParams(handleSize,handleSize);
	RelativeLayout.LayoutParams handleTopRightParams=new RelativeLayout.LayoutParams(handleSize,handleSize);
	RelativeLayout.LayoutParams handleBottomRightParams=new RelativeLayout.LayoutParams(handleSize,handleSize);
        
        
boolean isTouching=false;
boolean isDragging=false;
boolean skipRebind=false;
/**
 * Receives the text of caught exceptions, often prefixed with a step name, so the most recent
 * failure can be inspected after the fact.
 */
private String lastError;
/**
 * Raised around programmatic setChecked calls and by image-pick results. onWindowFocusChanged
 * checks it and skips loading the canvas while it is true.
 */
boolean ignoreCheckChange=false;
        int grabOffsetX=0;
        int grabOffsetY=0;
        int moveCount=0;
        int selectionRefreshInterval=2;
        /** Presses on an object since its last move (ObjetoTouchListener). */
        int pressCount=0;
        
        /**
         * Only restyles b; nothing is recorded, so the caller decides which button counts as
         * active and must reset the others itself.
         */
        final void setButtonActive(boolean active,Button b)
        {
             if(active)
            { 
             
                 AppUtils.highlightButton(b);
            }
             else
             {
               
               AppUtils.styleButton(b);
               
             }
        }
        /**
         * Fills the name and image fields from the zone row matching id_sala, shows or hides the
         * side panel by TIPO, and sets the zone image as the canvas background when it decodes.
         * With no matching row nothing changes. Exceptions are stored in lastError and logged.
         */
        private void cargarZona()
        {
            ResultSet rs;
            
            try{
                rs= Database.query("SELECT * from zonas where ID='"+escapeSql(id_sala)+"'");

            while (rs.next()) {

descripcionEditText.setText(rs.getString("NOMBRE"));
imagenEditText.setText(rs.getString("IMAGEN"));
try
{
// TIPO 0 hides sidePanel and 1 shows it. Any other value leaves the visibility unchanged. A null
// TIPO throws on equals and the empty catch skips both checks.
if(rs.getString("TIPO").equals("0"))
{
sidePanel.setVisibility(View.GONE);}
if(rs.getString("TIPO").equals("1"))
{
sidePanel.setVisibility(View.VISIBLE);
}

}catch(Exception ere){}

// resolvePath turns the stored IMAGEN text into a file path; an empty result means there is no
// background to set.
String imagePath=AppUtils.resolvePath(rs.getString("IMAGEN"));
if(!imagePath.equals("")){
if(!imagePath.equals("")){
Bitmap bm= BitmapFactory.decodeFile(imagePath);
// BitmapFactory.decodeFile returns null for a missing or unreadable file, in which case the canvas
// keeps whatever background it had.
if(bm!=null){
BitmapDrawable bmp=new BitmapDrawable(bm);
canvas.setBackgroundDrawable(bmp);
}
}}

}

rs.close();
}
catch(Exception e)
{
lastError=e.toString();
Logger2.log("actualizar2 "+lastError);
}
        }
      
	
/**
 * Copies ANCHO and ALTO, and IMAGEN and COLORETI when present, from the selected table's row to
 * every other table in the zone, then rebuilds the canvas from the database. Example: with 5
 * tables and index 2 selected, 4 UPDATE statements run and the message reports 4. The selection
 * index is checked against mesasData before anything is queried.
 */
final void aplicarEstiloMesa(){
    try {
        // Verificar que hay una mesa seleccionada
        if (selectedMesaIndex < 0 || selectedMesaIndex >= mesasData.length) {
            AppUtils.showMessage("AVISO", "Debe seleccionar una mesa primero para copiar su estilo");
            return;
        }
        
        // Verificar que hay otras mesas para aplicar el estilo
        if (mesasData == null || mesasData.length == 0) {
            AppUtils.showMessage("AVISO", "No hay mesas en esta sala");
            return;
        }
        
        // Obtener los datos de estilo de la mesa seleccionada
        String sql = "SELECT * FROM mesas WHERE id=" + mesasData[selectedMesaIndex][0];
        ResultSet rs = Database.query(sql);
        // isBeforeFirst is false on an empty result, so a row deleted since the last load stops
        // here, before first() is called.
        if (!rs.isBeforeFirst()) {
            AppUtils.showMessage("ERROR", "No se pudo obtener los datos de la mesa seleccionada");
            return;
        }
        rs.first();
        
        // Guardar los valores de estilo que vamos a copiar
        String ancho = rs.getString("ANCHO");
        String alto = rs.getString("ALTO");
        String imagen = rs.getString("IMAGEN");
        String colorEti = rs.getString("COLORETI");
        rs.close();
        
        // Aplicar el estilo a todas las demás mesas
        int mesasActualizadas = 0;
        // Counts only the rows updated from this loop, which is mesasData.length minus one when
        // every update succeeds; an exception ends the loop and skips the reload and message.
        for (int i = 0; i < mesasData.length; i++) {
            // No actualizar la mesa origen
            if (i == selectedMesaIndex) continue;
            
            String mesaId = mesasData[i][0];
            StringBuilder updateSql = new StringBuilder();
            updateSql.append("UPDATE mesas SET ");
            updateSql.append("ANCHO='").append(ancho).append("', ");
            updateSql.append("ALTO='").append(alto).append("'");
            
            // Añadir imagen si está disponible
            if (imagen != null && !imagen.isEmpty() && !imagen.equals("null")) {
                updateSql.append(", IMAGEN='").append(imagen).append("'");
            }
            
            // Añadir color de etiqueta si está disponible
            if (colorEti != null && !colorEti.isEmpty() && !colorEti.equals("null")) {
                updateSql.append(", COLORETI='").append(colorEti).append("'");
            }
            
            updateSql.append(" WHERE id='").append(mesaId).append("'");
            
            Database.executeUpdate(updateSql.toString());
            mesasActualizadas++;
        }
        
        // Actualizar la pantalla para mostrar los cambios
        cargarObjetos(id_sala);
        cargarMesas(id_sala);
        
        AppUtils.showMessage("ÉXITO", "Se ha aplicado el estilo de '" + 
                           mesasData[selectedMesaIndex][1] + "' a " + 
                           mesasActualizadas + " mesas de la sala");
        
    } catch (Exception e) {
        lastError = "Error al aplicar estilo de mesa: " + e.toString();
        Logger2.log(lastError);
    }
}
/**
 * Queries the zone's tables ordered by NUMERO twice: first to count rows and size mesasData, then
 * to build the views. Each table becomes an ImageView plus a bold, centred label. Its position is
 * scaled from plan units to canvas pixels and clamped, its listeners are attached, and its row is
 * recorded in mesasData. paso records the last step reached so the logged error names where it
 * failed.
 */
final void cargarMesas(String idSala) {
  String nombreMesa = "";
  String imagenMesa = "";
  int paso = 1;
  
  try {
    String sql = "SELECT ID, NOMBRE, IMAGEN, IZQ, ARR, ALTO, ANCHO, COLORETI from mesas WHERE SALA='" + escapeSql(idSala) + "' ORDER BY NUMERO";
    ResultSet rs = Database.query(sql);
    
    // Contar número total de mesas
    int totalMesas = 0;
    // Counting by iterating consumes the cursor, which is why the same SQL is queried again before
    // the views are built.
    while (rs.next()) {
      totalMesas++;
    }
    paso = 2;
    mesasData = new String[totalMesas][10];
    
    // Configurar elementos de control
    try {
      handleTopLeftParams.leftMargin = 10;
      handleTopLeftParams.topMargin = 20;
      handleTopLeft.setLayoutParams(handleTopLeftParams);

      handleTopRightParams.leftMargin = 60;
      handleTopRightParams.topMargin = 20;
      handleBottomLeft.setLayoutParams(handleTopRightParams);

      handleBottomLeftParams.leftMargin = 10;
      handleBottomLeftParams.topMargin = 70;
      handleTopRight.setLayoutParams(handleBottomLeftParams);

      handleBottomRightParams.leftMargin = 60;
      handleBottomRightParams.topMargin = 70;
      handleBottomRight.setLayoutParams(handleBottomRightParams);

      // When cargarObjetos ran just before, the handles already have this canvas as parent, so the
      // first addView throws and the empty catch skips the rest of this block. The block takes
      // effect only on a canvas without the handles.
      canvas.addView(handleTopLeft);
      canvas.addView(handleBottomLeft);
      canvas.addView(handleTopRight);
      canvas.addView(handleBottomRight);
      handleTopLeft.setVisibility(View.GONE);
      handleBottomLeft.setVisibility(View.GONE);
      handleTopRight.setVisibility(View.GONE);
      handleBottomRight.setVisibility(View.GONE);
    } catch (Exception e) {
      // Se ignora si no se pueden añadir los manejadores
    }

    paso = 3;
    rs = Database.query(sql);
    int i = 0;
    paso = 4;
    canvas.measure(canvas.getWidth(), canvas.getHeight());
    StorageUtils.prepare(Environment.getExternalStorageDirectory());
    
    paso = 5;
    // At most 200 tables (indexes 0 to 199) get views, matching the fixed array size. Any further
    // rows keep null entries in mesasData.
    while (rs.next() && i <= 199) {
      paso = 6;
      // Inicializar componentes de mesa
      mesaImages[i] = new ImageView(this);
      mesaLabels[i] = new TextView(this);
      // Holds the row id so that the error log in the catch can name the table being processed; it
      // is not used for anything else.
      nombreMesa = rs.getString("id");
      
      // Obtener imagen con valor seguro
      imagenMesa = "";
      try {
        imagenMesa = rs.getString("IMAGEN");
      } catch (Exception e) {
        // Usar valor por defecto si hay error
      }
      
      paso = 7;
      // Resolver y cargar la imagen
      String imagePath = AppUtils.resolvePath(imagenMesa);
      paso = 8;
      // An empty resolved path and a file that fails to decode both fall back to the cuadrada1
      // drawable.
      if (!imagePath.equals("")) {
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        if (bm != null) {
          BitmapDrawable bmp = new BitmapDrawable(bm);
          mesaImages[i].setBackgroundDrawable(bmp);
        } else {
          mesaImages[i].setBackgroundResource(R.drawable.cuadrada1);
        }
      } else {
        mesaImages[i].setBackgroundResource(R.drawable.cuadrada1);
      }
      
      // Configurar nombre de la mesa
      mesaLabels[i].setText(rs.getString("NOMBRE"));
      mesaLabels[i].setTextColor(Color.WHITE);
      
      // Establecer color del texto si está definido
      try {
        // COLORETI is read as an ARGB int. 0, which is also what JDBC getInt returns for SQL NULL,
        // keeps the label white; a non-numeric value throws and the catch also leaves it white.
        if (rs.getInt("COLORETI") != 0) {
          mesaLabels[i].setTextColor(rs.getInt("COLORETI"));
        } else {
          mesaLabels[i].setTextColor(Color.WHITE);
        }
        
      } catch (Exception eret) {
        // Usar blanco por defecto
      }
      
      // Obtener dimensiones
      mesaWidth = rs.getInt("ANCHO");
      mesaHeight = rs.getInt("ALTO");

      // Crear parámetros de diseño
      RelativeLayout.LayoutParams layoutParams = 
        new RelativeLayout.LayoutParams(mesaWidth, mesaHeight);
      // The label box is 15 px wider and 5 px taller than the table image, so the name can
      // overhang the image slightly.
      RelativeLayout.LayoutParams textParams = 
        new RelativeLayout.LayoutParams(mesaWidth + 15, mesaHeight + 5);
      
      paso = 9;
      // Calcular posición
      if (orientation != Configuration.ORIENTATION_PORTRAIT) {
        // Ajustar por orientación y tamaño de pantalla
        if (screenHeight == 552 && screenWidth == 800) {
          // On an 800 by 552 display the plan maps onto a fixed 700 by 552 canvas. Example: IZQ
          // 445 gives 445*700/889 = 350 with integer division, and ARR 392 gives 392*552/785 =
          // 275.
          layoutParams.leftMargin = (rs.getInt("IZQ") * 700 / 889);
          layoutParams.topMargin = (rs.getInt("ARR") * 552 / 785);
        } else if ((screenHeight == 600 || screenHeight == 560) && screenWidth == 800) {
          // Uses the same 700 px width but a 600 px height, for 800-wide displays that report a
          // height of 600 or 560.
          layoutParams.leftMargin = (rs.getInt("IZQ") * 700 / 889);
          layoutParams.topMargin = (rs.getInt("ARR") * 600 / 785);
        } else {
          // Other landscape displays use the canvas size chosen in onWindowFocusChanged.
          // canvasWidth and canvasHeight are Integer fields that start null, so they must be set
          // before this runs or unboxing throws.
          layoutParams.leftMargin = (rs.getInt("IZQ") * canvasWidth / 889);
          layoutParams.topMargin = (rs.getInt("ARR") * canvasHeight / 785);
        }
      }
      
      // Ajuste adicional para orientación portrait
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Portrait always scales by the canvas size, which onWindowFocusChanged sets to the screen
        // width and the width / 1.209523.
        layoutParams.leftMargin = (rs.getInt("IZQ") * canvasWidth / 889);
        layoutParams.topMargin = (rs.getInt("ARR") * canvasHeight / 785);
      }
      
      // Validar posición en modo portrait
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        // offsetY is recorded here, but the portrait clamps below compare only against canvasWidth
        // and canvasHeight.
        offsetY = screenHeight - screenWidth;
        
        // Verificar los límites de pantalla
        if (layoutParams.leftMargin + mesaWidth >= canvasWidth - 5)
          layoutParams.leftMargin = canvasWidth - mesaWidth;
        
        // In portrait, an axis that comes within 5 px of the canvas edge is pulled back so the
        // table ends exactly at that edge, and negative margins go to 0. Example: canvasWidth 480,
        // width 50, left 440: 440+50 >= 475, so left becomes 430.
        if (layoutParams.topMargin + mesaHeight >= canvasHeight - 5)
          layoutParams.topMargin = canvasHeight - mesaHeight;
        
        if (layoutParams.leftMargin < 0)
          layoutParams.leftMargin = 0;
        
        if (layoutParams.topMargin < 0)
          layoutParams.topMargin = 0;
      } else {
        // Validar posición en modo landscape
        if (screenHeight == 552 && screenWidth == 800) {
          // For the fixed 700 by 552 canvas, a margin at or past the edge becomes the edge minus
          // the table size, and negative margins become 0. A table that starts inside the canvas
          // but overhangs it is left as is.
          if (layoutParams.leftMargin >= 700)
            layoutParams.leftMargin = 700 - mesaWidth;
          
          if (layoutParams.topMargin >= 552)
            layoutParams.topMargin = 552 - mesaHeight;
          
          if (layoutParams.leftMargin < 0)
            layoutParams.leftMargin = 0;
          
          if (layoutParams.topMargin < 0)
            layoutParams.topMargin = 0;
        } else if ((screenHeight == 600 || screenHeight == 560) && screenWidth == 800) {
          if (layoutParams.leftMargin >= 700)
            layoutParams.leftMargin = 700 - mesaWidth;
          
          if (layoutParams.topMargin >= 600)
            layoutParams.topMargin = 600 - mesaHeight;
          
          if (layoutParams.leftMargin < 0)
            layoutParams.leftMargin = 0;
          
          if (layoutParams.topMargin < 0)
            layoutParams.topMargin = 0;
        } else {
          // Validación genérica
          if (layoutParams.leftMargin >= canvasWidth - mesaWidth + 10)
            layoutParams.leftMargin = screenHeight - mesaWidth;
          
          if (layoutParams.topMargin >= canvasHeight - mesaHeight + 10)
            layoutParams.topMargin = screenHeight - mesaHeight;
          
          if (layoutParams.leftMargin < 0)
            layoutParams.leftMargin = 0;
          
          if (layoutParams.topMargin < 0)
            layoutParams.topMargin = 0;
        }
      }
      
      paso = 10;
      // Configurar margen del texto
      textParams.leftMargin = layoutParams.leftMargin - 8;
      textParams.topMargin = layoutParams.topMargin + 10;
      
      // Configurar imagen y texto
      mesaImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
      mesaImages[i].setAdjustViewBounds(false);
      mesaImages[i].setVisibility(View.VISIBLE);
      mesaLabels[i].setTypeface(null, Typeface.BOLD);
      mesaLabels[i].setGravity(Gravity.CENTER);
      
      // Aplicar parámetros y añadir al canvas
      mesaImages[i].setLayoutParams(layoutParams);
      mesaLabels[i].setLayoutParams(textParams);
      canvas.addView(mesaImages[i]);
      canvas.addView(mesaLabels[i]);
      
      paso = 11;
      // Configurar listeners
      mesaImages[i].setOnClickListener(new TableClickListener(this, i));
      paso = 12;
      mesaImages[i].setOnLongClickListener(new MesaImagePickListener(this));
      mesaImages[i].setOnTouchListener(new MesaDragListener(this, i));
      
      // Guardar información de la mesa
      mesasData[i][0] = rs.getString("ID");
      mesasData[i][1] = rs.getString("NOMBRE");
      mesasData[i][3] = rs.getString("IMAGEN");
      mesasData[i][4] = rs.getString("IZQ");
      mesasData[i][5] = rs.getString("ARR");
      mesasData[i][6] = "";
      mesasData[i][7] = rs.getString("COLORETI");
      
      i++;
    }
    
    paso = 13;
    // Actualizar adaptador de la lista
    ((BaseAdapter) mesasList.getAdapter()).notifyDataSetChanged();
    rs.close();
    
  } catch (Exception e) {
    // The logged message carries paso and the last table id read, which narrows a failure to one
    // step and one row.
    Logger2.log(lastError = "Cargarmesas en " + paso + " " + nombreMesa + " " + e.toString());
  }
}


/**
 * Removes every child of the canvas, re-adds the four corner handles with their touch listeners,
 * then builds one ImageView per object of the zone. Unlike tables, both the size and the position
 * of objects are scaled from plan units with rounding, and objects may hang partly outside the
 * canvas. Because it empties the canvas, it must run before cargarMesas on every reload.
 */
final void cargarObjetos(String idSala) {
  canvas.removeAllViews();
  
  try {
    String sql = "SELECT ID, NOMBRE, IMAGEN, IZQ, ARR, ANCHO, ALTO from objetos WHERE SALA='" + escapeSql(idSala) + "' ORDER BY NUMERO";
    
    // Contar número total de objetos
    ResultSet rs = Database.query(sql);
    int contador = 0;
    while (rs.next()) {
      contador++;
    }
    
    // Inicializar estructura para datos
    objetosData = new String[contador][10];
    
    // Obtener todos los objetos
    rs = Database.query(sql);
    int indice = 0;
    
    // Limpiar canvas y agregar elementos de control
    canvas.removeAllViews();
    
    // Configurar handles
    handleTopLeftParams.leftMargin = 10;
    handleTopLeftParams.topMargin = 20;
    handleTopLeft.setLayoutParams(handleTopLeftParams);

    handleTopRightParams.leftMargin = 60;
    handleTopRightParams.topMargin = 20;
    handleBottomLeft.setLayoutParams(handleTopRightParams);

    handleBottomLeftParams.leftMargin = 10;
    handleBottomLeftParams.topMargin = 70;
    handleTopRight.setLayoutParams(handleBottomLeftParams);

    handleBottomRightParams.leftMargin = 60;
    handleBottomRightParams.topMargin = 70;
    handleBottomRight.setLayoutParams(handleBottomRightParams);

    // Here the handles are always re-added after the canvas was emptied. They start hidden (GONE)
    // until mostrarSeleccion positions and shows them.
    canvas.addView(handleTopLeft);
    canvas.addView(handleBottomLeft);
    canvas.addView(handleTopRight);
    canvas.addView(handleBottomRight);
    handleTopLeft.setVisibility(View.GONE);
    handleBottomLeft.setVisibility(View.GONE);
    handleTopRight.setVisibility(View.GONE);
    handleBottomRight.setVisibility(View.GONE);

    // Configurar listeners para handles
    handleTopLeft.setOnClickListener(null);
    // Each corner gets its own touch listener class for resizing or moving the selection; click
    // listeners are cleared so that only the touch listener acts on the handle.
    handleTopLeft.setOnTouchListener(new TableDragListener(this));
    
    handleBottomLeft.setOnClickListener(null);
    handleBottomLeft.setOnTouchListener(new HandleTouchListener2(this));
    
    handleBottomRight.setOnClickListener(null);
    handleBottomRight.setOnTouchListener(new DragTouchListener(this));
    
    handleTopRight.setOnClickListener(null);
    handleTopRight.setOnTouchListener(new DragTouchListener2(this));

    canvas.measure(canvas.getWidth(), canvas.getHeight());
    StorageUtils.prepare(Environment.getExternalStorageDirectory());
    
    // Procesar todos los objetos
    while (rs.next()) {
      // Crear componentes para el objeto
      objetoImages[indice] = new ImageView(this);
      
      // Cargar imagen
      String imagenObj = "";
      try {
        imagenObj = rs.getString("IMAGEN");
      } catch (Exception e) {
        // Usar valor por defecto
      }
      
      // Resolver la imagen
      String rutaImagen = AppUtils.resolvePath(imagenObj);
      if (!rutaImagen.equals("")) {
        Bitmap bm = BitmapFactory.decodeFile(rutaImagen);
        if (bm != null) {
          BitmapDrawable bmp = new BitmapDrawable(bm);
          objetoImages[indice].setBackgroundDrawable(bmp);
        } else {
          objetoImages[indice].setBackgroundResource(R.drawable.planta);
        }
      } else {
        objetoImages[indice].setBackgroundResource(R.drawable.planta);
      }
      
      // Escalar dimensiones desde el plano de 889x785
      objetoWidth = (int) Math.round((double) rs.getInt("ANCHO") * canvasWidth / 889.0);
      objetoHeight = (int) Math.round((double) rs.getInt("ALTO") * canvasHeight / 785.0);
      
      // Valores mínimos para evitar desaparición
      if (objetoWidth < 1) objetoWidth = 2;
      if (objetoHeight < 1) objetoHeight = 2;
      
      // Crear parámetros de diseño
      RelativeLayout.LayoutParams layoutParams = 
        new RelativeLayout.LayoutParams(objetoWidth, objetoHeight);
      
      // La posición se escala igual en ambas orientaciones
      layoutParams.leftMargin = (int) Math.round((double) rs.getInt("IZQ") * canvasWidth / 889.0);
      // Example: ARR 392 on a 552 px tall canvas gives round(392*552/785.0) = round(275.65) = 276.
      // This differs by one from the table path, which truncates the same value to 275.
      layoutParams.topMargin = (int) Math.round((double) rs.getInt("ARR") * canvasHeight / 785.0);
      
      // Validar posición según orientación
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Portrait lets objects extend past the canvas. Only an object starting beyond canvasWidth
        // + width - 5 is pulled back to screenWidth - 30, and one lying fully off the left or top
        // is moved so that 20 px remain visible. Example: width 50, left -60 gives -60+50 < 0, so
        // left becomes -30.
        offsetY = screenHeight - screenWidth;
        
        if (layoutParams.leftMargin >= canvasWidth + objetoWidth - 5)
          layoutParams.leftMargin = screenWidth - 30;
        
        if (layoutParams.topMargin + 30 >= canvasHeight + objetoHeight - 5)
          layoutParams.topMargin = screenWidth - 30;
        
        if (layoutParams.leftMargin + objetoWidth < 0)
          layoutParams.leftMargin = 0 - objetoWidth + 20;
        
        if (layoutParams.topMargin + objetoHeight < 0)
          layoutParams.topMargin = 0 - objetoHeight + 20;
      } else {
        // Validación para modo landscape
        if (screenHeight == 552 && screenWidth == 800) {
          // The fixed-size landscape clamps subtract mesaWidth and mesaHeight, the sizes left from
          // the last table loaded, rather than the object's own size.
          if (layoutParams.leftMargin >= 700)
            layoutParams.leftMargin = 700 - mesaWidth;
          
          if (layoutParams.topMargin >= 552)
            layoutParams.topMargin = 552 - mesaHeight;
          
          if (layoutParams.leftMargin < 0)
            layoutParams.leftMargin = 0;
          
          if (layoutParams.topMargin < 0)
            layoutParams.topMargin = 0;
        } else if ((screenHeight == 600 || screenHeight == 560) && screenWidth == 800) {
          if (layoutParams.leftMargin >= 700)
            layoutParams.leftMargin = 700 - mesaWidth;
          
          if (layoutParams.topMargin >= 600)
            layoutParams.topMargin = 600 - mesaHeight;
          
          if (layoutParams.leftMargin < 0)
            layoutParams.leftMargin = 0;
          
          if (layoutParams.topMargin < 0)
            layoutParams.topMargin = 0;
        } else {
          // Validación genérica
          if (layoutParams.leftMargin >= screenWidth - 20)
            layoutParams.leftMargin = screenWidth - 20;
          
          // Generic landscape keeps at least 20 px of an object on screen: left is capped at
          // screenWidth - 20, and a top at or below screenHeight moves to screenHeight - 20. An
          // object lying fully off the left or top edge is moved to -size + 20.
          if (layoutParams.topMargin >= screenHeight)
            layoutParams.topMargin = screenHeight - 20;
          
          if (layoutParams.leftMargin < 0 - layoutParams.width)
            layoutParams.leftMargin = 0 - layoutParams.width + 20;
          
          if (layoutParams.topMargin < 0 - layoutParams.height)
            layoutParams.topMargin = 0 - layoutParams.height + 20;
        }
      }
      
      // Configurar imagen
      objetoImages[indice].setScaleType(ImageView.ScaleType.FIT_CENTER);
      objetoImages[indice].setAdjustViewBounds(false);
      objetoImages[indice].setVisibility(View.VISIBLE);
      objetoImages[indice].setLayoutParams(layoutParams);
      
      // Configurar listeners
      objetoImages[indice].setOnClickListener(new ObjetoClickListener(this, indice));
      // A long click starts an image pick for objects; the click and touch listeners receive
      // indice so they can address objetosData and objetoImages.
      objetoImages[indice].setOnLongClickListener(new ImagePickLongClickListener(this));
      objetoImages[indice].setOnTouchListener(new ObjetoTouchListener(this, indice));
      
      // Añadir al canvas
      canvas.addView(objetoImages[indice]);
      
      // Guardar información del objeto
      objetosData[indice][0] = rs.getString("ID");
      // The columns match mesasData's layout, except that column 7 (COLORETI) stays null for
      // objects.
      objetosData[indice][1] = rs.getString("NOMBRE");
      objetosData[indice][3] = rs.getString("IMAGEN");
      objetosData[indice][4] = rs.getString("IZQ");
      objetosData[indice][5] = rs.getString("ARR");
      objetosData[indice][6] = "";
      
      indice++;
    }
    
    // Actualizar adaptador de la lista
    ((BaseAdapter) objetosList.getAdapter()).notifyDataSetChanged();
    rs.close();
    
  } catch (Exception e) {
    Logger2.log(lastError = "Cargarobjetos_my " + e.toString());
  }
}


/**
 * Toggles the copy buffer. When nothing is stored, or the stored entry has a different index or a
 * different hasExtra than the current selection's kind, it snapshots the selection, highlights the
 * copy button and hides paste. Selecting the same element again clears the buffer and restores the
 * copy button's style.
 */
final void seleccionarElemento() {
  // Verificar si hay algo seleccionado
  if (selectedMesaIndex < 0 && selectedObjetoIndex < 0) {
    return;
  }
  
  // Determinar qué tipo de elemento está seleccionado y su índice
  boolean esMesa = (selectedMesaIndex != -1);
  // With both indices set, the table wins. An object can only be copied while selectedMesaIndex is
  // -1.
  int indiceSeleccionado = esMesa ? selectedMesaIndex : selectedObjetoIndex;
  
  // Alternar entre seleccionar y deseleccionar el elemento
  if (currentSelection == null || 
      indiceSeleccionado != currentSelection.getId() || 
      esMesa != currentSelection.hasExtra) {
    // No hay selección o es un elemento diferente, seleccionar el actual
    AppUtils.highlightButton(copiarButton);
    // Paste stays hidden right after a copy, so the copied values cannot be pasted onto the same
    // element straight away.
    pegarButton.setVisibility(View.GONE);
    
    // Crear la selección según el tipo de elemento
    if (esMesa) {
      crearSeleccionMesa();
    } else {
      crearSeleccionObjeto();
    }
  } else {
    // Hay algo seleccionado y es el mismo, deseleccionar
    currentSelection = null;
    AppUtils.styleButton(copiarButton);
  }
}

/**
 * Snapshots the selected table as a RowData built from its index, the {height, width} of both
 * image and label from toBoundsArray, the image path from column 3 and the label's current text
 * colour.
 */
private void crearSeleccionMesa() {
  ImageView mesaImg = mesaImages[selectedMesaIndex];
  TextView mesaTexto = mesaLabels[selectedMesaIndex];
  RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mesaImg.getLayoutParams();
  RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) mesaTexto.getLayoutParams();
  
  // Obtener la ruta de la imagen de la mesa
  String label = mesasData[selectedMesaIndex][3];
  // Obtener el color del texto
  int colorExtra = mesaTexto.getCurrentTextColor();
  
  // Crear un objeto RowData con todos los datos
  currentSelection = new RowData(
    selectedMesaIndex,
    toBoundsArray(imgParams),
    label,
    colorExtra,
    toBoundsArray(textParams)
  );
}

/**
 * Objects have no label and no colour, so the three-argument RowData is used, and aplicarTamano
 * later takes its object branch from that.
 */
private void crearSeleccionObjeto() {
ImageView objetoImg = objetoImages[selectedObjetoIndex];
RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) objetoImg.getLayoutParams();

// Obtener la ruta de la imagen del objeto
String label = objetosData[selectedObjetoIndex][3];

// Crear un objeto RowData sin los campos extra para objetos
currentSelection = new RowData(
selectedObjetoIndex,
toBoundsArray(imgParams),
label
);
}

/**
 * Records index as the selected table or object, setting dirty to 1 when it changes, then centres
 * the four handles on the corners of that view and draws them above the items. Only the index for
 * the given kind changes; the other kind's index is left as is. Example: a view at left 100, top
 * 50, 80 by 60 with handleSize 20 puts the handles at (90,40), (170,40), (90,100) and (170,100).
 * An index outside the arrays is logged, not thrown.
 */
final void mostrarSeleccion(Integer index, boolean esMesa) {
// Determinar qué tipo de elemento se está seleccionando
ImageView[] images = esMesa ? mesaImages : objetoImages;

try {
// Actualizar el índice seleccionado y marcar como modificado
if (esMesa) {
// Objects.equals compares the boxed Integer values. Using == on Integer objects would compare
// references outside the small cached range.
if (!Objects.equals(selectedMesaIndex, index)) {
dirty = 1;
}
selectedMesaIndex = index;
} else {
if (!Objects.equals(selectedObjetoIndex, index)) {
dirty = 1;
}
selectedObjetoIndex = index;
}

// Obtener los parámetros del elemento seleccionado
RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) images[index].getLayoutParams();

// Posicionar los puntos de control en las esquinas del elemento
// Esquina superior izquierda
handleTopLeftParams.leftMargin = layoutParams.leftMargin - handleSize / 2;
handleTopLeftParams.topMargin = layoutParams.topMargin - handleSize / 2;
handleTopLeft.setLayoutParams(handleTopLeftParams);

// Esquina superior derecha
handleTopRightParams.leftMargin = layoutParams.leftMargin + layoutParams.width - handleSize / 2;
handleTopRightParams.topMargin = layoutParams.topMargin - handleSize / 2;
handleTopRight.setLayoutParams(handleTopRightParams);

// Esquina inferior izquierda
handleBottomLeftParams.leftMargin = layoutParams.leftMargin - handleSize / 2;
handleBottomLeftParams.topMargin = layoutParams.topMargin + layoutParams.height - handleSize / 2;
handleBottomLeft.setLayoutParams(handleBottomLeftParams);

// Esquina inferior derecha
handleBottomRightParams.leftMargin = layoutParams.leftMargin + layoutParams.width - handleSize / 2;
handleBottomRightParams.topMargin = layoutParams.topMargin + layoutParams.height - handleSize / 2;
handleBottomRight.setLayoutParams(handleBottomRightParams);

// Hacer visibles los manejadores y traerlos al frente
handleTopLeft.setVisibility(View.VISIBLE);
handleBottomLeft.setVisibility(View.VISIBLE);
handleTopRight.setVisibility(View.VISIBLE);
handleBottomRight.setVisibility(View.VISIBLE);

// bringToFront moves each handle to the end of the canvas child list, so the handles are drawn
// over the items and receive touches first.
handleTopLeft.bringToFront();
handleBottomLeft.bringToFront();
handleTopRight.bringToFront();
handleBottomRight.bringToFront();

} catch (Exception e) {
Logger2.log(lastError = "Cargarobjetos " + e.toString());
}
}

/**
 * Object-only shortcut to mostrarSeleccion with esMesa false.
 */
final void mostrarObjetoSeleccion(Integer index) {
mostrarSeleccion(index, false);
}


/**
 * Duplicates the selected table, or the selected object when no table is selected, in two steps.
 * It first inserts a blank row (default name, position 0,0, size 50) to obtain a new id. It then
 * copies the source row into that id with NUMERO plus one, the number inside the name bumped, and
 * x shifted right by the width plus 20. Both kinds are reloaded, and for tables the selection
 * moves to the new row by id.
 */
final void duplicarElemento(String idSala) {
    String nuevoIdMesa = "";

    try {
        // Crear nueva mesa o objeto vacío
        if (selectedMesaIndex >= 0) {
            // Verificar límite de mesas
            if (AppFlags.limitEnabled) {
                Integer countMesas = db.countRecords("mesas", "id", "");
                // When the limit flag is on, creating a table stops once the count returned for
                // mesas reaches 96.
                if (countMesas >= 96) {
                    AppUtils.showMessage("AVISO", "SE HA ALCANZADO EL NÚMERO MÁXIMO DE MESAS");
                    return;
                }
            }
   // id2 is filled by the database with the first 10 hex characters of an MD5 of a random number.
   // insertRecord's return value is kept as the id of the row to overwrite below.
   nuevoIdMesa=Database.insertRecord("INSERT INTO mesas (NOMBRE, id2, SALA, IZQ, ARR, ALTO, ANCHO)  values ('MESA',SUBSTRING(MD5(RAND()) FROM 1 FOR 10), '"+escapeSql(id_sala)+"','0','0','50','50')");
        }
        if (selectedMesaIndex < 0 && selectedObjetoIndex >= 0) {
nuevoIdMesa=Database.insertRecord("INSERT INTO objetos (NOMBRE, SALA, IZQ, ARR, ALTO, ANCHO)  values ('OBJETO', '"+escapeSql(id_sala)+"','0','0','50','50')");}

    } catch (Exception e) {
        lastError = "Error nueva duplicar " + e.toString();
        Logger2.log(lastError);
    }

    // Duplicar los datos si hay algo seleccionado
    try {
        if (selectedMesaIndex >= 0) {
            String sql = "SELECT * from mesas where id="
                    + mesasData[selectedMesaIndex][0];
            ResultSet rs = Database.query(sql);

            if (rs.isBeforeFirst() && rs.first()) {
                Integer numeroActual = rs.getInt("NUMERO");
                Integer posX = rs.getInt("IZQ");
                Integer posY = rs.getInt("ARR");
                Integer ancho = rs.getInt("ANCHO");

                // Calcular posición; si se sale, mover a siguiente fila
                posX += ancho + 20;
                // Example: IZQ 100 and ANCHO 80 give posX 200. If that passes the canvas width
                // minus 80, the copy wraps to x 20 and moves down by ALTO + 20.
                if (posX > canvas.getWidth() - rs.getInt("ANCHO")) {
                    posX = 20;
                    posY += rs.getInt("ALTO") + 20;
                }

                // Crear nueva mesa duplicada
                String nuevaId = nuevoIdMesa;

                // String.replace swaps every occurrence of the old number. NOMBRE MESA 5 with
                // NUMERO 5 becomes MESA 6, but MESA 11 with NUMERO 1 becomes MESA 22, and a name
                // without that number stays unchanged.
                String nuevoNombre = rs.getString("NOMBRE").replace(numeroActual.toString(), String.valueOf(numeroActual + 1));

                String sqlDuplicar = "UPDATE mesas set "
                        + "NOMBRE='" + escapeSql(nuevoNombre) + "',"
                        + "NUMERO='" + (numeroActual + 1) + "',"
                        + "IZQ='" + posX + "',"
                        + "ARR='" + posY + "',"
                        + "ALTO='" + rs.getString("ALTO") + "',"
                        + "IMAGEN='" + rs.getString("IMAGEN") + "',"
                        + "COLORETI='" + rs.getString("COLORETI") + "',"
                        + "ANCHO='" + rs.getString("ANCHO") + "' "
                        + "WHERE ID='" + nuevaId + "'";

                Database.executeUpdate(sqlDuplicar);
            }

            rs.close();
        }

        if (selectedMesaIndex < 0 && selectedObjetoIndex >= 0) {
            String sql = "SELECT * from objetos where id="
                    + objetosData[selectedObjetoIndex][0];

            ResultSet rs = Database.query(sql);

            // Same steps as the table branch. The objetos update also writes COLORETI, a column
            // objetos has because onCreate creates it LIKE mesas.
            if (rs.isBeforeFirst() && rs.first()) {
                Integer numeroActual = rs.getInt("NUMERO");
                Integer posX = rs.getInt("IZQ");
                Integer posY = rs.getInt("ARR");
                Integer ancho = rs.getInt("ANCHO");

                // Calcular posición; si se sale, mover a siguiente fila
                posX += ancho + 20;
                if (posX > canvas.getWidth() - rs.getInt("ANCHO")) {
                    posX = 20;
                    posY += rs.getInt("ALTO") + 20;
                }

                // Crear nuevo objeto duplicado
                String nuevaId = nuevoIdMesa;

                String nuevoNombre = rs.getString("NOMBRE").replace(numeroActual.toString(), String.valueOf(numeroActual + 1));

                String sqlDuplicar = "UPDATE objetos set "
                        + "NOMBRE='" + escapeSql(nuevoNombre) + "',"
                        + "NUMERO='" + (numeroActual + 1) + "',"
                        + "IZQ='" + posX + "',"
                        + "ARR='" + posY + "',"
                        + "ALTO='" + rs.getString("ALTO") + "',"
                        + "IMAGEN='" + rs.getString("IMAGEN") + "',"
                        + "COLORETI='" + rs.getString("COLORETI") + "',"
                        + "ANCHO='" + rs.getString("ANCHO") + "' "
                        + "WHERE ID='" + nuevaId + "'";

                Database.executeUpdate(sqlDuplicar);
            }

            rs.close();
        }

        // Recargar todos los elementos (mesas y objetos)
        cargarObjetos(id_sala);
        cargarMesas(id_sala);

        // Buscar por ID y seleccionar el nuevo elemento
        for (int j = 0; j < mesasData.length; j++) {
            // Only tables are reselected, by matching the new id. After an object is duplicated,
            // selectedObjetoIndex still points at its old position.
            if (mesasData[j][0].equals(nuevoIdMesa)) {
                selectedMesaIndex = j;
            }
        }

    } catch (Exception e) {
        lastError = "Error dpm asas " + e.toString();
        Logger2.log(lastError);
    }
}
/**
 * Lays out every table of the zone in a 6-column grid that starts at 20,20 with 10 px gaps, giving
 * each table one common pixel size derived from the canvas. Positions are written back in plan
 * units and sizes in pixels, then the canvas is reloaded.
 */
final void organizarCuadricula() {
    try {
        // Verificar que haya mesas para organizar
        if (mesasData == null || mesasData.length == 0) {
            AppUtils.showMessage("AVISO", "No hay mesas para organizar en cuadrícula");
            return;
        }

        int totalMesas = mesasData.length;
        if (totalMesas == 0) {
            AppUtils.showMessage("AVISO", "No hay mesas para organizar en cuadrícula");
            return;
        }

        // Parámetros de la cuadrícula
        int mesasPorFila = 6;  // Número de mesas por fila
        int margenIzquierdo = 20;
        int margenSuperior = 20;
        int espacioHorizontal = 10;
        int espacioVertical = 10;

        // Calcular dimensiones para mesas
        int anchoDisponible = canvasWidth - 40 - 50;
        // Example on a 700 px wide canvas: anchoDisponible is 700-40-50 = 610, so each table is
        // max(40, 610/6 = 101) = 101 px wide.
        int anchoMesa = Math.max(40, anchoDisponible / mesasPorFila);
        
        // Calcular la altura disponible y el número de filas necesarias
        double totalMesasDouble = (double)totalMesas;
        double mesasPorFilaDouble = (double)mesasPorFila;
        int filasNecesarias = (int)Math.ceil(totalMesasDouble / mesasPorFilaDouble);
        
        int alturaDisponible = canvasHeight - 40;
        // Example: 14 tables need ceil(14/6) = 3 rows, and a 552 px canvas leaves 512, so the
        // height is max(30, (512-20)/3 = 164) = 164 px. The height is not tied to the width, so
        // cells can be tall.
        int altoMesa = Math.max(30, ((alturaDisponible - ((filasNecesarias - 1) * espacioVertical)) / filasNecesarias));

        // Organizar las mesas en cuadrícula
        for (int i = 0; i < totalMesas; i++) {
            // Calcular posición en rejilla
            int fila = i / mesasPorFila;
            int columna = i % mesasPorFila;
            
            // Calcular coordenadas
            int posX = margenIzquierdo + (columna * (anchoMesa + espacioHorizontal));
            // Example: i = 7 is row 1, column 1, giving posX 20+111 = 131 and posY 20+174 = 194.
            // These are stored as IZQ round(131*889/700.0) = 166 and ARR round(194*785/552.0) =
            // 276.
            int posY = margenSuperior + (fila * (altoMesa + espacioVertical));
            
            // Actualizar mesa en la base de datos
            String sql = "UPDATE mesas SET "
                    + "IZQ='" + Math.round(posX * 889.0 / canvasWidth) + "', "
                    + "ARR='" + Math.round(posY * 785.0 / canvasHeight) + "', "
                    + "ANCHO='" + anchoMesa + "', "
                    + "ALTO='" + altoMesa + "' "
                    + "WHERE id='" + mesasData[i][0] + "'";
            Database.executeUpdate(sql);
        }
        
        // Actualizar la pantalla
        cargarObjetos(id_sala);
        cargarMesas(id_sala);
        
        AppUtils.showMessage("ÉXITO", "Se han reorganizado " + totalMesas 
                             + " mesas en cuadrícula de " + mesasPorFila + " columnas");
        
    } catch (Exception e) {
        lastError = "Error al reorganizar mesas en cuadrícula: " + e.toString();
        Logger2.log(lastError);
    }
}

/**
 * Returns {height, width} in that order; aplicarTamano reads index 1 as the width and index 0 as
 * the height.
 */
private int[] toBoundsArray(RelativeLayout.LayoutParams p) {
return new int[]{p.height, p.width};
}

/**
 * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL literal;
 * null is returned as null. Example: Sala d'Or becomes Sala d''Or.
 */
private static String escapeSql(String value) {
    if (value == null) return null;
    return value.replace("\\", "\\\\").replace("'", "''");
}


/**
 * Saves the zone's name and image, then each table's current view geometry. Margins are clamped,
 * then converted from canvas pixels to plan units, and written together with the size in pixels
 * and the image path and COLORETI from mesasData.
 */
final void guardarMesas(String idSala){
    String posicionIzquierdaString, posicionArribaString;
    int posicionIzquierda, posicionArriba;

    try {
        // 1. Guardar datos de la sala
        String nombreMesa = descripcionEditText.getText().toString();
        String rutaImagen = escapeSql(AppUtils.toStoredPath(imagenEditText.getText().toString()));
        String sqlSala = "UPDATE zonas set NOMBRE='" + escapeSql(nombreMesa) + "',IMAGEN='" + rutaImagen + "' WHERE ID='" + escapeSql(id_sala) + "'";
        Database.executeUpdate(sqlSala);

        // The zone fields are saved even when this returns. An empty mesasData just skips the loop
        // below.
        if (mesasData == null) return;

        // 2. Obtener offset Y del canvas
        int[] location = new int[2];
        // The canvas's top on screen becomes offsetY, which the portrait bottom clamp uses as its
        // reference.
        canvas.getLocationOnScreen(location);
        offsetY = location[1];

        // 3. Recorrer todas las mesas y actualizar datos
        for (int i = 0; i < mesasData.length; i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mesaImages[i].getLayoutParams();

            // Valores iniciales desde layout
            String nuevaIzquierda = "" + params.leftMargin;
            String nuevaArriba = "" + params.topMargin;
            String nuevoAlto = "" + params.height;
            String nuevoAncho = "" + params.width;

            // Cálculo según orientación
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // A portrait margin past the limits is replaced using mainLayout's width or
                // offsetY and the last loaded table's size; margins inside the limits pass through
                // unchanged.
                if (params.leftMargin >= screenHeight)
                    nuevaIzquierda = "" + (mainLayout.getWidth() - mesaWidth - 10);
                if (params.topMargin >= offsetY + screenHeight)
                    nuevaArriba = "" + (offsetY - mesaHeight - 10);
                if (params.leftMargin < 0)
                    nuevaIzquierda = "0";
                if (params.topMargin < 0)
                    nuevaArriba = "0";
            } else {
                // The landscape clamps compare against the full screen size, not the canvas, so a
                // table partly past the canvas edge is still saved where it is.
                if (params.leftMargin >= screenWidth)
                    nuevaIzquierda = "" + (screenWidth - mesaWidth - 10);
                if (params.topMargin >= screenHeight)
                    nuevaArriba = "" + (screenHeight - mesaHeight - 10);
                if (params.leftMargin < 0)
                    nuevaIzquierda = "0";
                if (params.topMargin < 0)
                    nuevaArriba = "0";
            }

            // 4. Convertir posiciones a escala correspondiente
            posicionIzquierda = Integer.parseInt(nuevaIzquierda);
            posicionArriba = Integer.parseInt(nuevaArriba);

            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // Landscape rounds. Example: left 350 on a 700 px canvas gives
                // round(350*889/700.0) = round(444.5) = 445.
                posicionIzquierda = (int) Math.round(posicionIzquierda * 889.0 / canvasWidth);
                posicionArriba = (int) Math.round(posicionArriba * 785.0 / canvasHeight);
            }

            // En vertical se vuelve a la escala 889x785 con división entera
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait truncates instead. Example: left 240 on a 480 px canvas gives
                // 240*889/480 = 444 with the fraction .5 dropped.
                posicionIzquierda = (posicionIzquierda * 889) / canvasWidth;
                posicionArriba = (posicionArriba * 785) / canvasHeight;
            }

            // 5. Convertir de vuelta a String
            posicionIzquierdaString = "" + posicionIzquierda;
            posicionArribaString = "" + posicionArriba;

            // 6. Normalizar imagen y construir SQL
            String rutaImagenMesa = escapeSql(AppUtils.toStoredPath(mesasData[i][3]));

            // COLORETI is written from the text in column 7 and IMAGEN from column 3 after
            // toStoredPath, so pasted or picked values that are only in mesasData reach the
            // database here.
            String sqlMesa = "UPDATE mesas set "
                           + "IZQ='" + posicionIzquierdaString + "',"
                           + "COLORETI='" + mesasData[i][7] + "',"
                           + "ARR='" + posicionArribaString + "',"
                           + "ALTO='" + nuevoAlto + "',"
                           + "IMAGEN='" + rutaImagenMesa + "',"
                           + "ANCHO='" + nuevoAncho + "' "
                           + "WHERE ID='" + mesasData[i][0] + "'";

            // Ejecutar
            Database.executeUpdate(sqlMesa);
        }

    } catch (Exception ere) {
        lastError = "Error asas" + ere.toString();
        Logger2.log(lastError);
    }
}

	/**
	 * Writes each object's position and size back to objetos, converting both from canvas pixels
	 * to plan units, whereas tables keep their size in pixels. Landscape uses the fixed 700 by 552
	 * or 700 by 600 canvases where they apply and rounds; portrait divides by the canvas size with
	 * truncation and applies no clamp.
	 */
	final void guardarObjetos(String idSala){
	String posicionIzquierdaString,posicionArribaString; 
	
		try{
                    if(objetosData==null) return;
               int[] location = new int[2];

canvas.getLocationOnScreen(location);
offsetY = location[1];

                    for(int i=0;i<objetosData.length;i++){
                    RelativeLayout.LayoutParams p1= (RelativeLayout.LayoutParams)objetoImages[i].getLayoutParams(); 
                // l and t hold the margins, an the height and al the width. They stay strings
                // until they are parsed below.
                String  l=""+p1.leftMargin;String  t=""+p1.topMargin;String  an=""+p1.height;String al=""+p1.width;

	String imagenActual="";
                    if(objetosData[i][3]!=null) imagenActual=objetosData[i][3];


                    // Only landscape is clamped, and against the screen size using the last
                    // table's mesaWidth and mesaHeight.
                    if(orientation!=Configuration.ORIENTATION_PORTRAIT){
                    if(p1.leftMargin>=screenWidth){l=""+(screenWidth-mesaWidth-10);}
                    if(p1.topMargin>=screenHeight){t=""+(screenHeight-mesaHeight-10);}
                     if(p1.leftMargin<0){l="0";}
                    if(p1.topMargin<0){t="0";}
                    
                    }
                    int val_w=Integer.parseInt(l);
                    int val_h=Integer.parseInt(t);
                    int val_w2=Integer.parseInt(al);
                    int val_h2=Integer.parseInt(an);
                    if(orientation!=Configuration.ORIENTATION_PORTRAIT){
                          if(screenHeight==552 && screenWidth==800){
                      // Rounding here mirrors cargarObjetos. Example: a 79 px width on the 700 px
                      // canvas gives round(79*889/700.0) = round(100.33) = 100, the stored value
                      // that loaded as 79.
                      val_w=(int) Math.round(val_w*889./700.);
                      val_h=(int) Math.round(val_h*785./552.);
                      val_w2=(int) Math.round(val_w2*889./700.);
                      val_h2=(int) Math.round(val_h2*785./552.);
                    } else  if((screenHeight==600 ||screenHeight==560) && screenWidth==800){
                      val_w=(int) Math.round(val_w*889./700.);
                      val_h=(int) Math.round(val_h*785./600.);
                      val_w2=(int) Math.round(val_w2*889./700.);
                      val_h2=(int) Math.round(val_h2*785./600.);
                    }else{
                      val_w=(int) Math.round(val_w*889./canvasWidth);
                      val_h=(int) Math.round(val_h*785./canvasHeight);
                       val_w2=(int) Math.round(val_w2*889./canvasWidth);
                      val_h2=(int) Math.round(val_h2*785./canvasHeight);
                    }   
                    }
                    if(orientation==Configuration.ORIENTATION_PORTRAIT){
                      // Portrait truncates, so a load and save round trip can lose one plan unit.
                      // Example: stored 100 loads on 480 px as round(53.99) = 54, and saves as
                      // 54*889/480 = 99.
                      val_w=(val_w*889)/canvasWidth;
                      val_h=(val_h*785)/canvasHeight;
                       val_w2=(val_w2*889)/canvasWidth;
                      val_h2=(val_h2*785)/canvasHeight;
                    } 
                    posicionIzquierdaString=""+val_w;posicionArribaString=""+val_h;
                    l=posicionIzquierdaString;
                    t=posicionArribaString;
                    al=val_w2+"";
                    an=val_h2+"";
               // The image path is passed through toStoredPath and escapeSql before it is written.
               String  imagenesMesa=AppUtils.toStoredPath(objetosData[i][3]);
imagenesMesa=escapeSql(imagenesMesa);
                   String sql= "UPDATE objetos set IMAGEN='"+imagenesMesa+"',IZQ='"+l+"',ARR='"+t+"',ALTO='"+an+"',IMAGEN='"+imagenesMesa+"',ANCHO='"+al+"' WHERE ID='"+(objetosData[i][0])+"'";
                   Database.executeUpdate(sql);

                }

}catch(Exception ere){
lastError="Error asas"+ere.toString();
Logger2.log(lastError);}   


	}




/**
 * Hides only the four handles. The selection indices and the copy buffer keep their values.
 */
final void ocultarSeleccion(){
try{
handleTopLeft.setVisibility(View.GONE);
handleBottomLeft.setVisibility(View.GONE);
handleTopRight.setVisibility(View.GONE);
handleBottomRight.setVisibility(View.GONE);
}
catch(Exception e){Logger2.log(lastError="Cargarobjetos "+e.toString());}
}

/**
 * Inserts a table named MESA at 0,0, size 50, into the current zone, subject to the 96 limit when
 * the flag is on, then reloads objects and then tables so the new table appears. NUMERO is not set
 * here.
 */
final void nuevaMesa() {
    try {
        if (AppFlags.limitEnabled) {
            Integer numeroMesas = db.countRecords("mesas", "id", "");
            if (numeroMesas >= 96) {
                AppUtils.showMessage("AVISO", "SE HA ALCANZADO EL NÚMERO MÁXIMO DE MESAS");
                return;
            }
        }

        String sql = "INSERT INTO mesas (NOMBRE, id2, SALA, IZQ, ARR, ALTO, ANCHO)  values ('MESA',SUBSTRING(MD5(RAND()) FROM 1 FOR 10), '" + escapeSql(id_sala) + "','0','0','50','50')";
        Database.insertRecord(sql);
        cargarObjetos(id_sala);
        cargarMesas(id_sala);

    } catch (Exception e) {
        lastError = "Error nueva mesa " + e.toString();
        Logger2.log(lastError);
    }
}
/**
 * Creates an empty zone and switches id_sala to its id, then refreshes the zone fields. With the
 * limit flag on, at most 3 zones can be created. Tables and objects are not reloaded here.
 */
final void nuevaZona() {
    try {
        if (AppFlags.limitEnabled) {
            Integer numeroZonas = db.countRecords("zonas", "id", "");
            if (numeroZonas >= 3) {
                AppUtils.showMessage("AVISO", "SE HA ALCANZADO EL NÚMERO MÁXIMO DE ZONAS");
                return;
            }
        }

        // insertRecord's return value becomes the current zone id, so every later save and load
        // targets the new row.
        id_sala = Database.insertRecord(
            "INSERT INTO zonas (NOMBRE, id2, CODIGO)  " +
            "values ('',SUBSTRING(MD5(RAND()) FROM 1 FOR 10),'0')");
        
        // Recargar la información
        cargarZona();
        

    } catch (Exception ere) {
        lastError = "Error nuevo" + ere.toString();
        Logger2.log(lastError);
    }
}

/**
 * Inserts an object named OBJETO at 0,0 with size 50 in the current zone, then reloads objects
 * before tables.
 */
final void nuevoObjeto() {
    try {
        String sql = "INSERT INTO objetos (NOMBRE, SALA, IZQ, ARR, ALTO, ANCHO)  " +
                     "values ('OBJETO', '" + escapeSql(id_sala) + "','0','0','50','50')";
        
Database.insertRecord(sql);
        
        // Recargar la información
        cargarObjetos(id_sala);
        cargarMesas(id_sala);
       
        
    } catch (Exception ex) {
        lastError = "Error nuevo objeto "+ex.toString();
        Logger2.log(lastError);
    }
}
/**
 * The copy buffer filled by seleccionarElemento, or null when nothing is copied.
 */
RowData currentSelection=null;


/**
 * Pastes the buffered size and image onto the current selection, plus the label size and text
 * colour for tables. It also updates mesasData or objetosData so the next save writes the values,
 * and moves the handles. It requires currentSelection to be non-null and the matching selection
 * index to be valid. The branch is chosen by the buffer's hasExtra, not by what is currently
 * selected.
 */
final void aplicarTamano() {
  // Verificar qué tipo de elemento está seleccionado y si contiene el extra
  if (currentSelection.hasExtra) {
    // Es una mesa
    RelativeLayout.LayoutParams imgParams = 
      (RelativeLayout.LayoutParams) mesaImages[selectedMesaIndex].getLayoutParams();
    RelativeLayout.LayoutParams textParams = 
(RelativeLayout.LayoutParams) mesaLabels[selectedMesaIndex].getLayoutParams();

// Aplicar dimensiones
imgParams.width = currentSelection.getWidths()[1];
imgParams.height = currentSelection.getWidths()[0];
textParams.width = currentSelection.getExtraWidths()[1];
textParams.height = currentSelection.getExtraWidths()[0];

// Actualizar imagen
mesaImages[selectedMesaIndex].setLayoutParams(imgParams);
String imagePath = currentSelection.getLabel();
mesasData[selectedMesaIndex][3] = imagePath;
// The colour is kept as its decimal int string in column 7, the form guardarMesas writes to
// COLORETI and cargarMesas reads back with getInt.
mesasData[selectedMesaIndex][7] = String.valueOf(currentSelection.getExtraCount());
// Loads the image through setItemBackground so that a failed decode falls back to the same default
// drawable used on load.
setItemBackground(currentSelection.getLabel(), mesaImages[selectedMesaIndex], true);
// Actualizar texto
mesaLabels[selectedMesaIndex].setLayoutParams(textParams);
mesaLabels[selectedMesaIndex].setTextColor(currentSelection.getExtraCount());

        // Mostrar indicador visual
        mostrarSeleccion(selectedMesaIndex, true);

        
    } else {
        // Es un objeto
        RelativeLayout.LayoutParams imgParams = 
            (RelativeLayout.LayoutParams) objetoImages[selectedObjetoIndex].getLayoutParams();

        // Aplicar dimensiones
        imgParams.width = currentSelection.getWidths()[1];
        imgParams.height = currentSelection.getWidths()[0];

        // Actualizar imagen
        objetoImages[selectedObjetoIndex].setLayoutParams(imgParams);
        String imagePath = currentSelection.getLabel();
        objetosData[selectedObjetoIndex][3] = imagePath;
        setItemBackground(currentSelection.getLabel(), objetoImages[selectedObjetoIndex], false);
        // Mostrar indicador visual
        mostrarObjetoSeleccion(selectedObjetoIndex);
        
    }
     
}

// Método auxiliar para aplicar imagen a cualquier ImageView
private void setItemBackground(String imagePath, ImageView imageView, boolean isMesa) {
  // Imagen predeterminada según el tipo de elemento
  final int defaultImageRes = isMesa ? R.drawable.cuadrada1 : R.drawable.planta;
  
  // Resolver la ruta de la imagen
  String resolvedPath = AppUtils.resolvePath(imagePath);
  
  // An empty resolved path and an undecodable file both fall back to cuadrada1 for tables or
  // planta for objects, matching cargarMesas and cargarObjetos.
  if (!resolvedPath.equals("")) {
    // Decodificar imagen desde la ruta
    Bitmap bitmap = BitmapFactory.decodeFile(resolvedPath);
    
    if (bitmap != null) {
      // Usar imagen decodificada correctamente
      BitmapDrawable drawable = new BitmapDrawable(bitmap);
      imageView.setBackgroundDrawable(drawable);
    } else {
      // Usar imagen predeterminada si la decodificación falló
      imageView.setBackgroundResource(defaultImageRes);
    }
  } else {
    // Usar imagen predeterminada si no hay ruta
    imageView.setBackgroundResource(defaultImageRes);
  }
}

/**
 * Shows a yes/no dialog that back and outside touches cannot dismiss; SI runs
 * DeleteZonaDialogListener with this activity.
 */
public void mostrarConfirmacion(String titulo, CharSequence mensaje) {
  AlertDialog.Builder builder = new AlertDialog.Builder(this);
  builder.setCancelable(false);

  if (titulo != null)
    builder.setTitle(titulo);

  builder.setMessage(mensaje);
  builder.setPositiveButton("SI", new DeleteZonaDialogListener(this));
  builder.setNegativeButton("NO", new CancelDialogListener(this));
  builder.setNegativeButton("NO", null);
  builder.show();
}


/**
 * Handles returns from child screens and file pickers. Codes 2 and 3 with OK clear initialized, so
 * the next focus change resizes and reloads. Codes 100 and 101 set the zone background and image
 * field. Codes 400 and 401 set the selected object's image, and 410 and 411 the selected table's,
 * in column 3, so a later save persists it. Every call resets dirty and ignoreCheckChange first;
 * the image codes then set ignoreCheckChange again.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	dirty=0;
	ignoreCheckChange=false;
// See which child activity is calling us back.
if (requestCode == 2) {
// Only an OK result triggers a reload. A cancelled child screen leaves the canvas as it was.
if (resultCode == RESULT_OK) {
	initialized=false;
}

}

if (requestCode == 3) {
if (resultCode == RESULT_OK) { 
 	initialized=false;
}

}
if (requestCode == 100) {
if (resultCode == RESULT_OK) {

String path = FileChooser.getPath(this, data.getData());

Bitmap bitmap= BitmapFactory.decodeFile(path);
// The stored form of the path goes into the field, and guardarMesas passes it through toStoredPath
// again before writing the zone's IMAGEN.
imagenEditText.setText(AppUtils.toStoredPath(path));

canvas.setBackgroundDrawable(new BitmapDrawable(bitmap));

}
}
if (requestCode == 101) {
if (resultCode == RESULT_OK) {

String path = FileChooser.getPath(this, data.getData());

Bitmap bitmap= BitmapFactory.decodeFile(path);

imagenEditText.setText(AppUtils.toStoredPath(path));

canvas.setBackgroundDrawable(new BitmapDrawable(bitmap));

}
}


if (requestCode == 400) {
	// Set before the result check, so even a cancelled pick leaves ignoreCheckChange true until
	// the next onActivityResult.
	ignoreCheckChange=true;

if (resultCode == RESULT_OK) {

String path = FileChooser.getPath(this, data.getData());

BitmapDrawable drawable;

drawable=new BitmapDrawable(path);
if(path!=null){
					
		// Requires an object to still be selected. The image reaches the database only through a
		// later guardarObjetos.
		objetoImages[selectedObjetoIndex].setBackgroundDrawable(drawable);
		
		objetosData[selectedObjetoIndex][3]=AppUtils.toStoredPath(path);

}

}
}
if (requestCode == 401) {
	ignoreCheckChange=true;

if (resultCode == RESULT_OK) {

String path = FileChooser.getPath(this, data.getData());

BitmapDrawable drawable;

drawable=new BitmapDrawable(path);

if(path!=null){
					
		objetoImages[selectedObjetoIndex].setBackgroundDrawable(drawable);
		
		objetosData[selectedObjetoIndex][3]=AppUtils.toStoredPath(path);

}

}
}
if (requestCode == 410) {
	ignoreCheckChange=true;

if (resultCode == RESULT_OK) {

String path = FileChooser.getPath(this, data.getData());

BitmapDrawable drawable;

drawable=new BitmapDrawable(path);
if(path!=null){
					
		// Same as the object codes but for the selected table, which must still be selected when
		// the picker returns.
		mesaImages[selectedMesaIndex].setBackgroundDrawable(drawable);
		
		mesasData[selectedMesaIndex][3]=AppUtils.toStoredPath(path);

}

} }
if (requestCode == 411) {
	ignoreCheckChange=true;

if (resultCode == RESULT_OK) {

String path = FileChooser.getPath(this, data.getData());

BitmapDrawable drawable;

drawable=new BitmapDrawable(path);

if(path!=null){
					
		mesaImages[selectedMesaIndex].setBackgroundDrawable(drawable);
		
		mesasData[selectedMesaIndex][3]=AppUtils.toStoredPath(path);

}

} }

}

 

/**
 * Builds the editor: a fullscreen window, the layout, the list adapters, the button listeners, and
 * loading or creating the zone from the id_sala extra. It then adds the objetos schema pieces and
 * sizes and colours the button bars. Items are not placed on the canvas here; that waits for
 * onWindowFocusChanged, when the display size determines the canvas size.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      AppUtils.initActivity(this);
        setContentView(R.layout.fbeta2025_salas);
       
        try{ 
           
           pageLayout=(LinearLayout)findViewById(R.id.LY_PAGINA1CIPAL);
            // For that device model the page is forced to the screen size held in pendientes.
            if(pendientes.deviceModel.contains("3nod-AJS")){
            	pageLayout.setLayoutParams(new FrameLayout.LayoutParams(pendientes.screenWidth, pendientes.screenHeight));
            }
            footerLayout = (LinearLayout)findViewById(R.id.LinearLayout_pie);
           
     
       
         db=new Database(this);
           
        Bundle extras = getIntent().getExtras();
     // The caller must pass an id_sala extra. Without extras this throws, and the outer catch logs
     // it, skipping everything up to the button-bar sizing.
     id_sala=extras.getString("id_sala");
//Instantiating layouts
     canvas=(RelativeLayout)findViewById(R.id.RelativeLayout01);
     
     
      mainLayout=(LinearLayout)findViewById(R.id.LinearLayout01);
      sidePanel=(LinearLayout)findViewById(R.id.LinearLayout11);
      optionsPanel=(LinearLayout)findViewById(R.id.LinearLayout02);
      resizeLayout=(LinearLayout)findViewById(R.id.LY_CAMBIAR_TAMANOS);
      horizontalScroll=(HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
      scrollView=(ScrollView)findViewById(R.id.scrollView1);
     
      descripcionEditText=(EditText)findViewById(R.id.ET_DESCRIPCION);
      handleTopLeft=(ImageView)findViewById(R.id.izqarr);
      handleBottomLeft=(ImageView)findViewById(R.id.izqaba);
      handleTopRight=(ImageView)findViewById(R.id.derarr);
      handleBottomRight=(ImageView)findViewById(R.id.deraba);
      imagenEditText=(EditText)findViewById(R.id.ET_IMAGEN);
      
       idLabel=(TextView)findViewById(R.id.TextView01);
       titleLabel=(TextView)findViewById(R.id.TextView_titulo);
        subtitleLabel=(TextView)findViewById(R.id.TextView02t);
       yesNoAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item);
       yesNoAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

    	yesNoAdapter.add("SI");
    	yesNoAdapter.add("NO");
     mesasList=(ListView)findViewById(R.id.list_mesas);
      // Both adapters receive this activity, and the canvas loaders call notifyDataSetChanged on
      // them after replacing the data arrays.
      mesasList.setAdapter(new TableListAdapter(this,this));
      mesasList.setOnItemClickListener(new SalaItemClickListener(this));

     objetosList=(ListView)findViewById(R.id.list_objetos);
      objetosList.setAdapter(new SalasAdapter(this,this));
      objetosList.setOnItemClickListener(new TableItemClickListener(this));
      
    	// Display size in pixels. It selects the special cases for 800- and 1024-wide screens in
    	// the loaders, the save methods and onWindowFocusChanged.
    	screenWidth= getWindowManager().getDefaultDisplay().getWidth();
    	screenHeight= getWindowManager().getDefaultDisplay().getHeight();
// The id 0 means a new zone: nuevaZona inserts one and switches id_sala to its id. Otherwise the
// existing zone is loaded.
if(!id_sala.equals("0")){

cargarZona();
}

if(id_sala.equals("0")){
nuevaZona();
}




cerrarButton = (Button)findViewById(R.id.button_cerrar);
cerrarButton .setOnClickListener(new SalaFinishClickListener(this));

duplicarButton = (Button)findViewById(R.id.BT_DUPLICAR);

duplicarButton .setOnClickListener(new ClearFieldsClickListener(this));

this.ajusteFinoButton=(Button)findViewById(R.id.BT_AJUSTE_FINO);

this.cerrarTamanoButton=(Button)findViewById(R.id.BT_CERRAR_MODIFICAR_TAMANO);
this.cerrarTamanoButton.setOnClickListener(new ToggleButtonsClickListener(this));

this.ajusteFinoButton.setOnClickListener(new ToggleButtonsClickListener(this));
final beta2025_salas act = this;
copiarButton=(Button)findViewById(R.id.BT_COPIAR);
// The touch handler returns false, so the event continues and the click listener below still fires
// on the tap.
copiarButton.setOnTouchListener((view, event) -> act.onCopiarTouch(view, event));

copiarButton.setOnClickListener(new ResetClickListener3(this));

pegarButton= (Button)findViewById(R.id.BT_PEGAR);
pegarButton.setOnClickListener(new ClearSalaClickListener(this));

        this.cuadriculaButton=(Button)findViewById(R.id.BT_CUADRICULA_MESAS);
        this.cuadriculaButton.setOnClickListener(new SalaResetListener(this));

        // Inicialización del botón Aplicar Estilo
        this.aplicarEstiloButton=(Button)findViewById(R.id.BT_APLICAR_ESTILO);
        this.aplicarEstiloButton.setOnClickListener(new SalaResetClickListener(this));



borrarButton = (Button)findViewById(R.id.Button_borrar);
borrarButton.setOnClickListener(new DeleteClickListener2(this));
mesaNuevaButton = (Button)findViewById(R.id.Button_mesanueva);
mesaNuevaButton.setOnClickListener(new BetaSalasClickListener2(this));
objetoNuevoButton = (Button)findViewById(R.id.Button_objetonuevo);
objetoNuevoButton.setOnClickListener(new ClearSalasClickListener(this));
guardarButton = (Button)findViewById(R.id.button_guardar);
guardarButton.setOnClickListener(new ClearSalasClickListener2(this));

guardarZonaButton = (Button)findViewById(R.id.button_guardar1);
guardarZonaButton.setOnClickListener(new ClearClickListener(this));


this.viewToggleButton=(Button)findViewById(R.id.button1);
viewToggleButton.setOnClickListener(new SalasViewToggleListener(this));
this.betaSalasButton=(Button)findViewById(R.id.button2);
betaSalasButton.setOnClickListener(new BetaSalasClickListener(this));

imagePickButton=(Button)findViewById(R.id.BT_IMAGEN2);
imagePickButton.setOnClickListener(new ImagePickerClickListener(this));

widthPlusButton=(ImageButton)findViewById(R.id.IBANCHOMAS);
widthPlusButton.setOnClickListener(new SalaWidthClickListener(this));

widthMinusButton=(ImageButton)findViewById(R.id.IBANCHOMENOS);
widthMinusButton.setOnClickListener(new ResizeClickListener(this));
heightPlusButton=(ImageButton)findViewById(R.id.IBALTOMAS);

heightPlusButton.setOnClickListener(new RowExpandListener(this));
heightMinusButton=(ImageButton)findViewById(R.id.IBALTOMENOS);
heightMinusButton.setOnClickListener(new SalasShrinkClickListener(this));



arrowUpButton=(ImageButton)findViewById(R.id.IB_ARR);

arrowUpButton.setOnClickListener(new MarginUpClickListener(this));
arrowDownButton=(ImageButton)findViewById(R.id.IB_ABA);
arrowDownButton.setOnClickListener(new MoveDownClickListener(this));

arrowLeftButton=(ImageButton)findViewById(R.id.IB_IZQ);
arrowLeftButton.setOnClickListener(new MoveTableLeftClickListener(this));
arrowRightButton=(ImageButton)findViewById(R.id.IB_DER);
arrowRightButton.setOnClickListener(new SalaMarginListener(this));


arrowUpMoreButton=(ImageButton)findViewById(R.id.IB_ARRMAS);
arrowUpMoreButton.setOnClickListener(new SalaMoveClickListener(this));
arrowDownMoreButton=(ImageButton)findViewById(R.id.IB_ABAMAS);
arrowDownMoreButton.setOnClickListener(new MarginClickListener(this));

arrowLeftMoreButton=(ImageButton)findViewById(R.id.IB_IZQMAS);
arrowLeftMoreButton.setOnClickListener(new BetaSalasMarginListener(this));
arrowRightMoreButton=(ImageButton)findViewById(R.id.IB_DERMAS);
arrowRightMoreButton.setOnClickListener(new SalaMarginClickListener(this));
this.nuevoButton =(Button)findViewById(R.id.button_nuevo);
this.nuevoButton .setOnClickListener(new Beta2025SalasClickListener(this));

toggleCheckBox = (CheckBox) findViewById(R.id.CheckBox01);
toggleCheckBox.setOnCheckedChangeListener(new OrientationCheckListener(this));
// The flag is raised only around this setChecked call, so the change it triggers can be told apart
// from a user tap.
ignoreCheckChange=true;
toggleCheckBox.setChecked(false);
ignoreCheckChange=false;

imageButton = (Button) findViewById(R.id.button_imagen);
imageButton.setOnClickListener(new ImagePickerClickListener(this));
// In shop mode the title, subtitle and zone buttons are relabelled.
if(AppParamDefinitions.shopModeActive.isEditable()){

	  titleLabel.setText("Eición de Zonas y subzonas");
	  subtitleLabel.setText("Subzonas");
	  guardarZonaButton.setText("Guardar Zona");
	  nuevoButton.setText("nueva Zona");
	  borrarButton.setText("Borrar Zona");

}



try{
// CREATE TABLE objetos LIKE mesas gives objetos the same columns as mesas. Once the table exists
// the statement fails and the error is only stored in lastError.
Database.executeUpdate("CREATE TABLE objetos LIKE mesas");
}catch(Exception e){lastError=e.toString();} 
try{
Database.executeUpdate("CREATE TABLE objetos LIKE mesas");
}catch(Exception e){lastError=e.toString();} 

try{
// Each ALTER adds a size column that defaults to 50. Once the column exists it fails, and the
// failure only sets lastError, so the statements can run on every start.
Database.execSqliteChecked("ALTER TABLE objetos ADD COLUMN ANCHO INTEGER DEFAULT 50");
}catch(Exception e){lastError=e.toString();} 

try{
Database.execSqliteChecked("ALTER TABLE objetos ADD COLUMN ALTO INTEGER DEFAULT 50");
}catch(Exception e){lastError=e.toString();} 
  try{
Database.execSqliteChecked("ALTER TABLE mesas ADD COLUMN ANCHO INTEGER DEFAULT 50");
}catch(Exception e){lastError=e.toString();} 
  
  
      try{
Database.execSqliteChecked("ALTER TABLE mesas ADD COLUMN ALTO INTEGER DEFAULT 50");
}catch(Exception e){lastError=e.toString();} 
  
}catch(Exception esas){Logger2.log("salasIYG "+esas.toString());}  
     
         // Walks LinearLayout01 three levels deep. Every Button found gets the standard size and
         // font from ScreenMetrics and a compound-drawable padding derived from them, and every
         // TextView gets the font size. Buttons are TextViews too, so they also pass the TextView
         // check, which sets the same size again.
         ViewGroup vg = (ViewGroup)findViewById(R.id.LinearLayout01);
     for (int i = 0; i < vg.getChildCount(); i++) {
         View child = vg.getChildAt(i);
         if ( child instanceof LinearLayout) {
             for (int v = 0; v < ((ViewGroup)child).getChildCount(); v++) {
                 View childgg = ((ViewGroup)child).getChildAt(v);
         if ( childgg instanceof LinearLayout) {
             for (int vgg = 0; vgg < ((ViewGroup)childgg).getChildCount(); vgg++) {
                 View childggg = ((ViewGroup)childgg).getChildAt(vgg);
         // Example for the padding formula with buttonWidth 120 and headerHeight 59: 120 -
         // (120-39)/4 - ((59-39)/2 + 61) = 120 - 20 - 71 = 29 px.
         if ( childggg instanceof Button) {
        ((Button)childggg).setLayoutParams(new LinearLayout.LayoutParams(  (int) Math.round(ScreenMetrics.buttonWidth),(int) Math.round(ScreenMetrics.headerHeight)));
        ((Button)childggg).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));
        ((Button)childggg).setCompoundDrawablePadding((int) Math.round(ScreenMetrics.buttonWidth) -(((int) Math.round(ScreenMetrics.buttonWidth))-39)/4-((((int)Math.round(ScreenMetrics.headerHeight))-39)/2+61));
        } 
         if ( childggg instanceof TextView) {
        	 
        	 ((TextView)childggg).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));
        	
           }
         }
         }
         if ( childgg instanceof Button) {
        	 ((Button)childgg).setLayoutParams(new LinearLayout.LayoutParams(  (int) Math.round(ScreenMetrics.buttonWidth),(int) Math.round(ScreenMetrics.headerHeight)));
        	 ((Button)childgg).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize)); 
        	 ((Button)childgg).setCompoundDrawablePadding((int) Math.round(ScreenMetrics.buttonWidth) -(((int) Math.round(ScreenMetrics.buttonWidth))-39)/4-((((int)Math.round(ScreenMetrics.headerHeight))-39)/2+61));
           } 
         if ( childgg instanceof TextView) {
        	 
        	 ((TextView)childgg).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));
        	
           }
         }
         }
         
         if ( child instanceof Button) {
        	 ((Button)child).setLayoutParams(new LinearLayout.LayoutParams(  (int) Math.round(ScreenMetrics.buttonWidth),(int) Math.round(ScreenMetrics.headerHeight)));
        	 ((Button)child).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));
        	 ((Button)child).setCompoundDrawablePadding((int) Math.round(ScreenMetrics.buttonWidth) -(((int) Math.round(ScreenMetrics.headerHeight))-39)/4-((((int)Math.round(ScreenMetrics.buttonWidth))-39)/2+61));
          } 
         if ( child instanceof TextView) {
        	 
        	 ((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.baseFontSize));	
           }
     }
  
         // styleTree is applied to the whole content view after the per-button sizing, so any size
         // or colour it sets wins over the values above.
         ViewGroup vg2 = (ViewGroup)findViewById(android.R.id.content);
         View item2=vg2.getChildAt(0);
         AppUtils.styleTree((ViewGroup) item2, true);

// For the listed button types, delete and save get filled drawables in their own colours, with the
// gray border colour as text.
if(AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())){
borrarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor( R.color.colorBotonBorrar), Color.WHITE, null, null));
guardarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor( R.color.colorBotonGuardar), Color.WHITE, null, null));

borrarButton.setTextColor(Database.colorBorderGray);


guardarButton.setTextColor(Database.colorBorderGray);
}
((LinearLayout)findViewById(R.id.LinearLayout05)).setBackgroundColor(Database.colorLightGray);
((LinearLayout)findViewById(R.id.LinearLayout03)).setBackgroundColor(Database.colorLightGray);
((LinearLayout)findViewById(R.id.LinearLayout33)).setBackgroundColor(Database.colorLightGray);
((LinearLayout)findViewById(R.id.LY_BOTONES)).setBackgroundColor(Database.colorLightGray);
((TextView)findViewById(R.id.TextView01)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

mesasList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
objetosList.setBackgroundColor(AppParamDefinitions.listColor.getInt());



// Example with buttonWidth 120: single buttons are 120 - 120/8 = 105 px wide and double buttons
// 210, both headerHeight tall, with half of buttonMargin on each side.
LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth)-(int) Math.round(ScreenMetrics.buttonWidth)/8, (int) Math.round(ScreenMetrics.headerHeight));
LinearLayout.LayoutParams buttonLayout2 = new LinearLayout.LayoutParams(((int) Math.round(ScreenMetrics.buttonWidth)-(int) Math.round(ScreenMetrics.buttonWidth)/8)*2, (int) Math.round(ScreenMetrics.headerHeight));
buttonLayout.setMargins((pendientes.buttonMargin)/2, (pendientes.buttonMargin)/2, (pendientes.buttonMargin)/2, (pendientes.buttonMargin)/2);

buttonLayout2.setMargins((pendientes.buttonMargin)/2, (pendientes.buttonMargin)/2, (pendientes.buttonMargin)/2, (pendientes.buttonMargin)/2);
guardarButton.setLayoutParams(buttonLayout);
guardarButton.setPadding(5, 5, 5, 5);
guardarZonaButton.setLayoutParams(buttonLayout2);
guardarZonaButton.setPadding(5, 5, 5, 5);
// The 40 dp layout set further down replaces these params for both buttons, so only the padding
// from here remains.
if (pendientes.v6) {
mesaNuevaButton.setLayoutParams(buttonLayout);
mesaNuevaButton.setPadding(5, 5, 5, 5);
objetoNuevoButton.setLayoutParams(buttonLayout);
objetoNuevoButton.setPadding(5, 5, 5, 5);
}
nuevoButton.setLayoutParams(buttonLayout);
nuevoButton.setPadding(5, 5, 5, 5);
cerrarButton.setLayoutParams(buttonLayout);
cerrarButton.setPadding(5, 5, 5, 5);
borrarButton.setLayoutParams(buttonLayout);
borrarButton.setPadding(5, 5, 5, 5);
duplicarButton.setLayoutParams(buttonLayout2);
duplicarButton.setPadding(5, 5, 5, 5);
viewToggleButton.setLayoutParams(buttonLayout2);
viewToggleButton.setPadding(5, 5, 5, 5);
betaSalasButton.setLayoutParams(buttonLayout2);
betaSalasButton.setPadding(5, 5, 5, 5);
imagePickButton.setLayoutParams(buttonLayout2);
imagePickButton.setPadding(5, 5, 5, 5);
cerrarTamanoButton.setLayoutParams(buttonLayout2);
cerrarTamanoButton.setPadding(5, 5, 5, 5);
copiarButton.setLayoutParams(buttonLayout2);
copiarButton.setPadding(5, 5, 5, 5);
pegarButton.setLayoutParams(buttonLayout2);
pegarButton.setPadding(5, 5, 5, 5);
ajusteFinoButton.setLayoutParams(buttonLayout2);
ajusteFinoButton.setPadding(5, 5, 5, 5);
cuadriculaButton.setLayoutParams(buttonLayout2);
cuadriculaButton.setPadding(5, 5, 5, 5);
aplicarEstiloButton.setLayoutParams(buttonLayout2);
aplicarEstiloButton.setPadding(5, 5, 5, 5);
// Layout params for small icon buttons (mesaNuevaButton, objetoNuevoButton)
LinearLayout.LayoutParams smallButtonLayout = new LinearLayout.LayoutParams(
    DisplayUtils.dp(40.0), DisplayUtils.dp(40.0));
mesaNuevaButton.setLayoutParams(smallButtonLayout);
objetoNuevoButton.setLayoutParams(smallButtonLayout);

// Layout params for image button (imageButton)
LinearLayout.LayoutParams imageButtonLayout = new LinearLayout.LayoutParams(
    DisplayUtils.dp(80.0), DisplayUtils.dp(40.0));
imageButton.setLayoutParams(imageButtonLayout);


guardarButton.setTextColor(Database.colorBorderGray);
borrarButton.setTextColor(Database.colorBorderGray);

}
   
    
    

/**
 * Redraws the handles for a stored selection, preferring the table when both are set; nothing
 * happens when neither index is set.
 */
@Override
protected void onResume() {
	super.onResume();
	
	if(selectedMesaIndex>=0 || selectedObjetoIndex>=0){
	   boolean esMesa=(selectedMesaIndex!=-1);
		int itemIndex_my= (int) ((esMesa) ? selectedMesaIndex : selectedObjetoIndex);
            mostrarSeleccion(itemIndex_my, esMesa);
	
	}
}
// Ajusta el tamaño del canvas la primera vez que la ventana recibe el foco
@Override
public void onWindowFocusChanged(boolean hasFocus)
{
// Runs on every focus gain or loss but does the sizing only while initialized is false: the first
// time, and again after onActivityResult clears the flag.
try{
if(!this.initialized){
	initialized=true;
	// Captured once per initialisation. Until then orientation is 0, which the loaders treat as
	// landscape.
	orientation = this.getResources().getConfiguration().orientation;
	if(orientation==Configuration.ORIENTATION_PORTRAIT) {
	toggleCheckBox.setVisibility(View.VISIBLE);
	ignoreCheckChange=true;
		toggleCheckBox.setChecked(false);
		ignoreCheckChange=false;
		
if(!toggleCheckBox.isChecked()){

	canvas.setVisibility(View.VISIBLE);
}
		if(optionsPanel.getVisibility()==View.VISIBLE){

			mainLayout.setVisibility(View.GONE);
		}
		if(optionsPanel.getVisibility()==View.GONE){

			mainLayout.setVisibility(View.VISIBLE);
		}
		
	LinearLayout.LayoutParams parms =(LinearLayout.LayoutParams) canvas.getLayoutParams();
	canvasWidth=screenWidth;
		// Portrait: the canvas spans the screen width, and its height is the width divided by
		// 1.209523. Example: 480 wide gives (int) 396.85 = 396 high.
		canvasHeight=(int) (screenWidth/1.209523);
	parms.height =canvasHeight;
		canvas.setLayoutParams(parms);
       if(!ignoreCheckChange){ cargarObjetos(id_sala);
        cargarMesas(id_sala);}
	}
	else
	{
		ignoreCheckChange=true;
			toggleCheckBox.setChecked(false);
			ignoreCheckChange=false;
			toggleCheckBox.setVisibility(View.GONE);
			if(optionsPanel.getVisibility()==View.VISIBLE){

			mainLayout.setVisibility(View.GONE);
		}
		if(optionsPanel.getVisibility()==View.GONE){

			mainLayout.setVisibility(View.VISIBLE);
		}
			
			LinearLayout.LayoutParams parms =(LinearLayout.LayoutParams) canvas.getLayoutParams();
			LinearLayout.LayoutParams mainParams=(LinearLayout.LayoutParams) mainLayout.getLayoutParams();
			LinearLayout.LayoutParams scrollParams=(LinearLayout.LayoutParams) horizontalScroll.getLayoutParams();
        
		// Four display sizes get fixed canvases. 800 wide with height 552 gives 700 by 552; with
		// 600 or 560 it gives 700 by 600. 1024 wide with 720, 768 or 732 gives 900 by 720 and a
		// 750 by 650 horizontal scroll area.
		if(screenHeight==552 && screenWidth==800){
			parms.width =700;
			parms.height =552;
            canvasWidth=700;
            canvasHeight=552;
            		parms.weight=1;
            		
		// The footer moves from mainLayout to pageLayout. The catch covers addView throwing when
		// the footer already has a parent, for example on a second initialisation.
		try{
              mainLayout.removeView(footerLayout);
	pageLayout.addView(footerLayout);
			}catch(Exception ex){} 
	} else if((screenHeight==600 ||screenHeight==560) && screenWidth==800){
			parms.width =700;
			parms.height =600;
            canvasWidth=700;
            canvasHeight=600;
		parms.weight=1;
		
		try{
              mainLayout.removeView(footerLayout);
	pageLayout.addView(footerLayout);
			}catch(Exception ex){} 
		}else if(screenHeight==720 && screenWidth==1024){
			parms.width =900;
			parms.height =720;
			scrollParams.height =650;
			scrollParams.width =750;
            canvasWidth=900;
            canvasHeight=720;
		parms.weight=1;
		
		try{
              mainLayout.removeView(footerLayout);
	pageLayout.addView(footerLayout);
			}catch(Exception ex){} 
		}else if((screenHeight==768 || screenHeight==732) && screenWidth==1024){
			parms.width =900;
			parms.height =720;
			scrollParams.height =650;
			scrollParams.width =750;
            canvasWidth=900;
            canvasHeight=720;
		parms.weight=1;
		try{
              mainLayout.removeView(footerLayout);
	pageLayout.addView(footerLayout);
			}catch(Exception ex){} 
		}
		 else{ 
			// Otherwise the canvas is as tall as the screen and 1.209523 times as wide. Example:
			// height 600 gives (int) 725.71 = 725 px, also used for the scroll area.
			scrollParams.width =(int) (screenHeight*1.209523);
			scrollParams.height =screenHeight;

			 parms.height =screenHeight;

			 parms.width =(int) (screenHeight*1.209523);
				parms.weight=1;
				canvasWidth=(int) (screenHeight*1.209523);
				canvasHeight=screenHeight;
				
		}
		canvas.setLayoutParams(parms);
	}

	// Loads only when ignoreCheckChange is false, and loads objects before tables because
	// cargarObjetos empties the canvas.
	if(!ignoreCheckChange){ cargarObjetos(id_sala);
        cargarMesas(id_sala);}
	
	} 
// Runs on every focus change, including after initialisation, so the label follows id_sala after
// nuevaZona.
idLabel.setText("ID: "+id_sala);
}catch(Exception ersd){Logger2.log("salascdfg "+ersd.toString());}
  
}
/**
 * Configuration orientation read on first focus. Every placement and save branch chooses between
 * portrait and landscape from it.
 */
int orientation = 0;
/**
 * Set to 1 when mostrarSeleccion moves the selection to another element; onActivityResult resets
 * it to 0.
 */
int dirty=0;


/**
 * On finger up it marks the copy button as pressed. It returns false so the button's own touch
 * handling and its click listener still run.
 */
private boolean onCopiarTouch( View view, MotionEvent event){
	
	
	if(event.getAction() == MotionEvent.ACTION_UP)
	{copiarButton.setPressed(true);
	}
	return false;
	
	
	
}



/** Set by the close button just before the editor finishes. */
boolean finishRequested;
}
