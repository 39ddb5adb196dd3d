package app.db;

/**
 * Where MySqlUtil keeps a copied temporary table: in memory or on disk, with or without
 * transactions (MEMORY, InnoDB, MyISAM).
 */
public enum StorageEngine {
	MEMORY,
	MEMORY_TRANSACTIONAL,
	DISK,
	DISK_TRANSACTIONAL
}
