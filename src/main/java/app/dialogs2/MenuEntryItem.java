/*
 * Adapts one MenuEntry to Android's MenuItem so that a listener written for real menus can read
 * the option that was picked. Only the item id, the tag and an icon resource reach the wrapped
 * entry. Title, checkable, checked, visible and enabled live in this object alone. Every other
 * setter returns this and does nothing, and its getter gives null, zero or false.
 */
package app.dialogs2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The chosen option of an OptionsMenuDialog, handed to a MenuItemListener as a MenuItem: its id,
 * title and tag. It is no real menu entry,
 * so the setters only keep what the getters return.
 */
class MenuEntryItem implements MenuItem {
    /**
     * The wrapped option. getItemId, getTag and setIcon(int) all go through to it.
     */
    private final MenuEntry entry;
    /**
     * Copied from the entry when this item is built. After that, setTitle(CharSequence) changes
     * only this copy and never the entry's own title.
     */
    private CharSequence title;
    /**
     * Enabled and visible start true, so an untouched item reads as shown and usable. Checkable
     * and checked start false.
     */
    private boolean enabled = true;
    private boolean visible = true;
    private boolean checkable;
    private boolean checked;

    MenuEntryItem(MenuEntry entry) {
        this.entry = entry;
        this.title = entry.title;
    }

    /**
     * Not a MenuItem method, so a listener reaches it only by casting to this class. It returns
     * the entry's tag.
     */
    public Object getTag() { return entry.getTag(); }

    @Override public int getItemId() { return entry.getItemId(); }
    /**
     * There are no groups or menu order here, so both getters give 0.
     */
    @Override public int getGroupId() { return 0; }
    @Override public int getOrder() { return 0; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * The class has no Context to look up a string resource id, so this overload is ignored and
     * the title stays as it was.
     */
    @Override public MenuItem setTitle(int title) { return this; }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { return this; }
    /**
     * No separate condensed title is kept. The full title comes back, and setTitleCondensed has no
     * effect.
     */
    @Override public CharSequence getTitleCondensed() { return title; }
    @Override public MenuItem setIcon(Drawable icon) { return this; }
    /**
     * Only the resource form reaches the entry. A Drawable passed in is dropped, and getIcon
     * always gives null.
     */
    @Override public MenuItem setIcon(int iconRes) { entry.setIcon(iconRes); return this; }
    @Override public Drawable getIcon() { return null; }
    @Override public MenuItem setIntent(Intent intent) { return this; }
    @Override public Intent getIntent() { return null; }
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
    @Override public MenuItem setNumericShortcut(char numericChar) { return this; }
    @Override public char getNumericShortcut() { return 0; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
    @Override public char getAlphabeticShortcut() { return 0; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    /**
     * Never has a submenu, action view or action provider, so expand and collapse both report
     * false.
     */
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { return this; }
    @Override public MenuItem setActionView(int resId) { return this; }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
