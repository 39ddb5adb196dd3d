/*
 * Lets the user drag the pendientes swipe panel sideways to change account. A down event records
 * the panel's layout params and the start point. Move events tell a vertical scroll from a
 * horizontal drag and shift the panel margins with the finger. Once the shift passes half the
 * container width, a move steps cuentaIndex to the previous or next account. An up event puts a
 * partly dragged panel back through resetSwipe. The dragging, swipeDone and scrollingVertically
 * flags live on the screen and carry state between the events of one gesture.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.ui2.DisplayUtils;

import com.bratatix.winex_pda3.R;

class PanelDragTouchListener implements android.view.View.OnTouchListener {
   final pendientes screen;

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      boolean handled = false;
      // 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; any other action leaves handled
      // false.
      if (action != 0) {
         if (action != 1) {
            if (action == 2) {
               int[] location = new int[2];
               // X uses raw screen coordinates while Y uses the view-relative getY, each compared
               // with the value stored on the down event.
               int rawX = (int)event.getRawX();
               // More than 15 dp of vertical travel before any drag marks the gesture as a
               // vertical scroll. That blocks horizontal dragging until the up event clears the
               // flags.
               if (Math.abs((int)event.getY() - this.screen.touchStartY) > DisplayUtils.dpToPx(15.0)) {
                  pendientes activity = this.screen;
                  if (!activity.dragging) {
                     activity.dragging = true;
                     activity.scrollingVertically = true;
                  }
               }

               if (!this.screen.scrollingVertically) {
                  pendientes.swipePanel.getLocationOnScreen(location);
                  // A drag begins after 30 dp of sideways travel, or continues once dragging is
                  // set, but never while currentTicket is "0".
                  if ((Math.abs(rawX - this.screen.touchStartX) > DisplayUtils.dpToPx(30.0) || this.screen.dragging) && !pendientes.currentTicket.equals("0")) {
                     pendientes current = this.screen;
                     // After a swipe completes, swipeDone ignores further moves in this gesture,
                     // and they return false.
                     if (!current.swipeDone) {
                        current.dragging = true;
                        // Both branches set the same margins, so the panel follows the finger. For
                        // example, a 40 px move right gives leftMargin 40 and rightMargin -40.
                        if (!pendientes.alternateLayout) {
                           current.swipeParams.leftMargin = rawX - this.screen.touchStartX;
                           this.screen.swipeParams.rightMargin = (rawX - this.screen.touchStartX) * -1;
                        } else {
                           current.swipeParams.leftMargin = rawX - this.screen.touchStartX;
                           this.screen.swipeParams.rightMargin = (rawX - this.screen.touchStartX) * -1;
                        }

                        // The params object is the panel's own, so requestLayout makes the edited
                        // margins take effect.
                        pendientes.swipePanel.invalidate();
                        pendientes.swipePanel.requestLayout();
                        // Swiping past half the width moves to the previous or next account
                        if (Math.abs(this.screen.swipeParams.leftMargin) > pendientes.swipeContainer.getWidth() / 2) {
                           this.screen.swipeDone = true;
                           boolean switched = false;
                           boolean blocked;
                           // With at most one account there is nowhere to go, so the swipe falls
                           // through to hiding the panel.
                           if (pendientes.cuentaIds.size() > 1) {
                              // A positive margin, from dragging right, goes to the previous index
                              // and a negative one to the next. The neighbour must exist and have
                              // a non-empty id.
                              if (this.screen.swipeParams.leftMargin > 0) {
                                 if (pendientes.cuentaIndex - 1 >= 0 && !AppUtils.nullToEmpty(pendientes.cuentaIds.get(pendientes.cuentaIndex - 1)).equals("")) {
                                    // The index moves before isActionBlocked(12) is asked and is
                                    // restored if that returns true, so loadCuenta runs only on an
                                    // allowed switch.
                                    --pendientes.cuentaIndex;
                                    blocked = this.screen.isActionBlocked(12);
                                    switched = true;
                                    if (blocked) {
                                       ++pendientes.cuentaIndex;
                                       switched = false;
                                    } else {
                                       this.screen.loadCuenta();
                                    }
                                 }
                              } else if (pendientes.cuentaIndex + 1 < pendientes.cuentaIds.size() && !AppUtils.nullToEmpty(pendientes.cuentaIds.get(pendientes.cuentaIndex + 1)).equals("")) {
                                 ++pendientes.cuentaIndex;
                                 blocked = this.screen.isActionBlocked(12);
                                 switched = true;
                                 if (blocked) {
                                    --pendientes.cuentaIndex;
                                    switched = false;
                                 } else {
                                    this.screen.loadCuenta();
                                 }
                              }
                           }

                           // A swipe that switched no account hides the panel and shows the
                           // LY_BOTONES_CUENTA layout instead.
                           if (!switched) {
                              pendientes.swipePanel.setVisibility(View.GONE);
                              ((LinearLayout)this.screen.findViewById(R.id.LY_BOTONES_CUENTA)).setVisibility(View.VISIBLE);
                           }
                        }

                        handled = true;
                     }
                  }
               }
            }
         } else {
            pendientes current = this.screen;
            // On release, a visible panel left off its rest position is put back, and then every
            // gesture flag is reset for the next touch.
            if (current.dragging && current.swipeParams.leftMargin != 0 && pendientes.swipePanel.getVisibility() == View.VISIBLE) {
               this.screen.resetSwipe();
            }

            current = this.screen;
            current.dragging = false;
            current.swipeDone = false;
            current.scrollingVertically = false;
         }
      } else {
         int[] location = new int[2];
         // Params are fetched on each down event, so later moves edit the panel's current params
         // object.
         this.screen.swipeParams = (LinearLayout.LayoutParams)pendientes.swipePanel.getLayoutParams();
         pendientes.swipePanel.getLocationOnScreen(location);
         this.screen.touchStartX = (int)event.getRawX();
         this.screen.touchStartY = (int)event.getY();
      }

      return handled;
   }

   PanelDragTouchListener(final pendientes screen) {
      this.screen = screen;
   }
}
