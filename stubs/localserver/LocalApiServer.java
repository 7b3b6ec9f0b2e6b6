// Local stand-in of the app's API server, for development and tests. Listens on 127.0.0.1 only and
// answers the API (/bama/service/s.php, /bama.test/service/s.php), the log URL (/logs/log.php),
// uploads (/up/...), media (/media/...), the static pages (/bama/...) and the video platform's
// video-info service (/ups/get.json, for -Doldboy.ups.host) from server-data.json.
// Run: java -cp <classes>:<gson.jar> localserver.LocalApiServer [port]   (default port 8765)
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalApiServer {
    private HttpServer server;
    private ExecutorService executor;
    private DataStore store;

    /** Starts the server on the port given (0 = any free port) and returns the bound port. */
    public int start(int port) throws Exception {
        store = DataStore.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiHandler api = new ApiHandler(store);
        server.createContext("/bama/service/s.php", api);
        server.createContext("/bama.test/service/s.php", api);
        server.createContext("/logs/log.php", new LogHandler(store));
        MediaHandler media = new MediaHandler(store);
        server.createContext("/up/", media);
        server.createContext("/media/", media);
        server.createContext("/bama/", new StaticPages(store));
        UpsHandler ups = new UpsHandler(store);
        server.createContext("/ups/get.json", ups);
        server.createContext("/ups/m3u8", ups);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    /** The entries kept from the log URL and the reports (feedback, play logs), for tests. */
    public String logs() {
        synchronized (store) {
            return store.logs.toString();
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new LocalApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("local API server on http://127.0.0.1:" + port + "/bama/service/s.php");
        Thread.currentThread().join();
    }
}
