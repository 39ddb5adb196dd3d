/*
 * Replaces the imagenestpv folder under the app root with the contents of a downloaded zip. The
 * archive is fetched into a temporary directory, and a second source is tried if the first fails
 * for any reason. The folder is emptied only after a download succeeds. The archive is then read
 * twice, once to find its layout and once to extract it. The temporary directory is removed
 * whether or not the update succeeds.
 */
package app.service;

import resources.AppPaths;
import util.FileMover;
import app.net.HttpClient;
import app.util.LogArchiver;
import app.util.TempDirs;

import okhttp3.Response;
import okhttp3.Request;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.IOUtils;

public class ImageNestUpdater {

	public static void update() throws IOException {
		String idiom = "imagenestpv";
		File tempDir = TempDirs.create();
		try {
			File nestFile = new File(tempDir, idiom + ".zip");
			File idiomDir = new File(AppPaths.root, idiom);
			if (!idiomDir.exists()) {
				idiomDir.mkdir();
			}

			// Catches both a failed mkdir and an existing plain file of that name.
			if (!idiomDir.isDirectory()) {
				throw new RuntimeException(idiomDir.getAbsolutePath() + " no es un directorio");
			}

			try {
				download("https://pos-vendor.example/update/IMAGENESTPV.zip", nestFile);
			}
			catch (Exception ioe) {
				// An exception here propagates and leaves the existing folder untouched.
				download("https://pos-vendor.example/wp-content/uploads/descargas/_beta/comunes/imagenestpv.zip", nestFile);
			}

			FileMover.clearDirectory(idiomDir);

			// Archives without a top-level "imagenestpv/" folder are extracted as-is
			ZipArchiveEntry entry;
			boolean flat = true;
			ZipArchiveInputStream zin = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(nestFile)));
			while ((entry = zin.getNextZipEntry()) != null) {
				if (entry.getName().startsWith("imagenestpv/")) {
					flat = false;
					break;
				}
			}
			zin.close();

			// Reopened because the detection pass consumed the first stream.
			zin = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(nestFile)));
			LogArchiver.extract(zin, flat ? "" : idiom, idiomDir, true);
		}
		finally {
			FileMover.deleteRecursive(tempDir);
		}
	}

	private static void download(String urlS, File dest) throws IOException {
		Response response = HttpClient.builder().build().newCall(new Request.Builder().url(urlS).get().build()).execute();
		// A non-2xx status fails before dest is created.
		if (!response.isSuccessful()) {
			throw new RuntimeException("HTTP ERROR " + response.code());
		}
		InputStream in = response.body().byteStream();
		FileOutputStream fOut = new FileOutputStream(dest);
		IOUtils.copy(in, fOut);
		fOut.close();
		in.close();
	}
}
