/*
 * Holds a success flag, a code and two descriptions, filled from a SOAP object; result starts as
 * false.
 */
package entities;

import org.ksoap2.serialization.SoapObject;

public class BoolResult {
	public Boolean result = false;
	public Integer code;
	public String desc;
	public String descAr;

	public BoolResult(SoapObject so) {

		new Deserilization().SoapDeserilize(this, so);

	}
}
