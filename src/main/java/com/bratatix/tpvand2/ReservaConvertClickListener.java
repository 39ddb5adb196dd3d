/*
 * Handles the convert button on the reservas screen: for a selected reservation it either returns
 * the account it already has, refuses when no zone is set, or asks for confirmation to create one.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.winex_pda3.R;

class ReservaConvertClickListener implements View.OnClickListener
{
  final reservas screen;
  ReservaConvertClickListener( reservas res ){
    screen=res;  
  }
  
  public void onClick( View view ){
    // Nothing happens unless selectedIndex is within reservationRows and reservationId, passed
    // through zeroIfEmpty, is not "0".
    if( ( screen.selectedIndex <= screen.reservationRows.length - 1 ) && !AppUtils.zeroIfEmpty( screen.reservationId ).equals( "0" ) ){
      // A reservation already linked to an account just returns that account
      if( !AppUtils.nullToEmpty( screen.reservationRows[ screen.selectedIndex ][ 18 ] ).equals( "0" ) ){
	Intent intent = new Intent();
	intent.putExtra( "id_n_parte", screen.reservationRows[ screen.selectedIndex ][ 18 ] );
	// -1 is Activity.RESULT_OK.
	screen.setResult( -1, intent );
	screen.finish();
      }else if( AppUtils.zeroIfEmpty( screen.zoneId ).equals( "0" ) ){
	AppUtils.showMessage( "Aviso", "Para convertir una reserva en cuenta es necesario que tenga una Zona/Sala asginada" );
      }else{
	screen.showConfirm( pendientes.instance.getResources().getString( R.string.CONFIRME_POR_FAVOR ), "CONVERTIR LA RESERVA EN UNA CUENTA?" );
      }
    }
  }
}
