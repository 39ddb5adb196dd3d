package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * A booking whose guest count changes.
 */
public class SeatRequest {
	@SerializedName("booking_id")
	public String bookingId;

	@SerializedName("details")
	public SeatDetails details;
}
