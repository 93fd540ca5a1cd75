// Stand-in for the league's web API (api.php?match_list, api.php?team_list) and its image host,
// which can't be had here. It reads its records from a data file on every request and builds the
// two answers from them, and serves the image files of a folder under /ipl/.
// Run: java stubs/api/ApiStandIn.java <data file> <keystore> <image folder> [port, 443 if none]
// Data file: one record a line, fields split by "|", lists by ",", "#" starts a comment:
//   team|id|name|image|captain's player id|player ids|coach|owner|venue|winning years
//   player|id|image|name|role
//   match|id|upcoming, live or completed|tournament|match|details|team1 id|team2 id|prediction images|yyyy-MM-ddTHH:mm

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStandIn {
    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[0]);
        Path images = Path.of(args[2]);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ipl/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/ipl/".length());
            String query = exchange.getRequestURI().getQuery();
            byte[] body = null;
            if (path.equals("api.php") && "match_list".equals(query)) {
                body = matchList(records(data)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("api.php") && "team_list".equals(query)) {
                body = teamList(records(data)).getBytes(StandardCharsets.UTF_8);
            } else if (Files.isRegularFile(images.resolve(path))) {
                body = Files.readAllBytes(images.resolve(path));
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.out.println("ready on port " + port);
    }

    static List<String[]> records(Path data) throws java.io.IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|", -1));
            }
        }
        return records;
    }

    static String matchList(List<String[]> records) {
        Map<String, String> teams = new HashMap<>();
        for (String[] r : records) {
            if (r[0].equals("team")) {
                teams.put(r[1], r[1] + "~~~" + r[2] + "~~~" + r[3]);
            }
        }
        List<String> groups = new ArrayList<>();
        for (String status : new String[]{"upcoming", "live", "completed"}) {
            List<String> matches = new ArrayList<>();
            for (String[] r : records) {
                if (r[0].equals("match") && r[2].equals(status)) {
                    matches.add(object("id", r[1], "title", r[3] + ", " + r[4], "details", r[5], "status", r[2],
                            "team1", teams.get(r[6]), "team2", teams.get(r[7]), "predictions", r[8],
                            "match_date_time", r[9]));
                }
            }
            groups.add(quote(status) + ":" + (matches.isEmpty() ? "false" : "[" + String.join(",", matches) + "]"));
        }
        return "{" + String.join(",", groups) + "}";
    }

    static String teamList(List<String[]> records) {
        List<String> teams = new ArrayList<>();
        List<String> players = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals("team")) {
                teams.add(object("id", r[1], "team_name", r[2], "team_image", r[3], "team_captain", r[4],
                        "team_player", r[5], "team_coach", r[6], "team_owner", r[7], "team_venue", r[8],
                        "team_win_date_time", r[9].replace(",", "\n")));
            } else if (r[0].equals("player")) {
                players.add(object("id", r[1], "player_image", r[2], "player_name", r[3], "player_description", r[4]));
            }
        }
        return "{\"teams\":[" + String.join(",", teams) + "],\"players\":[" + String.join(",", players) + "]}";
    }

    static String object(String... namesAndValues) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.add(quote(namesAndValues[i]) + ":" + quote(namesAndValues[i + 1]));
        }
        return "{" + String.join(",", fields) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
