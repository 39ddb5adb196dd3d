package app.dialogs2;

/**
 * One options menu row. iconRes 0 means the holder draws a tinted default arrow.
 */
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

    public void setIconRes(int iconRes)
    {
        this.iconRes = iconRes;
    }
}
