/*
 * Shows in the logo screen's image view the bitmap that matches the radio button just checked.
 * bitmap1 shows the selected bitmap, and bitmap2 to bitmap5 show slots one to four. The screen's
 * fields are read at each change, so the image reflects whatever they hold at that moment.
 */
package com.bratatix.tpvand2;

import android.widget.RadioGroup;

import com.bratatix.winex_pda3.R;

class SubirLogoCheckListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
                // Any other checked id, including -1 when the group is cleared, leaves the image
                // as it was.
                switch (checkedId)
                {
                    case R.id.bitmap1:
                        logoScreen.imageView.setImageBitmap(logoScreen.selectedBitmap);
                        break;
                    case R.id.bitmap2:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmapSlot1);
                        break;
                    case R.id.bitmap3:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmapSlot2);
                        break;
                    case R.id.bitmap4:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmapSlot3);
                        break;
                    case R.id.bitmap5:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmapSlot4);
                        break;
                }
            }


    SubirLogoCheckListener(subirlogo logoScreen) { this.logoScreen = logoScreen; }

    final subirlogo logoScreen;
}
