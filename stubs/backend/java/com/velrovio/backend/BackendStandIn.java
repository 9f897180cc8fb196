// Starts the backend stand-in (stubs/backend/server.py) for the tests and points the app at it.
package com.velrovio.backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class BackendStandIn {
    public static final String URL_PROPERTY = "velrovio.api.url";
    public static final String DATA_PROPERTY = "velrovio.api.data";
    private static Process process;

    private BackendStandIn() {
    }

    /**
     * Base URL of the running stand-in. The first call starts it on a free port with the seed file and a fresh data
     * dir, and sets the system property that net.HttpUtil and net.Http2Util read; so call it before they load.
     */
    public static synchronized String url() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            url = start("0");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        }
        return url;
    }

    /** Starts it again on the same port with only the seed data, so that a test class begins from the seed. */
    public static synchronized void restart() throws IOException, InterruptedException {
        String url = url();
        process.destroy();
        process.waitFor();
        start(url.replaceAll(".*:(\\d+)/$", "$1"));
    }

    private static String start(String port) throws IOException {
        Path data = Files.createTempDirectory("backend-data");
        File root = new File(System.getProperty("user.dir"));
        ProcessBuilder pb = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", port,
                "--data", data.toString(), "--seed", "stubs/backend/seed.json")
                .directory(root).redirectError(ProcessBuilder.Redirect.appendTo(data.resolve("server.log").toFile()));
        process = pb.start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (line == null || !line.startsWith("listening on ")) {
            throw new IOException("backend stand-in did not start: " + line);
        }
        String url = "http://127.0.0.1:" + line.substring("listening on ".length()).trim() + "/";
        System.setProperty(DATA_PROPERTY, data.toString());
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    /** What reached the stand-in so far: the text of its data file (db.json). */
    public static String data() throws IOException {
        url();
        return new String(Files.readAllBytes(Path.of(System.getProperty(DATA_PROPERTY), "db.json")), StandardCharsets.UTF_8);
    }
}
