/*
 * Holds a service's name in two languages plus its id, built empty or filled from a SOAP object.
 */
package entities;

import org.ksoap2.serialization.SoapObject;

public class FlexControlServiceDetail {
	public String ServiceNameAr;
	public String ServiceNameEn;
	public int id;

	public FlexControlServiceDetail() {
	}

	public FlexControlServiceDetail(SoapObject so) {

		new Deserilization().SoapDeserilize(this, so);
	}

}
