package app.secondscreen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * "Fade" transition of the customer display (VISORCLIENTE_TIPO_TRANSICION = 2): pages stay in
 * place and cross-fade, down to minAlphaPercent of full opacity.
 */
class FadeTransformer implements ViewPager.PageTransformer {
    private final int minAlphaPercent;

    FadeTransformer(int minAlphaPercent) {
        this.minAlphaPercent = minAlphaPercent;
    }

    @Override
    public void transformPage(View page, float position) {
        float minAlpha = minAlphaPercent / 100f;
        page.setTranslationX(page.getWidth() * -position);
        if (position <= -1f || position >= 1f)
            page.setAlpha(minAlpha);
        else
            page.setAlpha(Math.max(minAlpha, 1f - Math.abs(position)));
    }
}
