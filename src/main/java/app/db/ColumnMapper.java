package app.db;

import java.util.SortedMap;

/**
 * Rewrites one copied row (lower-case column label to value) before MySqlUtil inserts it.
 */
public interface ColumnMapper {
	SortedMap<String, Object> mapRow(SortedMap<String, Object> row);
}
