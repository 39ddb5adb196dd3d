// Stand-in for the vendor licence library (licensing.OnlineLicense), which cannot be had.
package licensing;

import java.util.Date;

/**
 * One licence of an online account, as the licence server lists it.
 */
public class OnlineLicense
{
	public String id;
	/**
	 * Module the licence is for.
	 */
	public String code;
	public String name;
	public String type;
	/**
	 * STATUS_ACTIVE, STATUS_EXPIRED, STATUS_SUSPENDED_BY_CUSTOMER or STATUS_SUSPENDED_BY_ADMIN.
	 */
	public String status;
	/**
	 * Null means no end date.
	 */
	public Date expiration;
	public int daysLeft;
	public boolean valid;
}
