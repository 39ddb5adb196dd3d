package restoo;

import com.google.gson.annotations.SerializedName;

/**
 * A Restoo table as the rooms listing and the bookings give it; name is the table number shown on the floor plan.
 */
public class RestooTable {
	@SerializedName("id")
	public String restooId;

	@SerializedName("name")
	public String name;
}
