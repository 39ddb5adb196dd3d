/*
 * Holds one options-menu row: its id, icon resource, title and tag, tied to an owning
 * OptionsMenuDialog. Icon setters return this for chaining. An iconRes of 0 makes
 * MenuEntryViewHolder draw a default tinted arrow.
 */
package app.dialogs2;

public class MenuEntry {
    final OptionsMenuDialog owner;
    int itemId;
    int iconRes;
    String title;
    Object tag;

    public MenuEntry(OptionsMenuDialog owner)
    {
        this.owner = owner;
    }

    public int getItemId()
    {
        return itemId;
    }

    public Object getTag()
    {
        return tag;
    }

    public MenuEntry setIcon(int iconRes)
    {
        this.iconRes = iconRes;
        return this;
    }

    // Other names under which callers know setIcon.

    public MenuEntry setIconRes(int iconRes) { return setIcon(iconRes); }
    public MenuEntry withIcon(int iconRes) { return setIcon(iconRes); }
    public MenuEntry icono(int iconRes) { return setIcon(iconRes); }
}
