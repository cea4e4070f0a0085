/*
 * Stand-in for the SOAP client library (ksoap2), which no registry here serves: only the members
 * the app calls, written from those callers. See the README.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Posts a SOAP 1.1 envelope over HTTP and parses the answer into envelope.bodyIn. An HTTP error,
 * an answer that is no envelope and a SOAP Fault throw an IOException.
 */
public class HttpTransportSE {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Nothing here reads debug: the library's transport keeps the sent and received XML in
     * requestDump and responseDump when debug is set, and this one keeps neither.
     */
    public boolean debug;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(request.getProperty(i))))
                    .append("</").append(name).append('>');
        }
        xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }

        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        Element first = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document answer = factory.newDocumentBuilder().parse(in);
            Element body = firstElement(answer.getDocumentElement());
            while (body != null && !"Body".equals(body.getLocalName()))
                body = nextElement(body);
            first = firstElement(body);
        } catch (Exception e) {
            if (status < 400)
                throw new IOException("no SOAP envelope in the answer", e);
        } finally {
            if (in != null)
                in.close();
        }
        if (first != null && ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            Element faultString = firstElement(first);
            throw new IOException(faultString != null ? faultString.getTextContent() : "SOAP Fault");
        }
        if (status >= 400 || first == null)
            throw new IOException("HTTP " + status);
        envelope.bodyIn = toSoapObject(first);
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child = firstElement(element); child != null; child = nextElement(child)) {
            // A leaf child becomes its text as a plain String here, while the library gives
            // SoapPrimitive objects for leaf values.
            object.addProperty(child.getLocalName(), firstElement(child) != null ? toSoapObject(child) : child.getTextContent());
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        Node node = parent == null ? null : parent.getFirstChild();
        while (node != null && !(node instanceof Element))
            node = node.getNextSibling();
        return (Element) node;
    }

    private static Element nextElement(Element element) {
        Node node = element.getNextSibling();
        while (node != null && !(node instanceof Element))
            node = node.getNextSibling();
        return (Element) node;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
