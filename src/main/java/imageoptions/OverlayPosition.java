package imageoptions;

/**
 * Where the image of a button goes against its text.
 */
public enum OverlayPosition {
    /** Over the whole button, under the text. */
    OVERLAY,
    /** In the upper part, the text below it. */
    IMAGE_AT_TOP,
    /** In the middle, the label (if any) drawn under it. */
    IMAGE_AT_CENTER
}
