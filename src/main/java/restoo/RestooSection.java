package restoo;

import com.google.gson.annotations.SerializedName;

/**
 * A Restoo room with its tables (rooms listing with with_tables=1).
 */
public class RestooSection {
	@SerializedName("tables")
	public RestooTable[] tables;
}
