package com.bratatix.tpvand2;

import android.widget.RadioGroup;

import com.bratatix.winex_pda3.R;

class SubirLogoCheckListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
                switch (checkedId)
                {
                    case R.id.bitmap1:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmal);
                        break;
                    case R.id.bitmap2:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmal_anterior1);
                        break;
                    case R.id.bitmap3:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmal_anterior2);
                        break;
                    case R.id.bitmap4:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmal_anterior3);
                        break;
                    case R.id.bitmap5:
                        logoScreen.imageView.setImageBitmap(logoScreen.bitmal_anterior4);
                        break;
                }
            }


    SubirLogoCheckListener(subirlogo logoScreen) { this.logoScreen = logoScreen; }

    final subirlogo logoScreen;
}
