/*
 * Stand-in for the SOAP client library (ksoap2), which no registry here serves: only the members
 * the app calls, written from those callers. See the README.
 */
package org.ksoap2;

/**
 * A SOAP envelope: the request object to send and, after a call, the parsed body of the answer.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    /**
     * Ignores the version, unlike ksoap2, which keeps it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
