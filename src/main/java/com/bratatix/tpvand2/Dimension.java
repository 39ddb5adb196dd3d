package com.bratatix.tpvand2;

/**
 * The screen measure that a layout fraction is taken of (see ScreenMetrics.scale): the height,
 * the width, the smaller of the two, and font sizes on the main or the secondary screen.
 */
public enum Dimension {
    DIM_ALTO,
    DIM_ANCHO,
    DIM_MINIMA,
    DIM_TAMANIO_FUENTE,
    DIM_TAMANIO_FUENTE_PANTALLA_SECUNDARIA
}
