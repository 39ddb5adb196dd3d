package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * The bill of a booking, in cents.
 */
public class BillRequest {
	@SerializedName("booking_id")
	public String bookingId;

	@SerializedName("amount")
	public int amount;
}
