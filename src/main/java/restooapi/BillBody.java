package restooapi;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the close-order call.
 */
public class BillBody {
	@SerializedName("booking")
	public BillRequest booking;
}
