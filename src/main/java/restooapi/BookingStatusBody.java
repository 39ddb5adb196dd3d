package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * A booking whose status changes (SEATED, CANCELED).
 */
public class BookingStatusBody {
	@SerializedName("booking_id")
	public String bookingId;

	@SerializedName("status")
	public String status;
}
