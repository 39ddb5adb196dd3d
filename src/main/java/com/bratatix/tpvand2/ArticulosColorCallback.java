/*
 * When a color is picked, paints the articulos color field with it and writes the color's integer
 * value into that field as its text.
 */
package com.bratatix.tpvand2;

class ArticulosColorCallback
    implements ColorCallback
{

    @Override
    public void onColorSelected(Integer iColor)
    {
        art.colorField.setBackgroundColor(iColor.intValue());
        art.colorField.setText("" + iColor);
    }

    final articulos art;
    ArticulosColorCallback(articulos articulos)
    {
        art = articulos;
    }
}
