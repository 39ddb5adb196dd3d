package restooapi;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The Restoo table ids of a booking.
 */
public class TablesUpdate {
	@SerializedName("booking_id")
	public String bookingId;

	@SerializedName("tables")
	public List<String> tables;
}
