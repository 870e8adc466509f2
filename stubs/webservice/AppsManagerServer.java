/*
 * Stand-in for the maker's app-manager web service (webservice.example), which can't be had here.
 * It answers GET over HTTPS on port 443 of this machine with the file under the data folder at the
 * request's path (the query ignored), 404 when there is none, and sends the flag given at its start
 * as the Cache-Control header, which GetWebserviceData compares with the flag it stored.
 * Its key comes from javax.net.ssl.keyStore (the build makes one: see README.md, Stand-ins).
 *
 *   java -Djavax.net.ssl.keyStore=target/webservice/server.p12 -Djavax.net.ssl.keyStorePassword=changeit \
 *       stubs/webservice/AppsManagerServer.java stubs/webservice 1
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

public class AppsManagerServer {

	public static void main(String[] args) throws Exception {
		final File dataFolder = new File(args[0]);
		final String flag = args[1];
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", exchange -> {
			File file = new File(dataFolder, exchange.getRequestURI().getPath());
			exchange.getResponseHeaders().set("Cache-Control", flag);
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("AppsManagerServer ready on port 443");
	}
}
