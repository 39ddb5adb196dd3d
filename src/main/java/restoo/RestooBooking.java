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

	/** The booking's time, in seconds since 1970. */
	@SerializedName("date")
	public long date;

	@SerializedName("people")
	public int people;

	@SerializedName("name")
	public String name;

	@SerializedName("phone")
	public String phone;

	@SerializedName("email")
	public String email;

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
