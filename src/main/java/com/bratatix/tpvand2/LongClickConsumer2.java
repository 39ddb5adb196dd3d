/*
 * Swallows long clicks. Returning true marks the event handled, so no other long-click handling or
 * context menu follows.
 */
package com.bratatix.tpvand2;

import android.view.View;

class LongClickConsumer2 implements View.OnLongClickListener {
    final pendientes owner;

    LongClickConsumer2(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
