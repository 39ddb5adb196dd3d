/*
 * Waits for DrawNoteFragment's drawingView to be laid out with nonzero width and height. Then it
 * unregisters itself and hands the fragment's bitmap to that view. Layout passes with a zero size
 * leave it registered.
 */
package app.dialogs2;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutReadyListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final DrawNoteFragment owner;
  
  LayoutReadyListener(DrawNoteFragment owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onGlobalLayout()
  {
    if (this.owner.drawingView.getWidth() <= 0) return;
    if (this.owner.drawingView.getHeight() <= 0) {
      return;
    }
    // The removeOnGlobalLayoutListener method exists only from API 16; older devices use the
    // deprecated name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    {
      this.owner.drawingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    else
    {
      this.owner.drawingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    this.owner.drawingView.setBitmap(this.owner.bitmap);
  }
}
