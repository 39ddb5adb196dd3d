/*
 * Stand-in for the bug-report upload server that BugReportUploadService sends its zip files to
 * (POST multipart: uuid, bugReportFile, bugReportSizeBytes, with a Content-Range header; one chunk
 * per request). It listens on 127.0.0.1 (port 0 takes a free one), joins the chunks of each uuid
 * in order and answers CHUNK_RECEIVED, UPLOAD_DONE or BUG_REPORT_ALREADY_UPLOADED, or 308 with
 * the offset it expects when a chunk does not start where the last one ended.
 */
package remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public class BugReportServer extends NanoHTTPD {
	private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
	/** 308, which NanoHTTPD has no constant for: the chunk is refused, the body names the offset wanted. */
	private static final Response.IStatus RESUME = new Response.IStatus() {
		@Override public String getDescription() { return "308 Resume Incomplete"; }
		@Override public int getRequestStatus() { return 308; }
	};
	private final Map<String, ByteArrayOutputStream> parts = new HashMap<>();
	private final Map<String, byte[]> reports = new HashMap<>();

	public BugReportServer(int port) throws IOException {
		super("127.0.0.1", port);
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The URL to give BugReportUploadService.uploadUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/api/v1/bug-report/upload";
	}

	/** The whole file of a finished report, or null. */
	public synchronized byte[] getReport(String uuid) {
		return reports.get(uuid);
	}

	public synchronized Map<String, byte[]> getReports() {
		return new HashMap<>(reports);
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		Map<String, String> files = new HashMap<>();
		try {
			session.parseBody(files);
			String uuid = session.getParms().get("uuid");
			Matcher m = RANGE.matcher(String.valueOf(session.getHeaders().get("content-range")));
			if (uuid == null || files.get("bugReportFile") == null || !m.matches()) {
				return json(Response.Status.BAD_REQUEST, "{\"status\":\"BAD_REQUEST\"}");
			}
			if (reports.containsKey(uuid)) {
				return json(Response.Status.OK, "{\"status\":\"BUG_REPORT_ALREADY_UPLOADED\"}");
			}
			ByteArrayOutputStream got = parts.computeIfAbsent(uuid, k -> new ByteArrayOutputStream());
			if (Long.parseLong(m.group(1)) != got.size()) {
				return json(RESUME, "{\"result\":{\"nextChunkOffset\":" + got.size() + "}}");
			}
			got.write(Files.readAllBytes(Paths.get(files.get("bugReportFile"))));
			if (got.size() < Long.parseLong(m.group(3))) {
				return json(Response.Status.OK, "{\"status\":\"CHUNK_RECEIVED\"}");
			}
			reports.put(uuid, parts.remove(uuid).toByteArray());
			return json(Response.Status.OK, "{\"status\":\"UPLOAD_DONE\"}");
		} catch (IOException | ResponseException e) {
			return json(Response.Status.INTERNAL_ERROR, "{\"status\":\"ERROR\"}");
		}
	}

	private static Response json(Response.IStatus status, String body) {
		return newFixedLengthResponse(status, "application/json", body);
	}
}
