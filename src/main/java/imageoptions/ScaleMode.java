package imageoptions;

/**
 * How the image of a button is fitted into its box.
 */
public enum ScaleMode {
    /** Keeps the proportions and fits the whole image inside the box. */
    FIT_BOTH,
    /** Keeps the proportions and fills the width of the box. */
    FIT_WIDTH,
    /** Keeps the proportions and fills the height of the box. */
    FIT_HEIGHT,
    /** Fills the box, proportions lost. */
    STRETCH,
    /** The image at its own size, centred. */
    DO_NOT_SCALE
}
