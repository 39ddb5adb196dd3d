package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the tables update of a booking.
 */
public class TablesBody {
	@SerializedName("booking")
	public TablesUpdate booking;
}
