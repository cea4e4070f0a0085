/*
 * Stand-in for the app's SOAP web service (the ASMX service at BaseActivity.URL), which can't be
 * had here. JDK only. It keeps accounts in memory, starting with none, and answers LogIn, SignUp
 * and ResetPassword as SOAP 1.1 at /Services/uiwservice.asmx. Start it alone with
 * `java stubs/service/soapservice/SoapService.java [port]`; the tests start it in-process. The app
 * reaches it through the JVM's http.proxyHost/http.proxyPort settings. See the README.
 */
package soapservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService {
    public static final String NAMESPACE = "http://service.example/";
    public static final String PATH = "/Services/uiwservice.asmx";

    static class Account {
        int userId;
        int userTypeId;
        String name, mobile, email, password, uid, photo, lang;
    }

    private final HttpServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public SoapService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
    }

    /** Starts serving and gives the port, which is a free one when 0 was asked for. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new SoapService(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("SOAP service replacement at http://127.0.0.1:" + port + PATH);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element envelope = parse(exchange);
            Element call = firstElement(firstElement(envelope, "Body"), null);
            if (call == null)
                throw new IllegalArgumentException("no operation in the request");
            Map<String, String> params = new HashMap<>();
            for (Element p = firstElement(call, null); p != null; p = nextElement(p))
                params.put(p.getLocalName(), p.getTextContent());

            String operation = call.getLocalName();
            String result;
            synchronized (this) {
                switch (operation) {
                    case "LogIn":
                        result = logIn(params);
                        break;
                    case "SignUp":
                        result = signUp(params);
                        break;
                    case "ResetPassword":
                        result = resetPassword(params);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown operation " + operation);
                }
            }
            body = "<" + operation + "Response xmlns=\"" + NAMESPACE + "\"><" + operation + "Result>" + result
                    + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String logIn(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        for (Account a : accounts)
            if (!mobile.isEmpty() && mobile.equals(a.mobile) && a.password.equals(p.get("password")))
                return profile(a, "Signed in successfully", "تم تسجيل الدخول بنجاح");
        return boolResult(false, 0, "Wrong mobile or password", "رقم الجوال أو كلمة المرور غير صحيحة");
    }

    private String signUp(Map<String, String> p) {
        String uid = p.getOrDefault("Uid", "");
        String mobile = p.getOrDefault("Mobile", "");
        for (Account a : accounts)
            if (!uid.isEmpty() && uid.equals(a.uid))
                return profile(a, "Signed in successfully", "تم تسجيل الدخول بنجاح");
        for (Account a : accounts)
            if (!mobile.isEmpty() && mobile.equals(a.mobile))
                return boolResult(false, 2, "This mobile is already registered", "رقم الجوال مسجل من قبل");

        Account a = new Account();
        a.userId = accounts.size() + 1;
        a.userTypeId = Integer.parseInt(p.getOrDefault("UserTypeId", "0"));
        a.name = p.getOrDefault("Name", "");
        a.mobile = mobile;
        a.email = p.getOrDefault("Email", "");
        a.password = p.getOrDefault("Password", "");
        a.uid = uid;
        a.photo = p.getOrDefault("Photo", "");
        a.lang = p.getOrDefault("Lang", "");
        accounts.add(a);
        return profile(a, "Account created successfully", "تم إنشاء الحساب بنجاح");
    }

    /** Sets a new password and prints it where the real service would send it by SMS. */
    private String resetPassword(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        for (Account a : accounts)
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                a.password = String.format("%06d", random.nextInt(1000000));
                System.out.println("SMS to " + mobile + ": your new password is " + a.password);
                return status(true, 1, "A new password has been sent to your mobile", "تم إرسال كلمة مرور جديدة إلى جوالك");
            }
        return status(false, 0, "This mobile is not registered", "رقم الجوال غير مسجل");
    }

    private static String status(boolean result, int code, String desc, String descAr) {
        return "<result>" + result + "</result><code>" + code + "</code><desc>" + escape(desc) + "</desc><descAr>"
                + escape(descAr) + "</descAr>";
    }

    private static String boolResult(boolean result, int code, String desc, String descAr) {
        return "<boolResult>" + status(result, code, desc, descAr) + "</boolResult>";
    }

    private static String profile(Account a, String desc, String descAr) {
        return boolResult(true, 1, desc, descAr) + "<userId>" + a.userId + "</userId><userTypeId>" + a.userTypeId
                + "</userTypeId><name>" + escape(a.name) + "</name><email>" + escape(a.email) + "</email><mobile>"
                + escape(a.mobile) + "</mobile><photo>" + escape(a.photo) + "</photo><lang>" + escape(a.lang)
                + "</lang><spWorkerCount>0</spWorkerCount>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The first child element, or the first one with that local name when a name is given. */
    private static Element firstElement(Element parent, String localName) {
        if (parent == null)
            return null;
        Node node = parent.getFirstChild();
        while (node != null && !(node instanceof Element && (localName == null || localName.equals(node.getLocalName()))))
            node = node.getNextSibling();
        return (Element) node;
    }

    private static Element nextElement(Element element) {
        Node node = element.getNextSibling();
        while (node != null && !(node instanceof Element))
            node = node.getNextSibling();
        return (Element) node;
    }

    private static Element parse(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
    }
}
