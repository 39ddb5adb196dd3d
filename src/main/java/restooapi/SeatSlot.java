package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * The slot of a booking update: how many people.
 */
public class SeatSlot {
	@SerializedName("people")
	public int people;
}
