/*
 * Holds file metadata and can be built empty or filled from a SOAP object.
 */
package entities;

import org.ksoap2.serialization.SoapObject;

public class FileResult {
	public int id;
	public String FileName;
	public String FileURL;
	public String FileDesc;
	public int TableId;
	public int TableTypeId;
	public String CreatedBy;

	/**
	 * The no-argument form leaves every field at its default, so the fields can be set by hand.
	 */
	public FileResult() {

	}

	public FileResult(SoapObject so) {

		new Deserilization().SoapDeserilize(this, so);

	}
}
