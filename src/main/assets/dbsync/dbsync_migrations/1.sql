CREATE TABLE IF NOT EXISTS `dbsync_config` (
  `key` varchar(190) NOT NULL,
  `value` text DEFAULT NULL,
  `version` int(11) NOT NULL DEFAULT 1,
  PRIMARY KEY (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dbsync_deletion_processed` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `deletion_id` int(11) NOT NULL,
  `slave_id` int(11) NOT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `deletion_slave` (`deletion_id`, `slave_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dbsync_deletions` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `table` varchar(100) NOT NULL,
  `table_pk` int(11) DEFAULT NULL,
  `table_master_pk` int(11) DEFAULT NULL,
  `deletion_time` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `table_pk` (`table`, `table_pk`),
  KEY `table_master_pk` (`table`, `table_master_pk`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dbsync_slave_download_progress` (
  `slave_id` int(11) NOT NULL,
  `table` varchar(120) NOT NULL,
  `last_seq` bigint(20) DEFAULT NULL,
  `last_pk` bigint(20) DEFAULT NULL,
  `rewind_seq` bigint(20) DEFAULT NULL,
  PRIMARY KEY (`slave_id`, `table`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dbsync_slaves` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `install_key` varchar(190) NOT NULL,
  `machine` varchar(100) DEFAULT NULL,
  `active` tinyint(1) NOT NULL DEFAULT 1,
  `failed` tinyint(1) NOT NULL DEFAULT 0,
  `desynced` tinyint(1) NOT NULL DEFAULT 0,
  `pause_requested` tinyint(1) NOT NULL DEFAULT 0,
  `paused` tinyint(1) NOT NULL DEFAULT 0,
  `shutdown_requested` tinyint(1) NOT NULL DEFAULT 0,
  `shutdown` tinyint(1) NOT NULL DEFAULT 0,
  `row_limit` int(11) NOT NULL DEFAULT 0,
  `sync_start` datetime DEFAULT NULL,
  `last_iteration` datetime DEFAULT NULL,
  `iteration_count` int(11) NOT NULL DEFAULT 0,
  `poll_count` int(11) NOT NULL DEFAULT 0,
  `upload_pending` tinyint(1) NOT NULL DEFAULT 0,
  `download_pending` tinyint(1) NOT NULL DEFAULT 0,
  `last_sync` datetime DEFAULT NULL,
  `install_date` datetime DEFAULT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `install_key` (`install_key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dbsync_transaction_sequence` (
  `table` varchar(120) NOT NULL,
  `seq` bigint(20) NOT NULL DEFAULT 0,
  PRIMARY KEY (`table`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
