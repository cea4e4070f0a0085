/*
 * Holds a login response: the SOAP object is first passed to SoapDeserilize, then its first
 * property is wrapped as a BoolResult status.
 */
package entities;

import org.ksoap2.serialization.SoapObject;

public class LogInResult {
	/**
	 * This stays null unless the constructor finds a first property to wrap.
	 */
	public BoolResult boolResult;

	public LogInResult() {

	}

	public LogInResult(SoapObject result) {

		new Deserilization().SoapDeserilize(this, result);

		// The first property is cast to SoapObject, so a non-object value there fails with a
		// ClassCastException.
		if (result != null && result.getProperty(0) != null)
			boolResult = new BoolResult(
					(SoapObject) result.getProperty(0));

	}

	public int userId;
	public int userTypeId;
	public String name;
	public String email;
	public String mobile;
	public String address;
	public String addressdesc;
	public Double lat;
	public Double lng;
	public Boolean IsVerified;
	public Boolean IsConfirmed;
	public String photo;
	public String cityNameAr;
	public String cityNameEn;
	public Integer cityId;
	public Integer countryId;
	public String countryNameAr;
	public String countryNameEn;
	public Integer rating;
	public String lang;
	public Integer spWorkerCount;




}
