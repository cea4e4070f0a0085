/*
 * Holds one search hit for a provider's service, with price, rating and coordinates as public
 * fields.
 */
package entities;

public class SearchServiceResult {
	public int SPid;
	public String SPName;
	public String service;
	public Float price;
	public String address;
	public String currency;
	public int rating;
	public String SPLogo;
	public Float lat;
	public Float lng;

}
