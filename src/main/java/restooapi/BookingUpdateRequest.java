package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the status change of a booking.
 */
public class BookingUpdateRequest {
	@SerializedName("booking")
	public BookingStatusBody booking;
}
