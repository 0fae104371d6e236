// Stand-in for the ad-ids server that the app asks at ids_url; see README. It serves
// {"b": banner id, "i": interstitial id}, the ids it is started with (a null id is left out),
// on loopback at the url's port and path.
package adids;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.json.JSONObject;

public class AdIdsServer {

	public static HttpServer start(String idsUrl, String bannerId, String interstitialId)
			throws Exception {
		URL url = new URL(idsUrl);
		final byte[] reply = new JSONObject().put("b", bannerId).put("i", interstitialId)
				.toString().getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: the ids url (the app's ids_url), the banner id and the interstitial id. */
	public static void main(String[] args) throws Exception {
		start(args[0], args[1], args[2]);
		System.out.println("Serving the ad ids at " + args[0]);
	}

}
