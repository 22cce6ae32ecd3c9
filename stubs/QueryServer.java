// Stand-in for the provincial traffic-police query server (www/wg.gsgajt.gov.cn:9080), its
// driver-violation page (www.gsgajt.gov.cn:9999) and the stats site (stats.example:80), none of
// which can be had here. It answers from the tab-separated records in its data file.
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.zip.GZIPOutputStream;

public class QueryServer {
    private static final int[] PORTS = {9080, 9999, 80};
    private static final String[] DRIVER_LABELS = {"审验日期", "清分日期", "超分日期", "发证机关", "驾证期限",
        "驾驶证有效期始", "补证次数", "审验有效期止", "驾驶证有效期止", "准驾车型", "累积记分", "状态"};
    private static final String[] VEHICLE_LABELS = {"号牌种类", "号牌号码", "发证机关", "机动车状态", "抵押标记",
        "检验日期", "初次登记日期", "保险终止日期", "检验有效期止"};
    private static final String VIO_HEAD = "<tr><td>序号</td><td>号牌号码</td><td>违法代码</td><td>违法时间</td>"
        + "<td>违法地点</td><td>罚款金额</td><td>处理标记</td><td>交款标记</td><td>决定书编号</td><td>处理机关</td></tr>";
    private static final String DRV_VIO_HEAD = "<tr><td>决定书类别</td><td>文书编号</td><td>违法行为</td><td>违法时间</td>"
        + "<td>违法地点</td><td>罚款金额</td><td>交款标记</td><td>处理机关</td></tr>";
    private static final String END_9080 = "</body></html>\n";

    private final Map<String, List<String[]>> records = new HashMap<>();
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public static QueryServer start(String dataFile) throws IOException {
        QueryServer qs = new QueryServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cols = line.split("\t", -1);
            String[] rest = new String[cols.length - 1];
            System.arraycopy(cols, 1, rest, 0, rest.length);
            qs.records.computeIfAbsent(cols[0].trim(), k -> new ArrayList<>()).add(rest);
        }
        try {
            for (int port : PORTS) {
                ServerSocket ss = new ServerSocket();
                ss.setReuseAddress(true);
                ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
                qs.sockets.add(ss);
                Thread t = new Thread(() -> qs.acceptLoop(ss, port), "QueryServer-" + port);
                t.setDaemon(true);
                t.start();
                qs.threads.add(t);
            }
        } catch (IOException e) {
            qs.stop();
            throw e;
        }
        return qs;
    }

    public void stop() {
        for (ServerSocket ss : sockets) {
            try { ss.close(); } catch (IOException ignored) { }
        }
        // A thread blocked in accept() keeps the port listening until it wakes up, so wait for it.
        for (Thread t : threads) {
            try { t.join(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public List<String> requests() {
        return requests;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/records.txt");
        System.out.println("QueryServer listening on 127.0.0.1 ports 9080, 9999 and 80");
        Thread.currentThread().join();
    }

    private void acceptLoop(ServerSocket ss, int port) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                if (ss.isClosed()) { s.close(); break; }
                Thread t = new Thread(() -> {
                    try (s) {
                        handle(s, port);
                    } catch (Exception e) {
                        System.err.println("QueryServer " + port + ": " + e);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!ss.isClosed()) System.err.println("QueryServer " + port + ": " + e);
            }
        }
    }

    // ---- HTTP on plain sockets ----

    private void handle(Socket s, int port) throws IOException {
        s.setSoTimeout(10000);
        InputStream in = new BufferedInputStream(s.getInputStream());
        String requestLine = readLine(in);
        if (requestLine == null) return;
        int length = 0;
        boolean expectContinue = false, gzip = false;
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int colon = h.indexOf(':');
            String name = colon > 0 ? h.substring(0, colon).trim() : "";
            if (name.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(h.substring(colon + 1).trim());
            if (name.equalsIgnoreCase("Expect")) expectContinue = true;
            if (name.equalsIgnoreCase("Accept-Encoding")) gzip = h.substring(colon + 1).contains("gzip");
        }
        // HttpClient 4.0 asks before it sends a body, and waits a while for the answer.
        if (expectContinue) s.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        byte[] body = in.readNBytes(length);
        in.skip(in.available()); // e.g. the extra "\n" the 9999 client sends after its body

        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);

        String page = null;
        String cs = "utf-8";
        if (port == 9080 && path.equals("/GajtQuery/queryWfxw.queryInfo")) {
            cs = "GBK";
            String m = params(query, StandardCharsets.UTF_8, null).getOrDefault("method", "");
            List<String> pairs = new ArrayList<>();
            Map<String, String> form = params(new String(body, StandardCharsets.ISO_8859_1), Charset.forName("GBK"), pairs);
            page = switch (m) {
                case "getDriverInfo" -> driverInfo(form);
                case "getVehicleInfo" -> vehicleInfo(form);
                case "getVehicleVioList" -> vehicleViolations(form);
                case "getWfxwList" -> codeInfo(form);
                default -> null;
            };
            if (page != null) requests.add(m + " " + String.join("&", pairs));
        } else if (port == 9999 && path.equals("/InfoSerchI/ShowDrvinfoI.aspx")) {
            page = driverViolations(params(query, StandardCharsets.UTF_8, null));
            requests.add("ShowDrvinfoI " + decode(query, StandardCharsets.UTF_8));
        } else if (port == 80 && (path.equals("/android/savelog.asp") || path.equals("/android/driverstat.asp"))) {
            Map<String, String> form = params(new String(body, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8, null);
            requests.add(path + " " + form.getOrDefault("d_message", ""));
            page = "ok";
        }
        if (page == null) System.err.println("QueryServer " + port + ": 404 for " + method + " " + target);

        byte[] out = (page == null ? "Not Found" : page).getBytes(cs);
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                z.write(out);
            }
            out = zipped.toByteArray();
        }
        String head = "HTTP/1.1 " + (page == null ? "404 Not Found" : "200 OK") + "\r\n"
            + "Content-Type: text/html; charset=" + cs + "\r\n"
            + (gzip ? "Content-Encoding: gzip\r\n" : "")
            + "Content-Length: " + out.length + "\r\n"
            + "Connection: close\r\n\r\n";
        OutputStream os = s.getOutputStream();
        os.write(head.getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
        // Let the client read everything and hang up first, so that closing does not reset the connection.
        s.shutdownOutput();
        s.setSoTimeout(300);
        try {
            while (in.read() != -1) { }
        } catch (SocketTimeoutException ignored) { }
    }

    /** One line as UTF-8 without its CR/LF; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') buf.write(c);
        if (c == -1 && buf.size() == 0) return null;
        String line = buf.toString(StandardCharsets.UTF_8);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    /** Parses name=value&... decoding with cs; if pairs is given, adds "name=value" (decoded) to it. */
    private static Map<String, String> params(String s, Charset cs, List<String> pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String p : s.trim().split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            String name = decode(eq < 0 ? p : p.substring(0, eq), cs);
            String value = eq < 0 ? "" : decode(p.substring(eq + 1), cs);
            map.putIfAbsent(name, value);
            if (pairs != null) pairs.add(name + "=" + value);
        }
        return map;
    }

    private static String decode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- data ----

    private String[] find(String kind, Predicate<String[]> p) {
        List<String[]> all = findAll(kind, p);
        return all.isEmpty() ? null : all.get(0);
    }

    private List<String[]> findAll(String kind, Predicate<String[]> p) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : records.getOrDefault(kind, List.of())) if (p.test(r)) out.add(r);
        return out;
    }

    private String[] driver(String licence, String name, String dabh) {
        return find("driver", r -> r[0].equalsIgnoreCase(licence) && r[1].equals(name) && r[2].equals(dabh));
    }

    private String[] vehicle(Map<String, String> f) {
        String plate = f.getOrDefault("hphm", ""), type = f.getOrDefault("hpzl", ""), engine = f.getOrDefault("clsbdh", "");
        return find("vehicle", r -> r[0].equalsIgnoreCase(plate) && r[1].equals(type) && r[2].equalsIgnoreCase(engine));
    }

    // ---- pages ----

    private static String page9080(String title, String content) {
        return "<html><head><title>" + title + "</title></head><body>\n" + content + END_9080;
    }

    /** A table of label/value cell pairs, two pairs a row. */
    private static String labelTable(String[] labels, String[] values, int from) {
        StringBuilder sb = new StringBuilder("<table class=\"info\">\n");
        for (int i = 0; i < labels.length; i++) {
            if (i % 2 == 0) sb.append("<tr>");
            String v = values == null ? "" : values[from + i];
            sb.append("<td>").append(labels[i]).append("</td><td>").append(v).append("</td>");
            if (i % 2 == 1 || i == labels.length - 1) sb.append("</tr>\n");
        }
        return sb.append("</table>\n").toString();
    }

    private String driverInfo(Map<String, String> f) {
        String[] d = driver(f.getOrDefault("sfzmhm", ""), f.getOrDefault("xm", ""), f.getOrDefault("dabh", ""));
        if (d == null) return page9080("驾驶人信息查询", "<p>没有查询到驾驶人信息</p>\n");
        return page9080("驾驶人信息查询", labelTable(DRIVER_LABELS, d, 3));
    }

    private String vehicleInfo(Map<String, String> f) {
        return page9080("机动车信息查询", labelTable(VEHICLE_LABELS, vehicle(f), 3));
    }

    private String vehicleViolations(Map<String, String> f) {
        String[] v = vehicle(f);
        List<String[]> vios = v == null ? List.of() : findAll("vehiclewf", r -> r[0].equals(v[0]) && r[1].equals(v[1]));
        if (vios.isEmpty()) return page9080("机动车违法查询", "<p>未找到相关记录</p>\n");
        int pageNo = 1;
        try {
            pageNo = Math.max(1, Integer.parseInt(f.getOrDefault("page.currentPage", "1").trim()));
        } catch (NumberFormatException ignored) { }
        int total = vios.size(), pages = (total + 2) / 3;
        StringBuilder sb = new StringBuilder("<table class=\"list\">\n").append(VIO_HEAD).append("\n");
        for (int i = (pageNo - 1) * 3; i < Math.min(pageNo * 3, total); i++) {
            String[] r = vios.get(i);
            sb.append("<tr><td>").append(i + 1).append("</td><td>").append(r[0]).append("</td>");
            for (int c = 2; c < 10; c++) sb.append("<td>").append(r[c]).append("</td>");
            sb.append("</tr>\n");
        }
        sb.append("</table>\n<div>第").append(pageNo).append("页 共").append(pages).append("页 共")
            .append(total).append("条记录</div>\n");
        return page9080("机动车违法查询", sb.toString());
    }

    private String codeInfo(Map<String, String> f) {
        String code = f.getOrDefault("wfxw", "").trim();
        String[] c = find("code", r -> r[0].equals(code));
        if (c == null) return page9080("违法代码查询", "<p>没有找到该违法代码</p>\n");
        return page9080("违法代码查询", "<table class=\"list\">\n"
            + "<tr><td>代码</td><td>违法行为</td><td>依据</td><td>罚款</td><td>违法记分</td></tr>\n"
            + "<tr><td>" + String.join("</td><td>", c[0], c[1], c[2], c[3], c[4]) + "</td></tr>\n</table>\n");
    }

    private String driverViolations(Map<String, String> q) {
        String[] d = driver(q.getOrDefault("zjhm", ""), q.getOrDefault("drvname", ""), q.getOrDefault("dabh", ""));
        StringBuilder sb = new StringBuilder("<html>\n<head><title>驾驶人违法信息</title></head>\n<body>\n")
            .append("<table class=\"list\">\n").append(DRV_VIO_HEAD).append("\n");
        if (d != null) {
            for (String[] r : findAll("driverwf", r -> r[0].equalsIgnoreCase(d[0]))) {
                sb.append("<tr>");
                for (int c = 1; c < 9; c++) sb.append("<td>").append(r[c]).append("</td>");
                sb.append("</tr>\n");
            }
        }
        return sb.append("</table>\n</body>\n</html>\n").toString();
    }
}
