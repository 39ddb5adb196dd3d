package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * The details of a booking update.
 */
public class SeatDetails {
	@SerializedName("slot")
	public SeatSlot slot;
}
