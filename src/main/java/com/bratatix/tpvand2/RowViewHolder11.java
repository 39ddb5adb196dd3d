package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Plain holder of five TextViews for one row; each field stays null until assigned.
 */
public  class RowViewHolder11
  {
      final CobrosListAdapter owner;
      public RowViewHolder11(CobrosListAdapter owner)
      {
        this.owner=owner;
      }

      TextView labelView       ;
      TextView dateView        ;
      TextView subView         ;
      TextView valueView       ;
      TextView totalView       ;

  }
