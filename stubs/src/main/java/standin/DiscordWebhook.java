// Stand-in for Discord's webhook endpoint, written for this project: HTTPS on port 443 of this machine with the
// discord.com certificate that the stubs build makes, read through the -Djavax.net.ssl.trustStore flags the server starts with.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DiscordWebhook {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    // Accepts POST under /api/webhooks/, prints and keeps the body, answers 204.
    public static HttpsServer start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/webhooks/", exchange -> {
            boolean post = exchange.getRequestMethod().equals("POST");
            String body = new String(exchange.getRequestBody().readAllBytes());
            if (post) received.add(body);
            if (post) System.out.println("Webhook " + exchange.getRequestURI() + ": " + body);
            exchange.sendResponseHeaders(post ? 204 : 405, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Discord webhook stand-in on https://discord.com/api/webhooks/");
    }
}
