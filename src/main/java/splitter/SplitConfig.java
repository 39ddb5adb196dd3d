package splitter;

import app.core.AppInfo;
import app.core.PlatformInfo;

import ini.IniFile;
import ini.IniReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateFormat;

import app.bd.SqlUtil;
import util.DateUtil;
import util.FileMover;

/**
 * Settings and resume position of a split, persisted in an INI file that is rewritten whenever a
 * step or substep advances.
 */
public class SplitConfig {

	/**
	 * Patron que debe cumplir el nombre de la base de datos de destino.
	 */
	static final Pattern NAME_PATTERN = Pattern.compile("^[a-z_][a-z0-9_]*$");

	/**
	 * Formato de fecha y hora usado para generar los nombres de las bases
	 * de datos.
	 */
	static final FastDateFormat BACKUP_DATE_FORMAT =
			FastDateFormat.getInstance("yyyyMMdd_HHmmss");

	/**
	 * True only after a complete load or a save; deleting the INI file resets it.
	 */
	public boolean loaded;

	/**
	 * Si es true el proceso queda en pausa.
	 * 
	 * <li>1 o S -> true
	 * <li>otro valor -> false
	 */
	public boolean paused;

	/**
	 * Directorio con los ejecutables mysql y mysqldump.
	 */
	public File mysqlBinDir = null;

	/**
	 * CA file.
	 */
	public File caFile = null;

	public String srcDbHost = "";
	public int srcDbPort = 3306;
	public String srcDbName = "";
	public String srcDbUsername = "";
	public String srcDbPassword = "";

	public String dstDbHost = "";
	public int dstDbPort = 3306;
	public String dstDbName = "";
	public String dstDbUsername = "";
	public String dstDbPassword = "";

	/**
	 * Campo sin uso.
	 */
	public String reserved = "";

	public Date thresholdDate = null;

	/**
	 * Paso, subpaso y posicion dentro del subpaso alcanzados; permiten
	 * reanudar el proceso.
	 */
	public long step1 = 0;
	public long step2 = 0;
	public long step3 = 0;

	/**
	 * File pointer to INI file used for loading and saving
	 * this object instance.
	 */
	public File iniFile;

	public SplitConfig(File iniFile) {
		this.iniFile = iniFile;
		load();
	}

	/**
	 * Delete the INI file managed by this object (ONLY IF IT EXISTS).
	 */
	void deleteIniFile() {
		// Does nothing when the file is absent. A failed delete is detected by checking existence
		// again.
		if (iniFile.exists()) {
			iniFile.delete();
			if (iniFile.exists()) {
				throw new RuntimeException("Cannot delete: "
						+ iniFile.getAbsolutePath());
			}
			loaded = false;
		}
	}

	public void load() {
		if (iniFile == null) {
			throw new RuntimeException("iniFile is null");
		}
		loadFromFile(iniFile);
	}

	/**
	 * Loads an INI file into this object, also setting the new file
	 * to be used for subsequent operations over the same object.
	 * 
	 * @param iniFile INI file
	 */
	public void loadFromFile(File iniFile) {
		this.iniFile = iniFile;
		loaded = false;
		if (iniFile.exists()) {
			try {
				IniReader ini = new IniFile(iniFile);

				// Accepts "1" or "S" as paused; save writes "1" or "0".
				paused = ini.get("general", "paused").equals("1") || ini.get("general", "paused").equals("S");
				mysqlBinDir = new File(ini.get("general", "mysqlBinDir")); // contains mysqldump
				caFile = new File(ini.get("general", "bratatixCaFile"));

				srcDbHost = ini.get("general", "srcDbHost");
				// A non-numeric port or step value is not caught here and propagates as a
				// NumberFormatException.
				srcDbPort = Integer.parseInt(ini.get("general", "srcDbPort"));
				srcDbName = ini.get("general", "srcDbName");
				srcDbUsername = ini.get("general", "srcDbUsername");
				srcDbPassword = ini.get("general", "srcDbPassword");

				dstDbHost = ini.get("general", "dstDbHost");
				dstDbPort = Integer.parseInt(ini.get("general", "dstDbPort"));
				dstDbName = ini.get("general", "dstDbName");
				dstDbUsername = ini.get("general", "dstDbUsername");
				dstDbPassword = ini.get("general", "dstDbPassword");

				try {
					thresholdDate = SqlUtil.dateTimeFormat.parse(ini.get("general", "fechaThreshold"));
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}

				step1 = Long.parseLong(ini.get("general", "step_1"));
				step2 = Long.parseLong(ini.get("general", "step_2"));
				step3 = Long.parseLong(ini.get("general", "step_3"));

				loaded = true;

				// delete tmp file/copy if it exists
				File fTemp = new File(iniFile.getAbsolutePath()+".tmp");
				if (fTemp.exists()) {
					fTemp.delete();
				}
				
			} catch (IOException e) {
				throw new RuntimeException(e);
			} catch (NullPointerException e) {
				// Valores ausentes: la configuracion queda sin cargar
				loaded = false;
			}
		}
	}

	public void save() {
		if (iniFile == null) {
			throw new RuntimeException("iniFile is null");
		}
		saveToFile(iniFile);
	}

	/**
	 * Escribe el fichero INI con la configuracion.
	 */
	public void saveToFile(File iniFile) {
		this.iniFile = iniFile;
		IniFile ini;
		try {
			// Writes to a .tmp file first and touches the INI file only in the final move, so an
			// interruption while writing leaves the previous file in place.
			File fTemp = new File(iniFile.getAbsolutePath()+".tmp");
			ini = new IniFile();
			ini.set("general", "paused", paused ? "1" : "0");
			// mysqlBinDir and caFile must be set, since getAbsolutePath is called on them.
			ini.set("general", "mysqlBinDir", mysqlBinDir.getAbsolutePath());
			ini.set("general", "bratatixCaFile", caFile.getAbsolutePath());

			ini.set("general", "srcDbHost", srcDbHost);
			ini.set("general", "srcDbPort", srcDbPort);
			ini.set("general", "srcDbName", srcDbName);
			ini.set("general", "srcDbUsername", srcDbUsername);
			ini.set("general", "srcDbPassword", srcDbPassword);

			ini.set("general", "dstDbHost", dstDbHost);
			ini.set("general", "dstDbPort", dstDbPort);
			ini.set("general", "dstDbName", dstDbName);
			ini.set("general", "dstDbUsername", dstDbUsername);
			ini.set("general", "dstDbPassword", dstDbPassword);

			ini.set("general", "fechaThreshold", SqlUtil.dateTimeFormat.format(thresholdDate));

			ini.set("general", "step_1", "" + step1);
			ini.set("general", "step_2", "" + step2);
			ini.set("general", "step_3", "" + step3);

			FileOutputStream fOS = new FileOutputStream(fTemp);
			BufferedOutputStream bOS = new BufferedOutputStream(fOS);
			ini.write(bOS);
			bOS.flush();
			// Synced after the flush so the buffered bytes are on disk before the move.
			fOS.getFD().sync();
			bOS.close();

			// Move archivo.tmp a destino
			FileMover.move(fTemp, iniFile);
			loaded = true;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Actualiza step1. Este es el "numero" de paso que se esta ejecutando.
	 * Devuelve true si el paso debe ejecutarse.
	 * 
	 * Esta llamada guarda en disco la configuracion cuando cambia el paso.
	 */
	boolean reachStep(long step1) {
		// With step1 = 252 stored: reachStep(250) returns false, reachStep(252) returns true
		// without saving (resume), and reachStep(300) returns true after resetting step2 and step3
		// to Long.MIN_VALUE and saving. Steps must therefore be reached in ascending order.
		if (step1 > this.step1) {
			this.step1 = step1;
			this.step2 = Long.MIN_VALUE;
			this.step3 = Long.MIN_VALUE;
			save();
			return true;
		} else {
			return step1 == this.step1;
		}
	}

	/**
	 * Actualiza step1 y step2. Devuelve true si el subpaso debe ejecutarse.
	 * 
	 * Esta llamada guarda en disco la configuracion cuando cambia el paso
	 * o el subpaso.
	 */
	boolean reachSubStep(long step1, long step2) {
		// With (300, 4) stored: (300, 3) is false; (300, 4) is true and keeps step3 for resuming;
		// (300, 5) is true after resetting step3 and saving. Because reachStep leaves step2 at
		// Long.MIN_VALUE, any first substep index counts as new.
		if (step1 > this.step1) {
			this.step1 = step1;
			this.step2 = step2;
			this.step3 = Long.MIN_VALUE;
			save();
			return true;
		} else {
			if(step1 == this.step1 && step2 > this.step2) {
				this.step2 = step2;
				this.step3 = Long.MIN_VALUE;
				save();
				return true;
			}else {
				return step1 == this.step1 && step2 == this.step2;
			}
		}
	}

	/**
	 * Comprobar que el path al mysql es correcto y los datos de los servidores
	 * MySQL son correctos.
	 */
	public void validate() {
		if (!mysqlBinDir.exists()) {
			throw new IllegalArgumentException(mysqlBinDir.getAbsolutePath() + " no existe");
		}
		if (!mysqlBinDir.isDirectory()) {
			throw new IllegalArgumentException(mysqlBinDir.getAbsolutePath() + " no es un directorio");
		}
		File mysqlExe = new File(mysqlBinDir, "mysql" + (PlatformInfo.isWindows ? ".exe" : ""));
		if (!mysqlExe.exists()) {
			throw new IllegalArgumentException(mysqlExe.getAbsolutePath() + " no existe");
		}
		File mysqldumpExe = new File(mysqlBinDir, "mysqldump" + (PlatformInfo.isWindows ? ".exe" : ""));
		if (!mysqldumpExe.exists()) {
			throw new IllegalArgumentException(mysqldumpExe.getAbsolutePath() + " no existe");
		}

		if (!caFile.exists()) {
			throw new IllegalArgumentException(caFile.getAbsolutePath() + " no existe");
		}


		// Compared ignoring case, so names that differ only in case are rejected too.
		if (srcDbName.equalsIgnoreCase(dstDbName)) {
			throw new IllegalArgumentException("La base de datos de destino no puede ser igual que la de origen");
		}

		if (!srcDbName.equals("tpv")) {
			throw new IllegalArgumentException("El nombre de la base de datos de origen debe ser 'tpv', solo se soporta la BD incluida con el TPV");
		}

		// Checked before the pattern only for a clearer message; the pattern rejects an empty name
		// as well.
		if (dstDbName.trim().isEmpty()) {
			throw new IllegalArgumentException("El nombre de la base de datos de destino no puede estar vacio");
		}
		if (!NAME_PATTERN.matcher(dstDbName).matches()) {
			throw new IllegalArgumentException("El nombre de la base de datos de destino solo puede tener letras minusculas, números y barras bajas, y el primer caracter no puede ser un número");
		}

		Date current = new Date();
		// Only a later day is rejected, so a date later today still passes.
		if (!DateUtil.isSameDay(thresholdDate, current)
				&& thresholdDate.after(current)) {
			throw new IllegalArgumentException("La fecha de inicio del nuevo periodo no puede estar en el futuro.");
		}
	}

	public static Date defaultThresholdDate() {
		// January 1 of the current year, at the start of the day.
		return DateUtil.withMonthAndDay(DateUtil.startOfDay(new Date()), 1, 1);
	}
	
	/**
	 * @return nombre de base de datos con la fecha y hora actuales
	 */
	public static String newDatabaseName() {
		// "tpv_" followed by yyyyMMdd_HHmmss, which satisfies NAME_PATTERN. Two calls within the
		// same second give the same name.
		return "tpv_" + BACKUP_DATE_FORMAT.format(new Date());
	}

	/**
	 * @return fichero splitter.ini por defecto
	 */
	public static File defaultIniFile() {
		return new File(AppInfo.appDir, "splitter.ini");
	}

	public boolean iniFileExists() {
		return iniFile.exists();
	}
}
