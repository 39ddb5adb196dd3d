package app.secondscreen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * "Slide" transition of the customer display (VISORCLIENTE_TIPO_TRANSICION = 1): pages slide
 * side by side. The position is taken from the pager's left padding; a page leaving the centre
 * shrinks by scalePercent and fades by alphaPercent (0 leaves it as it is).
 */
class SlideTransformer implements ViewPager.PageTransformer {
    private final int paddingLeft;
    private final int scalePercent;
    private final int alphaPercent;

    SlideTransformer(int paddingLeft, int scalePercent, int alphaPercent) {
        this.paddingLeft = paddingLeft;
        this.scalePercent = scalePercent;
        this.alphaPercent = alphaPercent;
    }

    @Override
    public void transformPage(View page, float position) {
        if (paddingLeft != 0 && page.getWidth() > 0)
            position -= paddingLeft / (float) page.getWidth();

        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - distance * scalePercent / 100f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - distance * alphaPercent / 100f);
    }
}
