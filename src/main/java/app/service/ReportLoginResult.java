/*
 * Filled by openReportSession; token stays null on every failure path.
 */
package app.service;

public class ReportLoginResult {

	public String message;
	public Throwable error;

	public String token;
	public int roleId;
	public int roleLevel;
	public String roleDescription;

}
