// Stand-in for the SMS gateway: prints each message it is asked to send and answers 200. Run: java stubs/SmsGateway.java [port]
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class SmsGateway {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sms", exchange -> {
            System.out.println("SMS " + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("SMS gateway stand-in listening on http://127.0.0.1:" + port + "/sms");
    }
}
