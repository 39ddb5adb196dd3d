/*
 * Click handler that calls submitEmpty on the CalcDialog given at construction and does nothing
 * else.
 */
package com.bratatix.tpvand2;

import android.view.View;

 class Ok2Listener implements View.OnClickListener
{
    Ok2Listener(CalcDialog owner)
    {
      this.owner=owner;
    }
    final CalcDialog owner;

    @Override
    public void onClick(View v)
    {
      owner.submitEmpty( );
    }
}
