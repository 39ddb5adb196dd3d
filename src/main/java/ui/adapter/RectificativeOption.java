/*
 * Row data for TipoRectificativaAdapter: an id, a title and a longer description, each set once by
 * the constructor and read through getters.
 */
package ui.adapter;

class RectificativeOption {
    private final int id;
    private final String title;
    private final String description;
    final TipoRectificativaAdapter owner;


    /**
     * The id becomes the adapter's row id for this option.
     */
    public RectificativeOption(TipoRectificativaAdapter owner, final int id, final String title, final String description) {
        this.owner = owner;
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
