package restoo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A booking as the Restoo bookings listing gives it; beldatoId is the Restoo booking id (stored in reservas.beldato_id).
 */
public class RestooBooking {
	@SerializedName("booking_id")
	public String beldatoId;

	@SerializedName("status")
	public String status;

	@SerializedName("tables")
	public List<RestooTable> tables;

	@SerializedName("occasion")
	public String occasion;

	@SerializedName("petition")
	public String petition;

	@SerializedName("has_allergies")
	public boolean hasAllergies;

	@SerializedName("allergies")
	public String allergies;

	@SerializedName("high_chairs")
	public int highChairs;

	@SerializedName("baby_seats")
	public int babySeats;

	@SerializedName("accessible_table")
	public boolean accessibleTable;

	@SerializedName("client_notes")
	public String clientNotes;

	@SerializedName("internal_notes")
	public String internalNotes;
}
