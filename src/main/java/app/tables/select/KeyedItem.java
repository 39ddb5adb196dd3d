package app.tables.select;

/**
 * One row of the SelectionDialog: its id, the name shown, and whether it is checked.
 */
class KeyedItem
{
    
    final String id;
    final String name;
    boolean selected;
    
    KeyedItem(String id, String name) {
        this(id, name, false);
    }
    
    KeyedItem(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
    
    /** The list rows show the name. */
    @Override
    public String toString() {
        return name;
    }
    
}
