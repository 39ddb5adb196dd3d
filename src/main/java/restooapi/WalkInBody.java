package restooapi;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A walk-in: the Restoo table ids, the people and a one-time key.
 */
public class WalkInBody {
	@SerializedName("key")
	public String key;

	@SerializedName("tables")
	public List<String> tables;

	@SerializedName("people")
	public int people;
}
