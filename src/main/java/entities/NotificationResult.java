/*
 * Holds a plain notification record with no SOAP constructor; its fields are set directly.
 */
package entities;

public class NotificationResult {
	public int id;
	public String desc;
	public String title;
	public String logo;
	public String time;
}
