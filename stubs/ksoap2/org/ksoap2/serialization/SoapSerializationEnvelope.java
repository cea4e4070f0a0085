/*
 * Stand-in for the SOAP client library (ksoap2), which no registry here serves: only the members
 * the app calls, written from those callers. See the README.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * The envelope the app builds. Requests are always written in the .NET style (children in the
 * method's namespace, no type attributes), so dotNet, implicitTypes and adornments are kept only
 * as the app sets them.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
    }

    /**
     * The first property of the answer's body, such as LogInResult inside LogInResponse.
     */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }
}
