/*
 * Untitled, non-cancelable dialog that lists accounts through a CuentasListAdapter. Item
 * selection, the new button and the close button are handled by listener classes that each receive
 * this dialog. The dialog is 100 px smaller than the screen dimensions kept in pendientes and
 * takes its colours from the main, secondary and list colour parameters. Every touch-down is
 * recorded as user activity before normal dispatch.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

public class CuentasMesaDialog extends Dialog {
   private Button newButton;
   private Button closeButton;
   boolean flag;
   /**
    * Zero hides the new button and any other value shows it.
    */
   int showNewButton;
   ResultCallback2 handler;
   private ListView accountsList;
   int maxItems;
   private Context context;

   public CuentasMesaDialog(Context context, ResultCallback2 handler, boolean flag, int showNewButton, int maxItems) {
      super(context);
      this.context = context;
      this.handler = handler;
      this.flag = flag;
      this.showNewButton = showNewButton;
      this.maxItems = maxItems;
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         // Only ACTION_DOWN is counted, so one tap registers once and not again for each move or
         // release event.
         pendientes.registerUserAction();
      }

      return super.dispatchTouchEvent(event);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Removing the title has to happen before setContentView on the next line.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.dialog_cuentas_en_mesa);
      this.newButton = (Button)this.findViewById(R.id.BT_NUEVA);
      this.newButton.setOnClickListener(new NewItemClickListener(this));
      this.closeButton = (Button)this.findViewById(R.id.BT_CERRAR);
      this.closeButton.setOnClickListener(new ItemAddListener(this));
      // The attributes are edited and then set back on the window; for example, a 1280 by 800
      // screen gives a 1180 by 700 dialog.
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      attributes.height = pendientes.screenHeight - 100;
      attributes.width = pendientes.screenWidth - 100;
      this.getWindow().setAttributes(attributes);
      // The back key and touches outside the dialog do not dismiss it.
      this.setCancelable(false);
      this.accountsList = (ListView)this.findViewById(R.id.list_cuentas);
      this.accountsList.setAdapter(new CuentasListAdapter(this, this.context));
      this.accountsList.setOnItemClickListener(new ItemSelectListener(this));
      ((FrameLayout)((LinearLayout)this.findViewById(R.id.LY_PRINCIPAL)).getParent()).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
      ((TextView)this.findViewById(R.id.TV_TITULO)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      AppUtils.styleTree((LinearLayout)this.findViewById(R.id.LY_PRINCIPAL), true);
      this.accountsList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
      // Matching the cache colour hint to the list background keeps the list from painting another
      // colour while it scrolls.
      this.accountsList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
      // Button type 5 switches both buttons to the est_boton01 drawable; other types keep the
      // layout's backgrounds.
      if(AppParamDefinitions.buttonType.getIntParsed() == 5) {
         this.closeButton.setBackgroundResource(R.drawable.est_boton01);
         this.newButton.setBackgroundResource(R.drawable.est_boton01);
      }

      if(this.showNewButton != 0) {
         this.newButton.setVisibility(View.VISIBLE);
      } else {
         // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
         this.newButton.setVisibility(View.INVISIBLE);
      }

   }
}
