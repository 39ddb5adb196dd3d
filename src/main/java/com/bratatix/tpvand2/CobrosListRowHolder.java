package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Plain holder of five TextViews for one row of CobrosListAdapter (a payment of the ticket chosen
 * in v5_cierrecaja); each field stays null until assigned.
 */
public  class CobrosListRowHolder
  {
      final CobrosListAdapter owner;
      public CobrosListRowHolder(CobrosListAdapter owner)
      {
        this.owner=owner;
      }

      TextView dateView        ;
      TextView codeView        ;
      TextView amountView      ;
      TextView deliveredView   ;
      TextView changeView      ;

  }
