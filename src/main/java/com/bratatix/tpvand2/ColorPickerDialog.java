/*
 * Shows a grid of colours from ColorGridAdapter and passes item clicks to a
 * DialogItemClickListener that receives this dialog. When AppFlags.fullScreenMode is set, the
 * dialog drops its title bar, takes the screen size held in pendientes, shows its own close button
 * and spreads the grid to 20 columns. Otherwise it keeps its title and the layout's defaults.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

public class ColorPickerDialog extends Dialog {
   /**
    * Public and set to 0 before any colour is picked.
    */
   public Integer selectedColor = Integer.valueOf(0);
   ColorCallback listener;

   public ColorPickerDialog(Context context, ColorCallback listener) {
      super(context);
      this.setTitle("Selector de Color");
      this.listener = listener;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      boolean fullScreen = AppFlags.fullScreenMode;
      if(fullScreen) {
         // requestWindowFeature must run before setContentView, so the full-screen check comes
         // ahead of loading the layout.
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      this.setContentView(R.layout.color_picker);
      GridView grid = (GridView)this.findViewById(R.id.gridViewColors);
      if(fullScreen) {
         LinearLayout mainLayout = (LinearLayout)this.findViewById(R.id.LY_PRINCIPAL);
         LinearLayout closeLayout = (LinearLayout)this.findViewById(R.id.ly_close);
         Button closeButton = (Button)this.findViewById(R.id.btnClose);
         // The close row is shown only in full-screen mode, and its button dismisses the dialog.
         closeLayout.setVisibility(View.VISIBLE);
         closeButton.setBackgroundDrawable(ButtonDrawables.createButtonDrawable(Color.parseColor("#efefef"), Color.BLACK, null, null));
         closeButton.setOnClickListener(clicked -> {
            this.close(clicked);
         });
         // The window is sized to pendientes.screenWidth by screenHeight, and the full-screen flag
         // hides the status bar.
         if(this.getWindow() != null) {
            this.getWindow().setLayout(pendientes.screenWidth, pendientes.screenHeight);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }

         mainLayout.setBackgroundColor(Color.parseColor("#efefef"));
         // Twenty columns fill the full-screen width; in normal mode the grid keeps the column
         // setting from its layout.
         grid.setNumColumns(20);
      }

      grid.setAdapter(new ColorGridAdapter(this.getContext()));
      grid.setOnItemClickListener(new DialogItemClickListener(this));
   }

   private void close(View view) {
      this.dismiss();
   }
}
