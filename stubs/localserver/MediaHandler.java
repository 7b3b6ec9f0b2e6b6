// Local stand-in of the app's API server, for development and tests: the upload host's /up/...
// (PUT stores the bytes in memory, GET serves them back) and /media/... (uploaded bytes, a file
// from -Dlocalserver.media, or for an image name a plain one-colour placeholder PNG).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

final class MediaHandler implements HttpHandler {
    private final DataStore store;

    MediaHandler(DataStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] data = Http.body(ex);
            synchronized (store) {
                store.media.put(path, data);
            }
            Http.send(ex, 200, "text/plain", new byte[0]); // MediaUploader counts only 200 as done
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.media.get(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        File dir = new File(System.getProperty("localserver.media", "stubs/localserver/media"));
        if (data == null && path.startsWith("/media/") && new File(dir, name).isFile()) {
            data = Files.readAllBytes(new File(dir, name).toPath());
        }
        if (data == null && path.startsWith("/media/") && name.matches(".*\\.(jpg|jpeg|png)")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            g.fillRect(0, 0, 160, 90);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            data = out.toByteArray();
        }
        if (data == null) {
            Http.text(ex, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.matches(".*\\.(jpg|jpeg|png)") ? "image/png"
                : "application/octet-stream";
        Http.send(ex, 200, type, data);
    }
}
