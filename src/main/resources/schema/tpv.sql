-- The program's MySQL schema (database `tpv`, MariaDB here) in its plainest working form: every
-- table and column that the code's SQL reads or writes, plus the rows the code expects to exist.
-- The synced tables carry the __dbsync_* columns. Safe to load again: nothing is dropped.
-- Load: mysql -h127.0.0.1 -uroot tpv < src/main/resources/schema/tpv.sql

SET NAMES utf8mb4;

CREATE TABLE IF NOT EXISTS `accesos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ACCESO` text DEFAULT '',
  `CREAR` text DEFAULT '',
  `ELIMINAR` text DEFAULT '',
  `Funcio` text DEFAULT '',
  `Funcion` text DEFAULT '',
  `MODIFICAR` text DEFAULT '',
  `Usuario` text DEFAULT '',
  `VISUALIZAR` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `accesos_empresa` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `accesos_empresa_nueva` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `accesos_nueva` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `aeat_registros_facturacion` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `aea` text DEFAULT '',
  `anio` int(11) DEFAULT 0,
  `anulado` int(11) DEFAULT 0,
  `clave_paso` text DEFAULT '',
  `codigo_error_al_subir` int(11) DEFAULT NULL,
  `csv_subida` text DEFAULT NULL,
  `entorno` text DEFAULT '',
  `error_admisible` int(11) DEFAULT 0,
  `estado` text DEFAULT '',
  `exportado` int(11) DEFAULT 0,
  `fecha_creacion` datetime DEFAULT NULL,
  `fecha_envio` datetime DEFAULT NULL,
  `fecha_expedicion` datetime DEFAULT NULL,
  `huella` text DEFAULT '',
  `id_factura` int(11) DEFAULT NULL,
  `modalidad` text DEFAULT '',
  `N_PARTE` int(11) DEFAULT NULL,
  `numero` int(11) DEFAULT 0,
  `numero_subsanacion` int(11) DEFAULT 0,
  `orden_encadenamiento` int(11) DEFAULT 0,
  `peticion_subida` longtext DEFAULT NULL,
  `puntoventa` int(11) DEFAULT 0,
  `purgado` int(11) DEFAULT 0,
  `rectificado_por_sustitucion` int(11) DEFAULT 0,
  `respuesta_subida` longtext DEFAULT NULL,
  `serie` text DEFAULT '',
  `subsanado` int(11) DEFAULT 0,
  `texto_error_al_subir` text DEFAULT NULL,
  `tipo` text DEFAULT '',
  `uuid_instalacion` text DEFAULT '',
  `xml` longblob DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `almacenes` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `almacen` int(11) DEFAULT 0,
  `almacen_origen` int(11) DEFAULT 0,
  `borrado` text DEFAULT '',
  `enlazado` text DEFAULT '',
  `id_puntoventa` int(11) DEFAULT 0,
  `lineas` int(11) DEFAULT 0,
  `nombre` text DEFAULT '',
  `stockini` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `anulimp` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `anulimp_pcocina` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_barras` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CANTIDAD` double DEFAULT 0,
  `CODBARRAS` text DEFAULT '',
  `id_array_articulos` int(11) DEFAULT 0,
  `ID_ART` int(11) DEFAULT 0,
  `id_color` int(11) DEFAULT 0,
  `PRECIO` double DEFAULT 0,
  `PRECIO2` text DEFAULT '',
  `PRECIO3` text DEFAULT '',
  `PRECIO4` text DEFAULT '',
  `PRECIO5` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_colores` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_ART` int(11) DEFAULT 0,
  `ID_COLOR` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_combinados` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CLASIFICACION` int(11) DEFAULT 0,
  `ID_ARTICULO_PRINCIPAL` int(11) DEFAULT 0,
  `ID_ARTICULO_SECUNDARIO` int(11) DEFAULT 0,
  `ID_FAMILIA` int(11) DEFAULT 0,
  `id_familia_principal` int(11) DEFAULT 0,
  `ID_GRUPO_COMBINACION` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_compuestos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_ART` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_fabricados` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_grupos_combinacion` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_grupo_combinacion` int(11) DEFAULT 0,
  `nombre` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_puntosventa` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `agotado` text DEFAULT '',
  `ID_ART` int(11) DEFAULT 0,
  `id_fam` int(11) DEFAULT 0,
  `id_puntoventa` int(11) DEFAULT 0,
  `pre_comb` double DEFAULT 0,
  `pre_comb2` double DEFAULT 0,
  `pre_comb3` double DEFAULT 0,
  `pre_comb4` double DEFAULT 0,
  `pre_comb5` double DEFAULT 0,
  `pre_vent` double DEFAULT 0,
  `pre_vent2` double DEFAULT 0,
  `pre_vent3` double DEFAULT 0,
  `pre_vent4` double DEFAULT 0,
  `pre_vent5` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_ref_prov` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_ART` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `art_tallas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_ART` int(11) DEFAULT 0,
  `ID_TALLA` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `articulo_almacen` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `id_almacen` int(11) DEFAULT 0,
  `id_articulo` int(11) DEFAULT 0,
  `id_puntoventa` int(11) DEFAULT 0,
  `stock_maximo` double DEFAULT 0,
  `stock_minimo` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `articulo_unidad_medida` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `at011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `AGOTADO` text DEFAULT '',
  `alergenos` text DEFAULT '',
  `almacen` int(11) DEFAULT 0,
  `articulo` text DEFAULT '',
  `ARTPESO` text DEFAULT '',
  `BLOQUEO` text DEFAULT '',
  `BORRADO` text DEFAULT '',
  `botella` text DEFAULT '',
  `CANT_COMB` double DEFAULT 0,
  `cantidad_empaq` text DEFAULT '',
  `cobrarsiempre` text DEFAULT '',
  `COLORFPDA` text DEFAULT '',
  `colorlpda` text DEFAULT '',
  `COMBINABLE` text DEFAULT '',
  `combinadosunclick` double DEFAULT 0,
  `comision` double DEFAULT 0,
  `confirmarp` text DEFAULT '',
  `COSTE` double DEFAULT 0,
  `coste_bruto` text DEFAULT '',
  `costeaut` text DEFAULT '',
  `ctacpra` text DEFAULT '',
  `ctavta` text DEFAULT '',
  `dcto_cpra` text DEFAULT '',
  `DES` text DEFAULT '',
  `desc2` text DEFAULT '',
  `DESCRIPCIO` text DEFAULT '',
  `dias_caduc` text DEFAULT '',
  `doble` text DEFAULT '',
  `ESTADOCOCINADEFECTO` text DEFAULT '',
  `f_mod` text DEFAULT '',
  `fabricante` text DEFAULT '',
  `famili` text DEFAULT '',
  `FAMILIA` int(11) DEFAULT 0,
  `fecha_mod` datetime DEFAULT NULL,
  `grupococina` text DEFAULT '',
  `horas` time DEFAULT NULL,
  `id_emp` int(11) DEFAULT 0,
  `id_lista` int(11) DEFAULT 0,
  `idparte` text DEFAULT '',
  `IMAGEN` text DEFAULT '',
  `IMAGEN_CAT` text DEFAULT '',
  `imp_suplem` text DEFAULT '',
  `impcomision` text DEFAULT '',
  `IMPSICOMBINADO` text DEFAULT '',
  `kcal_cal` text DEFAULT '',
  `kcal_frio` text DEFAULT '',
  `marca` text DEFAULT '',
  `margen` text DEFAULT '',
  `MENU` text DEFAULT '',
  `minimo` text DEFAULT '',
  `modelo` text DEFAULT '',
  `noconfirmarp0` text DEFAULT '',
  `nodcto_clte` text DEFAULT '',
  `NOIMP_ENCTA` text DEFAULT '',
  `nombre_l1` text DEFAULT '',
  `nombre_l2` text DEFAULT '',
  `numero` text DEFAULT '',
  `numrefer` text DEFAULT '',
  `OBSERVA` text DEFAULT '',
  `observa2` text DEFAULT '',
  `oculta` text DEFAULT '',
  `orden` double DEFAULT 0,
  `porcencosteaut` text DEFAULT '',
  `pot_calor` text DEFAULT '',
  `POT_FRIO` text DEFAULT '',
  `pre_bot` text DEFAULT '',
  `PRE_COMB` double DEFAULT 0,
  `PRE_COMB2` double DEFAULT 0,
  `PRE_COMB3` double DEFAULT 0,
  `PRE_COMB4` double DEFAULT 0,
  `PRE_COMB5` double DEFAULT 0,
  `pre_pre` text DEFAULT '',
  `PRE_VENT` double DEFAULT 0,
  `PRE_VENT2` double DEFAULT 0,
  `PRE_VENT3` double DEFAULT 0,
  `PRE_VENT4` double DEFAULT 0,
  `PRE_VENT5` double DEFAULT 0,
  `precioenlinea` text DEFAULT '',
  `proveedor` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `REFERENCI2` text DEFAULT '',
  `REFERENCIA` text DEFAULT '',
  `REFPROV` text DEFAULT '',
  `refrig` text DEFAULT '',
  `registros` int(11) DEFAULT 0,
  `serie` text DEFAULT '',
  `sicombimpensuimp` text DEFAULT '',
  `SIEMPRE` text DEFAULT '',
  `stock` double DEFAULT 0,
  `stock_ma` text DEFAULT '',
  `stock_mi` double DEFAULT 0,
  `suferencia` text DEFAULT '',
  `sugerido` text DEFAULT '',
  `suplemento` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `tipo_ludo` int(11) DEFAULT 0,
  `tipo_maq` text DEFAULT '',
  `tipoprov` text DEFAULT '',
  `tiporep` text DEFAULT '',
  `TIVA` text DEFAULT '',
  `TIVA2` text DEFAULT '',
  `tuberia` text DEFAULT '',
  `unid_medida` text DEFAULT '',
  `usual` text DEFAULT '',
  `vehiculo` text DEFAULT '',
  `voltaje` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `atidiomas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_ART` int(11) DEFAULT 0,
  `id_idioma` int(11) DEFAULT 0,
  `nombre` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `avisos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `b3011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ptosventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `b4011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_cierre` int(11) DEFAULT 0,
  `id_v1` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `botones` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `clave_paso` text DEFAULT '',
  `COLORFONDO` text DEFAULT '',
  `COLORTEXTO` text DEFAULT '',
  `condition` text DEFAULT '',
  `grupo_parametros_id` int(11) DEFAULT 0,
  `ID_BOTON` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `MODOIMAGEN` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `OCULTO` int(11) DEFAULT 0,
  `ORDEN` double DEFAULT 0,
  `PANEL` text DEFAULT '',
  `principal` int(11) DEFAULT 0,
  `PUESTO` int(11) DEFAULT 0,
  `PUNTOVENTA` text DEFAULT '',
  `TEXTO` text DEFAULT '',
  `TEXTO2` text DEFAULT '',
  `XALTO` double DEFAULT 0,
  `XANCHO` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cajonaut` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `id_cierre_caja` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `carac_habit` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cierres` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CAJA` double DEFAULT 0,
  `CAMBIO` double DEFAULT 0,
  `COBROS` double DEFAULT 0,
  `CONTADO` double DEFAULT 0,
  `FECHA` datetime DEFAULT NULL,
  `FECHA_INT` datetime DEFAULT NULL,
  `IMPORTE` double DEFAULT 0,
  `NCOMENS` double DEFAULT 0,
  `NUMERO` text DEFAULT '',
  `PAGOS` double DEFAULT 0,
  `PTE` double DEFAULT 0,
  `PUESTO` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `TARJETA` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cl011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `__dbsync_do_not_transfer` int(11) DEFAULT 0,
  `aceptado_con_errores` int(11) DEFAULT 0,
  `agenda` int(11) DEFAULT 0,
  `apellido1_fac` text DEFAULT '',
  `apellido2_fac` text DEFAULT '',
  `ARCHIVADO` int(11) DEFAULT 0,
  `BORRADO` text DEFAULT '',
  `buscando` text DEFAULT '',
  `cajon` text DEFAULT '',
  `CAMBIO` double DEFAULT 0,
  `cantidad` double DEFAULT 0,
  `CIF` text DEFAULT '',
  `CIF_FAC` text DEFAULT '',
  `CLAVE` text DEFAULT '',
  `CLIENTE` text DEFAULT '',
  `codarti` int(11) DEFAULT 0,
  `CODCLIENTE` text DEFAULT '',
  `CODICLIENT` text DEFAULT '',
  `codiemp` text DEFAULT '',
  `COLORFONDO` text DEFAULT '',
  `COLORLETRAS` text DEFAULT '',
  `con_entorno_distinto` int(11) DEFAULT 0,
  `CONREC` int(11) DEFAULT 0,
  `contacto` text DEFAULT '',
  `CP` text DEFAULT '',
  `CP_FAC` text DEFAULT '',
  `DIRECCION` text DEFAULT '',
  `DOM_FAC` text DEFAULT '',
  `email` text DEFAULT '',
  `EMPLEADO` text DEFAULT '',
  `empresa_apellido1_fact` text DEFAULT '',
  `empresa_apellido2_fact` text DEFAULT '',
  `empresa_nif` text DEFAULT '',
  `empresa_nombre_fact` text DEFAULT '',
  `empresa_nombre_sin_apellidos_fact` text DEFAULT '',
  `ENCAO` text DEFAULT '',
  `enlazado` text DEFAULT '',
  `ENTREGA` double DEFAULT 0,
  `estado` text DEFAULT '',
  `ESUSU` text DEFAULT '',
  `FAMILIA` int(11) DEFAULT 0,
  `id_cierre` int(11) DEFAULT 0,
  `id_cliente` int(11) DEFAULT 0,
  `id_mesa` int(11) DEFAULT 0,
  `id_operario` int(11) DEFAULT 0,
  `id_reserva` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `IMP_TICKET_VECES` int(11) DEFAULT 0,
  `IMPORTE` double DEFAULT 0,
  `INTERNAL_USE` text DEFAULT '',
  `LOC_FAC` text DEFAULT '',
  `LOCALIDAD` text DEFAULT '',
  `n_parte_clte` text DEFAULT '',
  `nif` text DEFAULT '',
  `NOM_FAC` text DEFAULT '',
  `nom_sin_apellidos_fac` text DEFAULT '',
  `nombr` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `numero` text DEFAULT '',
  `numero_subsanacion` int(11) DEFAULT 0,
  `OBSER` text DEFAULT '',
  `OBSERVACI3` longblob,
  `oculta` text DEFAULT '',
  `paisnif` text DEFAULT '',
  `pre_vent` double DEFAULT 0,
  `PROV_FAC` text DEFAULT '',
  `PROVEEDOR` text DEFAULT '',
  `PROVINCIA` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `PUESTOS` text DEFAULT '',
  `REC` double DEFAULT 0,
  `rechazado_con_errores_no_reintentables` int(11) DEFAULT 0,
  `rechazado_con_errores_reintentables` int(11) DEFAULT 0,
  `rechazado_con_errores_reintentables_antiguos` int(11) DEFAULT 0,
  `REPAR` int(11) DEFAULT 0,
  `serie` text DEFAULT '',
  `SIEMPRE` text DEFAULT '',
  `sin_exportar` int(11) DEFAULT 0,
  `sin_subir_sin_errores` int(11) DEFAULT 0,
  `sin_subir_sin_errores_antiguos` int(11) DEFAULT 0,
  `TARJETA` text DEFAULT '',
  `TELEFONO` text DEFAULT '',
  `telefono2` text DEFAULT '',
  `telefono3` int(11) DEFAULT 0,
  `TIPO` text DEFAULT '',
  `TIPOCOMBINABLE` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cobros_p1` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `cambio` double DEFAULT 0,
  `cobrado` double DEFAULT 0,
  `entrega` double DEFAULT 0,
  `fecha` datetime DEFAULT NULL,
  `id_cierre` int(11) DEFAULT 0,
  `id_dataf` int(11) DEFAULT 0,
  `id_orig` int(11) DEFAULT 0,
  `id_puesto` int(11) DEFAULT 0,
  `IDCOBRO` text DEFAULT '',
  `IMPORTE` double DEFAULT 0,
  `N_PARTE` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `saldo` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `codescape` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `1x1` text DEFAULT '',
  `1x2` text DEFAULT '',
  `2x1` text DEFAULT '',
  `2x2` text DEFAULT '',
  `ALINEACIONCENTRO` text DEFAULT '',
  `ALINEACIONDERECHA` text DEFAULT '',
  `ALINEACIONIZQUIERDA` text DEFAULT '',
  `ANCHO` text DEFAULT '',
  `b1x1` text DEFAULT '',
  `b1x2` text DEFAULT '',
  `b2x1` text DEFAULT '',
  `b2x2` text DEFAULT '',
  `CADENABEEP` text DEFAULT '',
  `CADENACAJON` text DEFAULT '',
  `CADENACAJON2` text DEFAULT '',
  `CADENACORTE` text DEFAULT '',
  `CODBARRAS` text DEFAULT '',
  `CONVERTIR_CARACTERES` text DEFAULT '',
  `DOBLESTRIKENO` text DEFAULT '',
  `DOBLESTRIKESI` text DEFAULT '',
  `ENFASISNO` text DEFAULT '',
  `ENFASISSI` text DEFAULT '',
  `ESPACIOLINEAS01` text DEFAULT '',
  `ESPACIOLINEAS02` text DEFAULT '',
  `ESPACIOLINEAS03` text DEFAULT '',
  `IMPRIMIRDESGLOSEIVA` text DEFAULT '',
  `IMPRIMIRHORA` text DEFAULT '',
  `IMPRIMIRLOGO` text DEFAULT '',
  `IMPRIMIRNOMBRE` text DEFAULT '',
  `IMPRIMIRNOMFISCAL` text DEFAULT '',
  `INICIALIZAR` text DEFAULT '',
  `INVERTIDONEGRONO` text DEFAULT '',
  `INVERTIDONEGROSI` text DEFAULT '',
  `LETRA1` text DEFAULT '',
  `LETRA2` text DEFAULT '',
  `LETRA3` text DEFAULT '',
  `LETRA4` text DEFAULT '',
  `LETRA5` text DEFAULT '',
  `LINEA` text DEFAULT '',
  `LINEAESPACIO1` text DEFAULT '',
  `LINEAESPACIO2` text DEFAULT '',
  `MAPACARACTERES` text DEFAULT '',
  `MODOQR` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `SUBRAYADONO` text DEFAULT '',
  `SUBRAYADOSI` text DEFAULT '',
  `XANULCOC` text DEFAULT '',
  `XANULDETALLECOC` text DEFAULT '',
  `XCABDETALLE` text DEFAULT '',
  `XCABDETALLECOC` text DEFAULT '',
  `XDATOSCOMUNES` text DEFAULT '',
  `XDATOSCOMUNESCOC` text DEFAULT '',
  `XDESGLOSEIVA` text DEFAULT '',
  `XDETALLE` text DEFAULT '',
  `XDETALLECOC` text DEFAULT '',
  `XDOMICILIO` text DEFAULT '',
  `XNOMBRE` text DEFAULT '',
  `XNOMBRECOC` text DEFAULT '',
  `XTOTAL` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `colores` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_iva` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `concpagos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_iva` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ct011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CANT_COMB` double DEFAULT 0,
  `COMBINABLE` text DEFAULT '',
  `DESCRIPCIO` text DEFAULT '',
  `id_cliente` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `NOMBRE_FRACCION` text DEFAULT '',
  `POT_CALOR` text DEFAULT '',
  `POT_FRIO` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `REFERENCIA` text DEFAULT '',
  `SIEMPRE` text DEFAULT '',
  `VEHICULO` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cu011997` (
  `Id` int(11) NOT NULL AUTO_INCREMENT,
  `CLIENTE` text DEFAULT '',
  `ESTADO` text DEFAULT '',
  `id_apunte` int(11) DEFAULT 0,
  `Id_cabecera` int(11) DEFAULT 0,
  `id_cierre` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`Id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `datafonos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `activo` int(11) DEFAULT 0,
  `backend_access_token` text DEFAULT '',
  `backend_api_key` text DEFAULT '',
  `backend_connection_type` text DEFAULT '',
  `backend_host` text DEFAULT '',
  `backend_merchant_id` text DEFAULT '',
  `backend_terminal_id` text DEFAULT '',
  `backend_type` text DEFAULT '',
  `clave_paso` text DEFAULT '',
  `nombre` text DEFAULT '',
  `orden` double DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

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
  PRIMARY KEY (`id`),
  UNIQUE KEY `install_key` (`install_key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dbsync_transaction_sequence` (
  `table` varchar(120) NOT NULL,
  `seq` bigint(20) NOT NULL DEFAULT 0,
  PRIMARY KEY (`table`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dcto_clte` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_clte` int(11) DEFAULT 0,
  `id_oferta` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `de011997` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `descuentos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `DESCUENTO` double DEFAULT 0,
  `id_cliente` int(11) DEFAULT 0,
  `nfc_tag` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `det_mat` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `detalles_pedido_p1` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `id_y1` int(11) DEFAULT 0,
  `N_PARTE` text DEFAULT '',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `detallescomanda` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `DETALLE` text DEFAULT '',
  `id_iva` int(11) DEFAULT 0,
  `ptosventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `empresas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `APELLIDO1_FACT` text DEFAULT '',
  `APELLIDO2_FACT` text DEFAULT '',
  `CP` text DEFAULT '',
  `cuentas` text DEFAULT '',
  `DOMICILIO` text DEFAULT '',
  `EMAIL1` text DEFAULT '',
  `imagen1` text DEFAULT '',
  `imagen2` text DEFAULT '',
  `LOCALIDAD` text DEFAULT '',
  `NIF` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `NOMBRE_FACT` text DEFAULT '',
  `NOMBRE_SIN_APELLIDOS_FACT` text DEFAULT '',
  `NUMERAC_TAKE` int(11) DEFAULT 0,
  `PROVINCIA` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `SLOGAN` text DEFAULT '',
  `slogan2` text DEFAULT '',
  `TARIFA_GLOBAL` int(11) DEFAULT 0,
  `TELEFONO1` text DEFAULT '',
  `TELEFONO2` text DEFAULT '',
  `TEST_IMP` text DEFAULT '',
  `webClientesTextoProteccionDatos` text DEFAULT '',
  `WWW` text DEFAULT '',
  `yopidoOnlineTextoCorreoConfirmacion` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `enroll` (
  `id_cl` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fa011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CODIGO` text DEFAULT '',
  `COLORFPDA` text DEFAULT '',
  `COLORLETRAS` text DEFAULT '',
  `COMBINABLE` text DEFAULT '',
  `DELDIA` int(11) DEFAULT 0,
  `familia` int(11) DEFAULT 0,
  `FECHA_MOD` datetime DEFAULT NULL,
  `fechaUltimoUso` datetime DEFAULT NULL,
  `id_fam` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `IMAGEN_CAT` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `OBSERVA` text DEFAULT '',
  `OCULTA` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `SUB` int(11) DEFAULT 0,
  `tipo_fam` text DEFAULT '',
  `USUAL` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `facturas_f3_ventas` (
  `N_PARTE` text DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fam_puestos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `ID_FAM` int(11) DEFAULT 0,
  `ID_PUESTO` int(11) DEFAULT 0,
  `OCULTA` text DEFAULT '',
  `ORDEN` double DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `famcombinados` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_FAM` int(11) DEFAULT 0,
  `ID_MAT` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fcobros` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `abrir_cajon` int(11) DEFAULT 0,
  `ACTIVA` int(11) DEFAULT 0,
  `activa_puesto` text DEFAULT '',
  `alto_extra` int(11) DEFAULT 0,
  `CODIGO` text DEFAULT '',
  `CUENTA` text DEFAULT '',
  `id_fcp` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `nombre_puesto` text DEFAULT '',
  `NUMERO` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `puesto` int(11) DEFAULT 0,
  `TIPO` text DEFAULT '',
  `usa_periferico` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fcobros_puestos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `abrir_cajon` int(11) DEFAULT 0,
  `activa` int(11) DEFAULT 0,
  `alto_extra` int(11) DEFAULT 0,
  `id_fcobro` int(11) DEFAULT 0,
  `id_puesto` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fichadas` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fidelizacion` (
  `clienteId` int(11) NOT NULL DEFAULT 0,
  `fechaUltimaActualizacion` datetime DEFAULT NULL,
  `puntos` int(11) DEFAULT 0,
  `puntoVentaId` int(11) NOT NULL DEFAULT 0,
  PRIMARY KEY (`clienteId`, `puntoVentaId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fpagos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fracc_puntosventa` (
  `id_art` int(11) DEFAULT 0,
  `id_fracc` int(11) DEFAULT 0,
  `id_puntoventa` int(11) DEFAULT 0,
  `pre_comb` double DEFAULT 0,
  `pre_comb2` double DEFAULT 0,
  `pre_comb3` double DEFAULT 0,
  `pre_comb4` double DEFAULT 0,
  `pre_comb5` double DEFAULT 0,
  `pre_vent` double DEFAULT 0,
  `pre_vent2` double DEFAULT 0,
  `pre_vent3` double DEFAULT 0,
  `pre_vent4` double DEFAULT 0,
  `pre_vent5` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fracciones` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `coste` double DEFAULT 0,
  `ID_ART` int(11) DEFAULT 0,
  `ID_FRACC` int(11) DEFAULT 0,
  `PRE_COMB` double DEFAULT 0,
  `PRE_COMB2` double DEFAULT 0,
  `PRE_COMB3` double DEFAULT 0,
  `PRE_COMB4` double DEFAULT 0,
  `PRE_COMB5` double DEFAULT 0,
  `PRECIO` double DEFAULT 0,
  `PRECIO2` text DEFAULT '',
  `PRECIO3` text DEFAULT '',
  `PRECIO4` text DEFAULT '',
  `PRECIO5` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `grupos_parametros` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `nombre` text DEFAULT '',
  `predefinido` int(11) DEFAULT 0,
  `ptosventa` text DEFAULT '',
  `tipo` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `imp_disponibilidad` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `impaux` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ID_ART` int(11) DEFAULT 0,
  `ID_FAM` int(11) DEFAULT 0,
  `IMP` text DEFAULT '',
  `IMP2` text DEFAULT '',
  `numero` text DEFAULT '',
  `PUESTO` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `impresion` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `camarero` int(11) DEFAULT 0,
  `id_cliente` int(11) DEFAULT 0,
  `id_doc` int(11) DEFAULT 0,
  `ID_MESA` int(11) DEFAULT 0,
  `ID_SALA` int(11) DEFAULT 0,
  `imp` text DEFAULT '',
  `OBSERVACI2` text DEFAULT '',
  `puesto` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `tipo` text DEFAULT '',
  `varios_ids_en_mesa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `impresion_pcocina` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `impresoras` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `AGRUPADO` int(11) DEFAULT 0,
  `BEEP` int(11) DEFAULT 0,
  `conf1_impresora` text DEFAULT '',
  `COPIARDE` text DEFAULT '',
  `ESTADO_DEF_COCINA` text DEFAULT '',
  `ID_ESC` int(11) DEFAULT 0,
  `IMP_SEG` text DEFAULT '',
  `IMPRESORACONTROL` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `NOMBRE_DESC` text DEFAULT '',
  `NUMERO` text DEFAULT '',
  `PAPELITO` int(11) DEFAULT 0,
  `PF1` text DEFAULT '',
  `PF2` text DEFAULT '',
  `PF3` text DEFAULT '',
  `PF4` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `incidencias` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `invitables` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_cierre` int(11) DEFAULT 0,
  `id_iva` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ivas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CODIGO` text DEFAULT '',
  `DESCRIPCIO` text DEFAULT '',
  `exenta` text DEFAULT '',
  `id_sala` int(11) DEFAULT 0,
  `nosujeta` text DEFAULT '',
  `REC` double DEFAULT 0,
  `regimen_recargo_equivalencia` text DEFAULT '',
  `tbai_epigrafe` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `tipo_exencion` text DEFAULT '',
  `tipo_impuesto` text DEFAULT '',
  `tipo_nosujecion` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `linea_tiempo` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `listas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `_PERMITIDOS` text DEFAULT '',
  `GCOCINA_NIVEL` text DEFAULT '',
  `GCOCINA_NIVEL1` text DEFAULT '',
  `GCOCINA_NIVEL2` text DEFAULT '',
  `GCOCINA_NIVEL3` text DEFAULT '',
  `GCOCINA_NIVEL4` text DEFAULT '',
  `GCOCINA_NIVEL5` text DEFAULT '',
  `GCOCINA_NIVEL6` text DEFAULT '',
  `LINEAS` int(11) DEFAULT 0,
  `NIVEL` text DEFAULT '',
  `NIVEL1_PERMITIDOS` text DEFAULT '',
  `NIVEL2_PERMITIDOS` text DEFAULT '',
  `NIVEL3_PERMITIDOS` text DEFAULT '',
  `NIVEL4_PERMITIDOS` text DEFAULT '',
  `NIVEL5_PERMITIDOS` text DEFAULT '',
  `NIVEL6_PERMITIDOS` text DEFAULT '',
  `NIVELES` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `PTOSVENTA` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `TODAS` text DEFAULT '',
  `TODAS1` text DEFAULT '',
  `TODAS2` text DEFAULT '',
  `TODAS3` text DEFAULT '',
  `TODAS4` text DEFAULT '',
  `TODAS5` text DEFAULT '',
  `TODAS6` text DEFAULT '',
  `UNIDADESNIVEL` text DEFAULT '',
  `UNIDADESNIVEL1_PERMITIDOS` text DEFAULT '',
  `UNIDADESNIVEL2_PERMITIDOS` text DEFAULT '',
  `UNIDADESNIVEL3_PERMITIDOS` text DEFAULT '',
  `UNIDADESNIVEL4_PERMITIDOS` text DEFAULT '',
  `UNIDADESNIVEL5_PERMITIDOS` text DEFAULT '',
  `UNIDADESNIVEL6_PERMITIDOS` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `listasitems` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CANTIDAD` double DEFAULT 0,
  `ID_ART` int(11) DEFAULT 0,
  `ID_LISTA` int(11) DEFAULT 0,
  `NIVEL` text DEFAULT '',
  `PRE_INC` text DEFAULT '',
  `tipo` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `logos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `cab` int(11) DEFAULT 0,
  `fecha` datetime DEFAULT NULL,
  `id_cierre` int(11) DEFAULT 0,
  `id_doc` int(11) DEFAULT 0,
  `IMPORTE` double DEFAULT 0,
  `nombre` text DEFAULT '',
  `OBSERVACI2` text DEFAULT '',
  `observaci3` longblob,
  `OPERARIO` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `tipo` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `logos2` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `cab` int(11) DEFAULT 0,
  `fecha` datetime DEFAULT NULL,
  `puntoventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `logos_debug` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `marcas` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mesas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ALTO` text DEFAULT '',
  `ANCHO` text DEFAULT '',
  `ARR` text DEFAULT '',
  `COLORETI` text DEFAULT '',
  `id2` text DEFAULT '',
  `id_cliente` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `imagen_ocu` text DEFAULT '',
  `imagen_pos` text DEFAULT '',
  `IZQ` text DEFAULT '',
  `nfc_tag` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `NUMERO` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `SALA` text DEFAULT '',
  `tipo` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mesas_ext` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `monedas` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `monei_payments` (
  `clave_paso` text DEFAULT '',
  `cuenta_id` int(11) DEFAULT 0,
  `entrega` double DEFAULT 0,
  `estado` text DEFAULT '',
  `monei_id` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `movimientos_cambio` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `id_cierre` int(11) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `movimientos_fidelizacion` (
  `clienteId` int(11) DEFAULT 0,
  `cuentaId` int(11) DEFAULT 0,
  `puntos` int(11) DEFAULT 0,
  `puntoVentaId` int(11) DEFAULT 0,
  `tipo` int(11) DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `movimientos_fidelizacion_pda_sc` (
  `clienteId` int(11) DEFAULT 0,
  `fecha` datetime DEFAULT NULL,
  `puntos` int(11) DEFAULT 0,
  `puntoVentaId` int(11) DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `movimientos_stock` (
  `id_almacen` int(11) DEFAULT 0,
  `id_puntoventa` int(11) DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `nomgruposcocina` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `familia` int(11) DEFAULT 0,
  `NOMBRE1` text DEFAULT '',
  `NOMBRE10` text DEFAULT '',
  `NOMBRE11` text DEFAULT '',
  `NOMBRE12` text DEFAULT '',
  `NOMBRE13` text DEFAULT '',
  `NOMBRE14` text DEFAULT '',
  `NOMBRE15` text DEFAULT '',
  `NOMBRE2` text DEFAULT '',
  `NOMBRE3` text DEFAULT '',
  `NOMBRE4` text DEFAULT '',
  `NOMBRE5` text DEFAULT '',
  `NOMBRE6` text DEFAULT '',
  `NOMBRE7` text DEFAULT '',
  `NOMBRE8` text DEFAULT '',
  `NOMBRE9` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `nomtarifas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `NOMBRE1` text DEFAULT '',
  `NOMBRE2` text DEFAULT '',
  `NOMBRE3` text DEFAULT '',
  `NOMBRE4` text DEFAULT '',
  `NOMBRE5` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `objetos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ALTO` text DEFAULT '',
  `ANCHO` text DEFAULT '',
  `ARR` text DEFAULT '',
  `COLORETI` text DEFAULT '',
  `id_sala` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `IZQ` text DEFAULT '',
  `mesas` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `NUMERO` text DEFAULT '',
  `SALA` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ofertas` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `descuento` double DEFAULT 0,
  `id_art` int(11) DEFAULT 0,
  `id_fam` int(11) DEFAULT 0,
  `id_fracc` int(11) DEFAULT 0,
  `id_oferta_grupo` int(11) DEFAULT 0,
  `precio` double DEFAULT 0,
  `tipo` text DEFAULT '',
  `unidades` text DEFAULT '',
  `unidreg` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ofertas_grupos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `activa` int(11) DEFAULT 0,
  `descuento` double DEFAULT 0,
  `diassemana` text DEFAULT '',
  `fecha_fin` datetime DEFAULT NULL,
  `fecha_ini` datetime DEFAULT NULL,
  `id_art` int(11) DEFAULT 0,
  `id_fam` int(11) DEFAULT 0,
  `precio` double DEFAULT 0,
  `tipo` text DEFAULT '',
  `todos_articulos` int(11) DEFAULT 0,
  `todos_clientes` int(11) DEFAULT 0,
  `todos_socios` int(11) DEFAULT 0,
  `unidades` text DEFAULT '',
  `unidreg` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ofertas_horarios` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `hora_fin` time DEFAULT NULL,
  `hora_ini` time DEFAULT NULL,
  `id_oferta` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `otros` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `p1011997` (
  `N_PARTE` int(11) NOT NULL AUTO_INCREMENT,
  `archivado` int(11) DEFAULT 0,
  `BORRADO` text DEFAULT '',
  `cambio` double DEFAULT 0,
  `CODAGENTE` text DEFAULT '',
  `CODCLIENTE` text DEFAULT '',
  `CODIGOREP` double DEFAULT 0,
  `COMENZADO` int(11) DEFAULT 0,
  `DESCUENTO` double DEFAULT 0,
  `empresa_apellido1_fact` text DEFAULT '',
  `empresa_apellido2_fact` text DEFAULT '',
  `empresa_nif` text DEFAULT '',
  `empresa_nombre_fact` text DEFAULT '',
  `empresa_nombre_sin_apellidos_fact` text DEFAULT '',
  `ENLAZADO` text DEFAULT '',
  `entrega` double DEFAULT 0,
  `ESTADO` text DEFAULT '',
  `FECHA_ENT` datetime DEFAULT NULL,
  `FECHA_FAC` datetime DEFAULT NULL,
  `FECHA_FIN` datetime DEFAULT NULL,
  `FORMACOBRO` text DEFAULT '',
  `hayClienteEnFactura` int(11) DEFAULT 0,
  `ID_CIERRE` int(11) DEFAULT 0,
  `ID_DEFECTO` int(11) DEFAULT 0,
  `ID_FACTURA` double DEFAULT 0,
  `id_orig` int(11) DEFAULT 0,
  `id_project` int(11) DEFAULT 0,
  `ID_PUESTO` int(11) DEFAULT 0,
  `ID_REPARACION` int(11) DEFAULT 0,
  `ID_SECCION` int(11) DEFAULT 0,
  `ID_SINTOMA` int(11) DEFAULT 0,
  `IDCOBRO` text DEFAULT '',
  `IMP_TICKET_VECES` int(11) DEFAULT 0,
  `IMPORTE` double DEFAULT 0,
  `importecobrado` text DEFAULT '',
  `IVA` double DEFAULT 0,
  `IVAINC` int(11) DEFAULT 0,
  `KILOMETROS` text DEFAULT '',
  `MARCADO` int(11) DEFAULT 0,
  `MATRICULA` text DEFAULT '',
  `MES` int(11) DEFAULT 0,
  `NETO` double DEFAULT 0,
  `NUMERAC_TAKE` int(11) DEFAULT 0,
  `NUMERO` text DEFAULT '',
  `OBSERVACI` text DEFAULT '',
  `OBSERVACI2` text DEFAULT '',
  `OBSERVACI3` longblob,
  `PDACONFLICTO` int(11) DEFAULT 0,
  `PROVEEDOR` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `SERIE` text DEFAULT '',
  `TARIFA` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `TOTAL` double DEFAULT 0,
  `VECES` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`N_PARTE`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `p2011997` (
  `NUM` int(11) NOT NULL AUTO_INCREMENT,
  `BORRADO` text DEFAULT '',
  `CANTIDAD` double DEFAULT 0,
  `CANTIDAD2` double DEFAULT 0,
  `CANTIDAD3` double DEFAULT 0,
  `CODART` text DEFAULT '',
  `codcliente` text DEFAULT '',
  `COMBINABLE` text DEFAULT '',
  `conta` int(11) DEFAULT 0,
  `COSTE` double DEFAULT 0,
  `DESCRIP` text DEFAULT '',
  `DESCRIP_GRANDE` text DEFAULT '',
  `DESCUENTO` double DEFAULT 0,
  `DESCUENTO2` double DEFAULT 0,
  `ESTADOIMP` text DEFAULT '',
  `FAMILIA` int(11) DEFAULT 0,
  `FECHA_MOD` datetime DEFAULT NULL,
  `folio_code` text DEFAULT '',
  `folio_id` int(11) DEFAULT 0,
  `folio_name` text DEFAULT '',
  `HORACOMANDA` text DEFAULT '',
  `ID_ALMACEN` int(11) DEFAULT 0,
  `ID_COLOR` int(11) DEFAULT 0,
  `ID_COMB` int(11) DEFAULT 0,
  `id_dibujo_nota` int(11) DEFAULT 0,
  `ID_FRACC` int(11) DEFAULT 0,
  `ID_LISTA` int(11) DEFAULT 0,
  `ID_TALLA` int(11) DEFAULT 0,
  `IMPOIVA` double DEFAULT 0,
  `IMPORTE` double DEFAULT 0,
  `IVA` double DEFAULT 0,
  `IVAINC` int(11) DEFAULT 0,
  `kilometros` text DEFAULT '',
  `MES` int(11) DEFAULT 0,
  `n_factura` int(11) DEFAULT 0,
  `N_PARTE` text DEFAULT '',
  `NIVEL_LISTA` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `NORDEN` int(11) DEFAULT 0,
  `NORDEN2` int(11) DEFAULT 0,
  `NUM_COMB` int(11) DEFAULT 0,
  `NUMERO2` text DEFAULT '',
  `NUMFACT` double DEFAULT 0,
  `OPERARIO` text DEFAULT '',
  `ORDENPLATO` int(11) DEFAULT 0,
  `ORDENPORORDEN` int(11) DEFAULT 0,
  `POSICIONPIEZA` text DEFAULT '',
  `PRE_VENT` double DEFAULT 0,
  `PRINCIPAL_LISTA` int(11) DEFAULT 0,
  `PUESTO` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `REC` double DEFAULT 0,
  `REPAR` int(11) DEFAULT 0,
  `serie` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `TIPOCOMBINABLE` text DEFAULT '',
  `TIVA` text DEFAULT '',
  `total` double DEFAULT 0,
  `usa_periferico` int(11) DEFAULT 0,
  `VALORINVITADO` double DEFAULT 0,
  `VEZIMP` int(11) DEFAULT 0,
  `VISTOCOCINA` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`NUM`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `parametros` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `activo` int(11) DEFAULT 0,
  `CLAVE` text DEFAULT '',
  `observaciones` text DEFAULT '',
  `oculto` int(11) DEFAULT 0,
  `puesto` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `valor` text DEFAULT '',
  `wa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `parametros2` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `activo` int(11) DEFAULT 0,
  `clave` text DEFAULT '',
  `clave_paso` text DEFAULT '',
  `observaciones` text DEFAULT '',
  `oculto` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `valor` text DEFAULT '',
  `wa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `parametros_por_grupo` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `activo` int(11) DEFAULT 0,
  `clave` text DEFAULT '',
  `grupo_parametros_id` int(11) DEFAULT 0,
  `observaciones` text DEFAULT '',
  `oculto` int(11) DEFAULT 0,
  `ptosventa` text DEFAULT '',
  `valor` text DEFAULT '',
  `wa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `parametros_v3` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `parametrosvarios` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `NOMPARAMETRO1` text DEFAULT '',
  `NOMPARAMETRO10` text DEFAULT '',
  `NOMPARAMETRO11` text DEFAULT '',
  `NOMPARAMETRO12` text DEFAULT '',
  `NOMPARAMETRO13` text DEFAULT '',
  `NOMPARAMETRO14` text DEFAULT '',
  `NOMPARAMETRO15` text DEFAULT '',
  `NOMPARAMETRO16` text DEFAULT '',
  `NOMPARAMETRO2` text DEFAULT '',
  `NOMPARAMETRO3` text DEFAULT '',
  `NOMPARAMETRO4` text DEFAULT '',
  `NOMPARAMETRO5` text DEFAULT '',
  `NOMPARAMETRO6` text DEFAULT '',
  `NOMPARAMETRO7` text DEFAULT '',
  `NOMPARAMETRO8` text DEFAULT '',
  `NOMPARAMETRO9` text DEFAULT '',
  `PARAMETRO1` text DEFAULT '',
  `PARAMETRO10` text DEFAULT '',
  `PARAMETRO11` text DEFAULT '',
  `PARAMETRO12` text DEFAULT '',
  `PARAMETRO13` text DEFAULT '',
  `PARAMETRO14` text DEFAULT '',
  `PARAMETRO15` text DEFAULT '',
  `PARAMETRO16` text DEFAULT '',
  `PARAMETRO2` text DEFAULT '',
  `PARAMETRO3` text DEFAULT '',
  `PARAMETRO4` text DEFAULT '',
  `PARAMETRO5` text DEFAULT '',
  `PARAMETRO6` text DEFAULT '',
  `PARAMETRO7` text DEFAULT '',
  `PARAMETRO8` text DEFAULT '',
  `PARAMETRO9` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `pcocinacolorestiempos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `periodos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `permisos` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ACCESO` text DEFAULT '',
  `ANTERIOR` text DEFAULT '',
  `CODIGO` text DEFAULT '',
  `CREAR` text DEFAULT '',
  `DESCRIPCION` text DEFAULT '',
  `ELIMINAR` text DEFAULT '',
  `MODIFICAR` text DEFAULT '',
  `permiso` text DEFAULT '',
  `VISUALIZAR` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `plantilla` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CDETL1_1` text DEFAULT '',
  `CDETL1_2` text DEFAULT '',
  `CDETL1_3` text DEFAULT '',
  `CDETL1_4` text DEFAULT '',
  `CDETL1_5` text DEFAULT '',
  `CDETL1_6` text DEFAULT '',
  `ESC_CDET1` text DEFAULT '',
  `ESC_LCAB1` text DEFAULT '',
  `ESC_LCAB10` text DEFAULT '',
  `ESC_LCAB11` text DEFAULT '',
  `ESC_LCAB12` text DEFAULT '',
  `ESC_LCAB13` text DEFAULT '',
  `ESC_LCAB14` text DEFAULT '',
  `ESC_LCAB15` text DEFAULT '',
  `ESC_LCAB2` text DEFAULT '',
  `ESC_LCAB3` text DEFAULT '',
  `ESC_LCAB4` text DEFAULT '',
  `ESC_LCAB5` text DEFAULT '',
  `ESC_LCAB6` text DEFAULT '',
  `ESC_LCAB7` text DEFAULT '',
  `ESC_LCAB8` text DEFAULT '',
  `ESC_LCAB9` text DEFAULT '',
  `ESC_LCABDET1` text DEFAULT '',
  `ESC_LDET1` text DEFAULT '',
  `ESC_LDET2` text DEFAULT '',
  `ESC_LPIE1` text DEFAULT '',
  `ESC_LPIE10` text DEFAULT '',
  `ESC_LPIE11` text DEFAULT '',
  `ESC_LPIE12` text DEFAULT '',
  `ESC_LPIE13` text DEFAULT '',
  `ESC_LPIE14` text DEFAULT '',
  `ESC_LPIE15` text DEFAULT '',
  `ESC_LPIE2` text DEFAULT '',
  `ESC_LPIE3` text DEFAULT '',
  `ESC_LPIE4` text DEFAULT '',
  `ESC_LPIE5` text DEFAULT '',
  `ESC_LPIE6` text DEFAULT '',
  `ESC_LPIE7` text DEFAULT '',
  `ESC_LPIE8` text DEFAULT '',
  `ESC_LPIE9` text DEFAULT '',
  `id_iva` int(11) DEFAULT 0,
  `IMPRIMIRHORA` text DEFAULT '',
  `LCAB1` text DEFAULT '',
  `LCAB10` text DEFAULT '',
  `LCAB11` text DEFAULT '',
  `LCAB12` text DEFAULT '',
  `LCAB13` text DEFAULT '',
  `LCAB14` text DEFAULT '',
  `LCAB15` text DEFAULT '',
  `LCAB2` text DEFAULT '',
  `LCAB3` text DEFAULT '',
  `LCAB4` text DEFAULT '',
  `LCAB5` text DEFAULT '',
  `LCAB6` text DEFAULT '',
  `LCAB7` text DEFAULT '',
  `LCAB8` text DEFAULT '',
  `LCAB9` text DEFAULT '',
  `LCABDET1` text DEFAULT '',
  `LPIE1` text DEFAULT '',
  `LPIE10` text DEFAULT '',
  `LPIE11` text DEFAULT '',
  `LPIE12` text DEFAULT '',
  `LPIE13` text DEFAULT '',
  `LPIE14` text DEFAULT '',
  `LPIE15` text DEFAULT '',
  `LPIE2` text DEFAULT '',
  `LPIE3` text DEFAULT '',
  `LPIE4` text DEFAULT '',
  `LPIE5` text DEFAULT '',
  `LPIE6` text DEFAULT '',
  `LPIE7` text DEFAULT '',
  `LPIE8` text DEFAULT '',
  `LPIE9` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `PDETL1_1` text DEFAULT '',
  `PDETL1_2` text DEFAULT '',
  `PDETL1_3` text DEFAULT '',
  `PDETL1_4` text DEFAULT '',
  `PDETL1_5` text DEFAULT '',
  `PDETL1_6` text DEFAULT '',
  `PDETL2_1` text DEFAULT '',
  `PDETL2_2` text DEFAULT '',
  `PDETL2_3` text DEFAULT '',
  `PDETL2_4` text DEFAULT '',
  `PDETL2_5` text DEFAULT '',
  `PDETL2_6` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `precierres` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `puestos` (
  `id_inc` int(11) NOT NULL AUTO_INCREMENT,
  `ACTIVOSPERMISOS` int(11) DEFAULT 0,
  `CIERRECIEGO1` int(11) DEFAULT 0,
  `CIERRECIEGO2` int(11) DEFAULT 0,
  `clave_paso` text DEFAULT '',
  `CLAVEPARACAMBIAR` int(11) DEFAULT 0,
  `cnt` int(11) DEFAULT 0,
  `COMPROBARCAMBIOSDECENTRAL` double DEFAULT 0,
  `FTP_CLAVE` text DEFAULT '',
  `FTP_SERVER` text DEFAULT '',
  `FTP_USU` text DEFAULT '',
  `ID` int(11) DEFAULT 0,
  `id_puesto` int(11) DEFAULT 0,
  `IMPRESORA_COMPROBANTES` text DEFAULT '',
  `IMPRESORA_FACTURAS` text DEFAULT '',
  `IMPRESORA_TICKETS` text DEFAULT '',
  `IVADEFECTO` text DEFAULT '',
  `IVAFICHAAT` int(11) DEFAULT 0,
  `IVAINCLUIDOVENTAS` int(11) DEFAULT 0,
  `MAIL_DESTINATARIO` text DEFAULT '',
  `MAILDESDE` text DEFAULT '',
  `MAILENCIERRE` int(11) DEFAULT 0,
  `modeloqt` text DEFAULT '',
  `NCCOMPROBANTE` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `NOSALAS` text DEFAULT '',
  `NOTICKET` int(11) DEFAULT 0,
  `NUMERO` text DEFAULT '',
  `PUESTOSENCIERRE` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `PVENTAIVAINCLUIDO` int(11) DEFAULT 0,
  `rutacf` text DEFAULT '',
  `RUTAIMAGENES` text DEFAULT '',
  `seriefactpv` text DEFAULT '',
  `SERIETKT` text DEFAULT '',
  `SMTP_PASS` text DEFAULT '',
  `SMTP_PORT` text DEFAULT '',
  `SMTP_SERVER` text DEFAULT '',
  `SMTP_TIPO` text DEFAULT '',
  `SMTP_USER` text DEFAULT '',
  `SUBIRCIERREAFTP` int(11) DEFAULT 0,
  `TEXTO_MAIL_ASUNTO` text DEFAULT '',
  `TEXTO_MAIL_ENCABEZADO` text DEFAULT '',
  `TEXTO_MAIL_PIE` text DEFAULT '',
  `valor` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id_inc`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `puntoventa` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `exportar` text DEFAULT '',
  `horacierre` time DEFAULT NULL,
  `id_cl_2` int(11) DEFAULT 0,
  `multicobro` text DEFAULT '',
  `no_separar_precios` double DEFAULT 0,
  `nombre` text DEFAULT '',
  `numero` text DEFAULT '',
  `oculto` int(11) DEFAULT 0,
  `puntosventa` text DEFAULT '',
  `sincronizar_pgm` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `q1011997` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `FECHA_FAC` datetime DEFAULT NULL,
  `FECHA_FIN` datetime DEFAULT NULL,
  `ID_DEFECTO` int(11) DEFAULT 0,
  `ID_PUESTO` int(11) DEFAULT 0,
  `ID_SECCION` int(11) DEFAULT 0,
  `ID_SINTOMA` int(11) DEFAULT 0,
  `IDCOBRO` text DEFAULT '',
  `IMPORTE` double DEFAULT 0,
  `KILOMETROS` text DEFAULT '',
  `N_PARTE` text DEFAULT '',
  `NUMERO` text DEFAULT '',
  `OBSERVACI2` text DEFAULT '',
  `OBSERVACI3` longblob,
  `PDACONFLICTO` int(11) DEFAULT 0,
  `PROVEEDOR` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `SERIE` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `TOTAL` double DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `q2011997` (
  `CANTIDAD` double DEFAULT 0,
  `DESCRIP` text DEFAULT '',
  `IMPORTE` double DEFAULT 0,
  `NUM` int(11) DEFAULT 0,
  `OPERARIO` text DEFAULT '',
  `PRE_VENT` double DEFAULT 0,
  `PUESTO` int(11) DEFAULT 0,
  `q1_id` int(11) DEFAULT 0,
  `REPAR` int(11) DEFAULT 0,
  `VALORINVITADO` double DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `r1011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `reparacion` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `res_dataf` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `card_pan_masked` text DEFAULT '',
  `CODCLIENTE` text DEFAULT '',
  `cp1_id` int(11) DEFAULT 0,
  `cp1_id_orig` int(11) DEFAULT 0,
  `df_id` int(11) DEFAULT 0,
  `df_nombre` text DEFAULT '',
  `fc_nombre` text DEFAULT '',
  `id_orig` int(11) DEFAULT 0,
  `importe` double DEFAULT 0,
  `n_operacion` text DEFAULT '',
  `N_PARTE` text DEFAULT '',
  `OBSERVACI3` longblob,
  `p1_n_parte` int(11) DEFAULT 0,
  `p1_serie` text DEFAULT '',
  `propina` double DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `rd_card_pan_masked` text DEFAULT '',
  `rd_id` int(11) DEFAULT 0,
  `rd_manual_resolution_before_recheck` text DEFAULT '',
  `rd_refunded` int(11) DEFAULT 0,
  `rd_result` text DEFAULT '',
  `rd_transaction_type` text DEFAULT '',
  `REC` double DEFAULT 0,
  `refunded` int(11) DEFAULT 0,
  `result` int(11) DEFAULT 0,
  `TIPOVENTA` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `reservas` (
  `N_PARTE` int(11) NOT NULL AUTO_INCREMENT,
  `beldato_id` varchar(64) DEFAULT NULL,
  `codigorep` int(11) DEFAULT NULL,
  `ID_SECCION` int(11) DEFAULT NULL,
  `INTERV_REAL` text DEFAULT '',
  `OBSERVACI2` text DEFAULT '',
  `TELEFONO` text DEFAULT '',
  `CODCLIENTE` text DEFAULT '',
  `comensales` double DEFAULT 0,
  `ENLAZADO` text DEFAULT '',
  `estado` text DEFAULT '',
  `FECHA_ENT` datetime DEFAULT NULL,
  `FECHA_FAC` datetime DEFAULT NULL,
  `id_factura` double DEFAULT 0,
  `id_sintoma` int(11) DEFAULT 0,
  `KILOMETROS` text DEFAULT '',
  `LINEAS` int(11) DEFAULT 0,
  `mesaId` int(11) DEFAULT 0,
  `mesaNumero` text DEFAULT '',
  `mesaZonaId` int(11) DEFAULT 0,
  `mesaZonaTipo` int(11) DEFAULT 0,
  `PROVEEDOR` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`N_PARTE`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `seccion` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `selriren_p1` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `folio_code` text DEFAULT '',
  `folio_id` int(11) DEFAULT 0,
  `folio_name` text DEFAULT '',
  `importe` double DEFAULT 0,
  `N_PARTE` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `semanas` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `series` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ANIO` text DEFAULT '',
  `NUMERO` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `SERIE` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `sofyweb_config` (
  `name` text DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `stock` (
  `acomulado` text DEFAULT '',
  `caracteristica1` int(11) DEFAULT 0,
  `caracteristica2` int(11) DEFAULT 0,
  `fecha` datetime DEFAULT NULL,
  `id_almacen` int(11) DEFAULT 0,
  `id_articulo` int(11) DEFAULT 0,
  `id_puntoventa` int(11) DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `sugerencias` (
  `articuloId` text DEFAULT '',
  `cantidad` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `sunday_cobros_p1` (
  `cp1_id` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `sunday_partner_payment_id` varchar(64) DEFAULT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `sunday_p1` (
  `fecha_fac` datetime DEFAULT NULL,
  `N_PARTE` text DEFAULT '',
  `sunday_cerrado` int(11) DEFAULT 0,
  `sunday_partner_order_id` varchar(64) DEFAULT NULL,
  `sunday_partner_table_id` varchar(64) DEFAULT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tallas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `id_iva` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tallascolores` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tarifas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `puntoventa` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tarifas_horas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ACTIVA` int(11) DEFAULT 0,
  `DIASEMANA` int(11) DEFAULT 0,
  `HORADESDE` text DEFAULT '',
  `HORAHASTA` text DEFAULT '',
  `NUM_TARIFA` int(11) DEFAULT 0,
  `puntoventa` text DEFAULT '',
  `ZONAS` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tbai_xmls` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `exportado` int(11) DEFAULT 0,
  `N_PARTE` text DEFAULT '',
  `purgado` int(11) DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tipos` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `traspasos` (
  `cuenta_destino_id` int(11) DEFAULT 0,
  `cuenta_fuente_id` int(11) DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `unidades_medida` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usuarios` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `v1011997` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `CODCLIENTE` text DEFAULT '',
  `empresa_nif` text DEFAULT '',
  `FECHA_FAC` datetime DEFAULT NULL,
  `FECHA_FIN` datetime DEFAULT NULL,
  `ID_PUESTO` int(11) DEFAULT 0,
  `IDCOBRO` text DEFAULT '',
  `IMPORTE` double DEFAULT 0,
  `iva` double DEFAULT 0,
  `N_FACTURA` int(11) DEFAULT 0,
  `N_PARTE` text DEFAULT '',
  `neto` double DEFAULT 0,
  `OBSERVACI2` text DEFAULT '',
  `OBSERVACI3` longblob,
  `PROVEEDOR` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `SERIE` text DEFAULT '',
  `TOTAL` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `vinc_carac_habit` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `vinc_cuentas_habitaciones` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `x1011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `ALMACEN` int(11) DEFAULT 0,
  `almacen_origen` int(11) DEFAULT 0,
  `CODPRO` int(11) DEFAULT 0,
  `ENLAZADO` text DEFAULT '',
  `FECHA_CON` datetime DEFAULT NULL,
  `FECHA_FAC` datetime DEFAULT NULL,
  `LINEAS` int(11) DEFAULT 0,
  `N_FACTURA` int(11) DEFAULT 0,
  `OBSERVACI` text DEFAULT '',
  `PROVEEDOR` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `puntoventa2` int(11) DEFAULT 0,
  `STOCKINI` double DEFAULT 0,
  `TOTAL` double DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `x2011997` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `CANTIDAD` double DEFAULT 0,
  `CANTIDAD2` double DEFAULT 0,
  `CANTIDAD3` double DEFAULT 0,
  `CANTIDAD_UM` double DEFAULT 0,
  `CODART` text DEFAULT '',
  `COSTE` double DEFAULT 0,
  `DESCRIP` text DEFAULT '',
  `FAMILIA` int(11) DEFAULT 0,
  `fecha_mod` datetime DEFAULT NULL,
  `ID_ALMACEN` int(11) DEFAULT 0,
  `id_color` int(11) DEFAULT 0,
  `id_talla` int(11) DEFAULT 0,
  `ID_UNIDAD_MEDIDA` int(11) DEFAULT 0,
  `IDCAB` text DEFAULT '',
  `IMPOIVA` double DEFAULT 0,
  `IMPORTE` double DEFAULT 0,
  `IVA` double DEFAULT 0,
  `IVAINC` int(11) DEFAULT 0,
  `MES` int(11) DEFAULT 0,
  `NOMBRE` text DEFAULT '',
  `PUNTOVENTA` text DEFAULT '',
  `puntoventa2` int(11) DEFAULT 0,
  `TIPO` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `y1011997` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `n_pedido` int(11) DEFAULT 0,
  `serie_ped` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `y2011997` (
  `NUM` int(11) NOT NULL AUTO_INCREMENT,
  `id_pedido` int(11) DEFAULT 0,
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`NUM`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `zonas` (
  `ID` int(11) NOT NULL AUTO_INCREMENT,
  `COBRARSIEMPRE` text DEFAULT '',
  `CODIGO` text DEFAULT '',
  `COLORF` text DEFAULT '',
  `id2` text DEFAULT '',
  `id_almacen` int(11) DEFAULT 0,
  `IMAGEN` text DEFAULT '',
  `IMPRESORA_COMPROBANTES` text DEFAULT '',
  `IMPRESORA_FACTURAS` text DEFAULT '',
  `IMPRESORA_TICKETS` text DEFAULT '',
  `NOMBRE` text DEFAULT '',
  `OBLIG_COMENSALES` text DEFAULT '',
  `ptosventa` text DEFAULT '',
  `puntoventa` text DEFAULT '',
  `TARIFA` text DEFAULT '',
  `TF1` text DEFAULT '',
  `TF2` text DEFAULT '',
  `TF3` text DEFAULT '',
  `TF4` text DEFAULT '',
  `TIPO` text DEFAULT '',
  `tiva` text DEFAULT '',
  `version` int(11) NOT NULL DEFAULT 1,
  `__dbsync_master_pk` int(11) DEFAULT NULL,
  `__dbsync_seq` bigint(20) DEFAULT NULL,
  `__dbsync_dirty` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_pending_upload` tinyint(1) unsigned NOT NULL DEFAULT 1,
  `__dbsync_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_master_partial` tinyint(1) unsigned NOT NULL DEFAULT 0,
  `__dbsync_uploader_id` int(11) NOT NULL DEFAULT 0,
  `__dbsync_inserted_flag` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rows the code expects (as the utilities screen re-creates them).
INSERT IGNORE INTO `cl011997` (`ID`, `NOMBRE`, `SIEMPRE`, `BORRADO`, `TIPO`) VALUES (1, 'CONTADO', 0, 0, 'CLIENTE');
INSERT IGNORE INTO `empresas` (`ID`, `NOMBRE`) VALUES (1, 'NOMBRE EMPRESA');
INSERT IGNORE INTO `puntoventa` (`ID`, `nombre`) VALUES (1, 'PUNTO DE VENTA 1');
INSERT IGNORE INTO `zonas` (`ID`, `CODIGO`, `id2`, `NOMBRE`, `TIPO`) VALUES (1, '0', SUBSTRING(MD5(RAND()) FROM 1 FOR 10), 'ZONA 1', '0');
INSERT IGNORE INTO `invitables` (`ID`, `NOMBRE`) VALUES (1, 'INVITACION 1');
INSERT IGNORE INTO `fcobros` (`ID`, `CODIGO`, `NOMBRE`, `CUENTA`, `NUMERO`, `TIPO`) VALUES
  (1, 'C', 'EFECTIVO ', '570000001 ', '0', '0'),
  (2, 'D', 'DORREVEX ', '572000001 ', '1', '4'),
  (3, 'A', 'CAJON AUTOMATICO ', '570000002 ', '2', '3'),
  (4, 'P', 'PENDIENTE COBRO ', '--------- ', '3', '1'),
  (5, 'I', 'INVITACION ', '570000003 ', '4 ', '2'),
  (6, 'Q', 'CHEQUE RESTAURANTE ', '570000004 ', '5', '0'),
  (7, 'R', 'OTROS ', '570000005 ', '6', '0');
