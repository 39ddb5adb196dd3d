// Stand-in for the vendor licence library (licensing.KeyStatus), which cannot be had.
package licensing;

/**
 * What the licence check says of a key: rejected (wrong key) or locked (blocked key).
 */
public class KeyStatus
{
	public final boolean rejected;
	public final boolean locked;

	public KeyStatus(boolean rejected, boolean locked)
	{
		this.rejected = rejected;
		this.locked = locked;
	}
}
