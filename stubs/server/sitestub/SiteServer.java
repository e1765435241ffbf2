/*
 * Stand-in for the news sites and their article pages, which can't be reached here. It serves the
 * files under stubs/sites/<host>/ by host and path, over HTTP on port 80 and over HTTPS on port
 * 443 with a self-signed certificate for the names in stubs/hosts that keytool makes when it
 * starts. A page number in the query (Rozetked's) is part of the file name: /news?page=2 is
 * news-page2. A path with no file answers 404.
 *
 * It runs in the JVM of the tests and the start as a JUnit listener, so it is up before the first
 * request. That JVM points the sites' names at this machine with -Djdk.net.hosts.file=stubs/hosts
 * and trusts the certificate with -Djavax.net.ssl.trustStore=target/sites.jks.
 */
package sitestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class SiteServer extends RunListener {

    static final Path SITES = Paths.get("stubs/sites").toAbsolutePath();
    static final File KEYSTORE = new File("target/sites.jks");
    static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");

    private HttpServer http;
    private HttpsServer https;

    @Override
    public void testRunStarted(Description description) throws Exception {
        makeCertificate();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Fills JSSE's tables of curves now: once Robolectric puts Conscrypt first among the
        // providers, Conscrypt would be asked for them and refuse some.
        tls.createSSLEngine();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", SiteServer::serve);
            server.start();
        }
    }

    @Override
    public void testRunFinished(Result result) {
        http.stop(0);
        https.stop(0);
    }

    /**
     * Makes a key and a self-signed certificate for every name in stubs/hosts, once a build.
     */
    private static void makeCertificate() throws Exception {
        if (KEYSTORE.exists()) {
            return;
        }
        KEYSTORE.getParentFile().mkdirs();
        StringBuilder names = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
            String[] words = line.trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(words[i]);
            }
        }
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "sites", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=sites", "-ext", names.toString(),
                "-keystore", KEYSTORE.getPath(), "-storetype", "JKS", "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/")) {
            path += "index.html";
        }
        String query = exchange.getRequestURI().getRawQuery();
        Matcher page = PAGE.matcher(query == null ? "" : query);
        if (page.find()) {
            path += "-page" + page.group(1);
        }
        Path file = SITES.resolve(host + path).normalize();
        if (!file.startsWith(SITES) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type",
                path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
