package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the guest-count update of a booking.
 */
public class BookingCreateRequest {
	@SerializedName("booking")
	public SeatRequest booking;
}
