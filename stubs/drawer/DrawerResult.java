// Stand-in for drawer.DrawerResult of the automatic cash-drawer library ("cajonaut", not served by
// any registry): the result that ResultCallback receives with the error. No member is called.
package drawer;

public class DrawerResult {
}
