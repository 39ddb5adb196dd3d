package app.secondscreen;

/**
 * One image or video file of the customer display's slideshow (tpv/imagenes_segundapantalla).
 */
class SlideItem {
    private final String path;
    final String text;
    final String width;
    final String height;

    SlideItem(String path, String text, String width, String height) {
        this.path = path;
        this.text = text;
        this.width = width;
        this.height = height;
    }

    String getPath() {
        return path;
    }
}
