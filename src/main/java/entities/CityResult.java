/*
 * Holds a city record, filled from a SOAP object.
 */
package entities;

import org.ksoap2.serialization.SoapObject;

public class CityResult {
	public int id;
	public Integer CountryId;
	public String NameAr;
	public String NameEn;

	public CityResult(SoapObject so) {

		new Deserilization().SoapDeserilize(this, so);

	}

	@Override
	public String toString() {

		return NameEn;
	}
}
