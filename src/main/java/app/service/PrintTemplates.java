/*
 * Reads print templates from the first location that has them and writes edited ones into the app
 * root's plantillas folder.
 */
package app.service;

import resources.AppPaths;
import app.core.PlatformInfo;
import app.pos.TerminalSession;
import app.util.AssetStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class PrintTemplates {

	/**
	 * Lookup order is plantillas/<posId>/<name> when posId is nonzero, then plantillas/<name>,
	 * then on Windows assets/plantillas xml/<name>, then the bundled asset store, giving null if
	 * none has it; posId 3 with ticket.xml tries plantillas/3/ticket.xml first.
	 */
	public static byte[] loadTemplate(TerminalSession session, String templateName, int posId) {
		File dir = new File(AppPaths.root, "plantillas");
		File file = new File(dir, templateName);
		if (posId != 0) {
			File p = new File(dir, "" + posId);
			p = new File(p, templateName);
			if (p.exists() && p.isFile()) {
				file = p;
			}
		}
		if (file.exists() && file.isFile()) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			try {
				IOUtils.copy(new FileInputStream(file), bout);
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
			return bout.toByteArray();
		}

		if (PlatformInfo.isWindows) {
			dir = new File(AppPaths.root, "assets/plantillas xml");
			file = new File(dir, templateName);
			if (file.exists() && file.isFile()) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				try {
					IOUtils.copy(new FileInputStream(file), bout);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
				return bout.toByteArray();
			}
		}

		byte[] bytes = AssetStore.read("plantillas/" + templateName);
		if (bytes != null) {
			return bytes;
		}

		return null;
	}

	public static void saveTemplate(String name, String contentS) throws IOException {
		File p = new File(AppPaths.root, "plantillas/" + name);

		// Overwrites any existing file; a missing plantillas folder makes FileWriter fail, which
		// gives the wrapped IOException.
		try {
			FileWriter fWriter = new FileWriter(p);
			try {
				fWriter.write(contentS);
				fWriter.flush();
			}
			catch (Throwable e) {
				try {
					fWriter.close();
				}
				catch (Throwable ignored) {
					//Do nothing
				}
				throw e;
			}
			fWriter.close();
		}
		catch (IOException e) {
			throw new IOException("Error al guardar la plantilla de impresión: " + name, e);
		}
	}

}
