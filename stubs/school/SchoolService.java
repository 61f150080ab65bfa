// Stand-in for the school's web service, which can't be had here. Students file, one a line:
// loginid,password,StudId,StudentName,ClassName,SectionName,InstName. Arguments: students file, port.
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolService {
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> students = new HashMap<>();
    public final HttpServer server;

    public SchoolService(Path studentsFile, int port) throws IOException {
        for (String line : Files.readAllLines(studentsFile)) {
            String[] student = line.split(",");
            students.put(student[0], student);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MobileApp/User/Service", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&").split("&")) {
            query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        String loginId = query.get("loginid"), json = "[{\"ServiceStatus\":\"101\"}]";
        String[] s = students.get(loginId);
        if ("1".equals(query.get("sid")) && s != null && s[1].equals(query.get("loginpwd"))) {
            json = String.format("[{\"ServiceStatus\":\"100\",\"LogInId\":\"%s\",\"StudId\":\"%s\",\"StudentName\":\"%s\","
                    + "\"ClassName\":\"%s\",\"SectionName\":\"%s\",\"InstName\":\"%s\"}]", s[0], s[2], s[3], s[4], s[5], s[6]);
        } else if ("16".equals(query.get("sid")) && loginId != null && query.get("imeino") != null) {
            tokens.put(loginId, query.get("imeino"));
            json = "[{\"ServiceStatus\":\"100\"}]";
        }
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(json.getBytes());
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new SchoolService(Path.of(args[0]), Integer.parseInt(args[1]));
    }
}
