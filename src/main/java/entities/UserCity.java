/*
 * Links a user to a city, with the city name in two languages; it can be built empty or filled
 * from a SOAP object.
 */
package entities;

import org.ksoap2.serialization.SoapObject;

public class UserCity {
	public int id;
	public Integer userId;
	public Integer cityId;
	public String cityNameEn;
	public String cityNameAr;

	public UserCity() {

	}

	public UserCity(SoapObject result) {

		new Deserilization().SoapDeserilize(this, result);
	}
}
