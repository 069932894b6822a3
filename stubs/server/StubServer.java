// Stand-in for the vendor's servers the app talks to (JDK only), run as an HTTP proxy on a loopback port:
// app backend api.vendor.example:48081 (AppApi), authorization lan./api.ahservice.example (always refuses),
// speech.asr-service.example (ASR, translation, TTS via espeak-ng), trans.ahservice.example, admin.vendor.example
// (upgrade check and file). The backend, trans. and admin. hosts are served over https only (own certificate).
// Direct requests: GET /stub/ping, POST /stub/paid?token=, GET /stub/op-records.
// Usage: java stubs/server/StubServer.java <port> <stub dir> <data file>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import javax.net.ssl.*;

public class StubServer {
    static final String TRANS_HOST = "trans.ahservice.example", PW = "changeit", JT = "application/json; charset=utf-8";
    static final Object LOCK = new Object();
    static Path dir;
    static Map<String, Object> data, accounts;
    static final Map<Integer, Map<String, Object>> orders = new HashMap<>();
    static final Set<String> paid = new HashSet<>();
    static final List<Object> opRecords = new ArrayList<>();
    static SSLContext ssl;
    static final List<String> TLS_HOSTS = List.of(TRANS_HOST, "api.vendor.example", "admin.vendor.example");

    record R(int st, String ct, byte[] b) {}

    public static void main(String[] a) throws Exception {
        dir = Path.of(a[1]);
        Files.createDirectories(dir.resolve("tts"));
        keys();
        data = obj(new J(Files.readString(Path.of(a[2]), StandardCharsets.UTF_8)).v());
        accounts = new HashMap<>();
        obj(data.get("accounts")).forEach((k, v) -> accounts.put(k.toUpperCase(), v));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) { ks.load(in, PW.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PW.toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ServerSocket ss = new ServerSocket(Integer.parseInt(a[0]), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("StubServer ready on 127.0.0.1:" + a[0]);
        while (true) {
            Socket s = ss.accept();
            new Thread(() -> {
                try (s) { serve(s, s.getInputStream(), s.getOutputStream(), null); } catch (Exception e) { System.err.println(e); }
            }).start();
        }
    }

    static void keys() throws Exception {
        Path ks = dir.resolve("server.p12"), ts = dir.resolve("truststore.p12"), pem = dir.resolve("stub-ca.pem");
        for (Path p : List.of(ks, ts, pem)) Files.deleteIfExists(p);
        String kt = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        run(kt, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + TRANS_HOST,
            "-ext", "SAN=dns:" + String.join(",dns:", TLS_HOSTS), "-keystore", ks + "", "-storetype", "PKCS12", "-storepass", PW, "-keypass", PW);
        run(kt, "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks + "", "-storepass", PW, "-file", pem + "");
        run(kt, "-importcert", "-noprompt", "-alias", "stub", "-file", pem + "", "-keystore", ts + "", "-storetype", "PKCS12", "-storepass", PW);
    }

    static int run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        int rc = p.waitFor();
        if (rc != 0 && cmd[0].endsWith("keytool")) throw new IOException("keytool failed: " + rc);
        return rc;
    }

    // ---- HTTP / proxy plumbing ----
    static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.append((char) c);
        return c < 0 && b.length() == 0 ? null : b.toString();
    }

    static void serve(Socket s, InputStream in, OutputStream out, String tunnel) throws Exception {
        String rl = line(in);
        if (rl == null || rl.isEmpty()) return;
        String[] p = rl.split(" ");
        Map<String, String> h = new HashMap<>();
        for (String l; (l = line(in)) != null && !l.isEmpty(); ) {
            int c = l.indexOf(':');
            h.put(l.substring(0, c).trim().toLowerCase(), l.substring(c + 1).trim());
        }
        if (p[0].equals("CONNECT")) {
            String th = p[1].split(":")[0];
            if (!TLS_HOSTS.contains(th)) { send(out, new R(403, "text/plain", "no such https host".getBytes())); return; }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            out.flush();
            // A real proxy would tunnel CONNECT bytes onward, but here the stub ends the TLS
            // itself with its own certificate and serves the request inside.
            SSLSocket t = (SSLSocket) ssl.getSocketFactory().createSocket(s, null, true);
            serve(t, t.getInputStream(), t.getOutputStream(), th);
            return;
        }
        if ("100-continue".equalsIgnoreCase(h.get("expect"))) { out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes()); out.flush(); }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            // Chunk extensions are cut off at ';', and trailer lines are read and dropped instead
            // of being added to the headers.
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) body.write(in.readNBytes(n));
            for (String l; (l = line(in)) != null && !l.isEmpty(); ) ;
        } else body.write(in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0"))));
        String host = tunnel, t = p[1];
        if (t.startsWith("http://")) {
            int i = t.indexOf('/', 7);
            host = t.substring(7, i < 0 ? t.length() : i).split(":")[0];
            t = i < 0 ? "/" : t.substring(i);
        }
        if (tunnel == null && host != null && TLS_HOSTS.contains(host)) { send(out, new R(403, "text/plain", "https only".getBytes())); return; }
        int q = t.indexOf('?');
        String path = dec(q < 0 ? t : t.substring(0, q));
        Map<String, String> prm = form(q < 0 ? "" : t.substring(q + 1));
        byte[] b = body.toByteArray();
        if (String.valueOf(h.get("content-type")).startsWith("application/x-www-form-urlencoded")) prm.putAll(form(new String(b, StandardCharsets.UTF_8)));
        R r;
        synchronized (LOCK) { r = route(host, p[0], path, prm, b); }
        send(out, r);
    }

    static void send(OutputStream o, R r) throws IOException {
        // Each connection carries one response, always with Connection: close, though HTTP/1.1
        // keeps connections open by default. Every status other than 200 gets the reason phrase
        // "Error".
        o.write(("HTTP/1.1 " + r.st + (r.st == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.ct + "\r\nContent-Length: " + r.b.length
            + "\r\nConnection: close\r\n\r\n").getBytes());
        o.write(r.b);
        o.flush();
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) if (!kv.isEmpty()) { int e = kv.indexOf('='); m.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1))); }
        return m;
    }

    static R json(Object o) { return new R(200, JT, js(o).getBytes(StandardCharsets.UTF_8)); }
    static R env(int code, String msg, Object d) { return json(m("code", code, "msg", msg, "data", d)); }
    static R err(int st, String msg) { return new R(st, JT, js(m("code", st, "msg", msg)).getBytes(StandardCharsets.UTF_8)); }

    // ---- routing by host and path ----
    static R route(String host, String meth, String path, Map<String, String> prm, byte[] b) throws Exception {
        if (host == null) switch (path) { // direct (test control) requests
            case "/stub/ping": return new R(200, "text/plain", dir.toAbsolutePath().toString().getBytes());
            case "/stub/paid": paid.add(prm.get("token")); return new R(200, "text/plain", ("paid " + prm.get("token")).getBytes());
            case "/stub/op-records": return json(opRecords);
            default: return err(404, "no such control path");
        }
        switch (host) {
            case "api.vendor.example": return backend(path, b.length > 0 ? obj(new J(new String(b, StandardCharsets.UTF_8)).v()) : Map.of());
            case "lan.ahservice.example": case "api.ahservice.example":
                switch (path) {
                    case "/app-api/ble/status": case "/api/device/status": case "/api/device/statusAndBinding": case "/api/ble/status":
                        return json(m("code", 403, "success", false, "msg", "device not authorized", "data", m("active_time", "", "url", "")));
                    case "/api/op-record":
                        opRecords.add(new TreeMap<>(prm));
                        return json(m("code", 0, "success", true, "msg", "recorded", "data", opRecords.size()));
                    case "/api/ble/unbind": {
                        Map<String, Object> a = obj(accounts.get(String.valueOf(prm.get("mac")).toUpperCase()));
                        if (a == null || a.get("imei") == null) return json(m("code", 404, "success", false, "msg", "not bound", "data", null));
                        a.remove("imei");
                        return json(m("code", 0, "success", true, "msg", "unbound", "data", prm.get("mac")));
                    }
                }
                break;
            case "speech.asr-service.example":
                if (path.startsWith("/NQ/asr/")) return asr(path, prm, b);
                if (path.startsWith("/NQ/trans/")) return json(trans(prm.get("text"), prm.get("from"), prm.get("to")));
                if (path.startsWith("/NQ/tts/file/")) {
                    Path f = dir.resolve("tts").resolve(Path.of(path).getFileName().toString());
                    return Files.exists(f) ? new R(200, "audio/wav", Files.readAllBytes(f)) : err(404, "no such file");
                }
                if (path.startsWith("/NQ/tts/")) return tts(prm.getOrDefault("text", ""), String.valueOf(prm.get("lang")));
                break;
            case TRANS_HOST:
                if (path.equals("/NQ/onlinetrans")) return json(trans(prm.get("input"), prm.get("source"), prm.get("target")));
                break;
            case "admin.vendor.example": {
                Map<String, Object> u = obj(data.get("upgrade"));
                if (path.equals("/apppkg/resource/upgrade")) {
                    if (!u.get("pkgName").equals(prm.get("pkgName"))) return json(m("code", 404, "msg", "unknown package", "data", null));
                    return json(m("code", 0, "msg", "ok", "data", m("version", u.get("version"),
                        "url", "https://admin.vendor.example/apppkg/resource/" + u.get("file"))));
                }
                if (path.equals("/apppkg/resource/" + u.get("file"))) {
                    byte[] f = new byte[(int) n(u.get("size"))];
                    new Random(u.get("version").hashCode()).nextBytes(f);
                    return new R(200, "application/vnd.android.package-archive", f);
                }
                break;
            }
            default: return err(502, "stand-in does not serve host " + host);
        }
        return err(404, "no such path " + path);
    }

    // ---- app backend (AppApi), ApiBaseBean envelope {code,msg,data} ----
    static R backend(String path, Map<String, Object> req) {
        String[] seg = path.split("/");
        String last = seg[seg.length - 1];
        if (path.startsWith("/app-api/ble/get-account/")) {
            Map<String, Object> a = acct(last);
            return env(0, "", m("giftAmount", a.get("giftAmount"), "rechargeAmount", a.get("rechargeAmount")));
        }
        if (path.startsWith("/app-api/ble/get-consumer-detail/")) {
            int type = Integer.parseInt(last);
            List<Object> l = new ArrayList<>();
            for (Object o : list(acct(req.get("mac")).get("consumption"))) if (n(obj(o).get("expenseType")) == type) l.add(o);
            return env(0, "", page(l, req));
        }
        switch (path) {
            case "/app-api/pay/order/get-tariff": return env(0, "", data.get("tariff"));
            case "/app-api/pay/order/get-pay": return env(0, "", data.get("payCode"));
            case "/app-api/pay/order/get-spu": return env(0, "", data.get("goods"));
            case "/app-api/ble/get-recharge-detail": return env(0, "", page(list(acct(req.get("mac")).get("recharges")), req));
            case "/app-api/ble/get-consumer": {
                List<Object> l = new ArrayList<>();
                for (int type = 1; type <= 3; type++) {
                    double secs = 0, sum = 0;
                    for (Object o : list(acct(req.get("mac")).get("consumption"))) {
                        Map<String, Object> c = obj(o);
                        if (n(c.get("expenseType")) == type) { secs += n(c.get("expenseTime")); sum += n(c.get("expenseAmount")); }
                    }
                    int t = (int) secs;
                    l.add(m("expenseType", type, "expenseTime", t, "expenseTimeStr", String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60),
                        "paymentAmount", Math.round(sum * 100) / 100.0));
                }
                return env(0, "", l);
            }
            case "/app-api/pay/order/create": {
                Map<String, Object> g = goods("id", req.get("spuId"));
                if (g == null) return env(404, "no such goods", null);
                int id = 1001 + orders.size();
                orders.put(id, m("mac", String.valueOf(req.get("mac")).toUpperCase(), "goods", g, "status", "unpaid"));
                return env(0, "", id);
            }
            case "/app-api/pay/order/submit": {
                int id = (int) n(req.get("id"));
                Map<String, Object> o = orders.get(id), g;
                if (o == null || !o.get("mac").equals(String.valueOf(req.get("mac")).toUpperCase())) return env(404, "no such order", null);
                g = obj(o.get("goods"));
                o.put("channelCode", req.get("channelCode"));
                Map<String, Object> pc = obj(data.get("payCode"));
                double ch = n(req.get("channelCode"));
                String s = ch == n(pc.get("alipay_app")) ? "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + id + "&total_amount=" + js(g.get("amount")) + "&subject=" + g.get("spuName")
                    : ch == n(pc.get("wx_app")) ? js(m("appid", "wx-stand-in", "partnerId", "stand-in", "prepayId", "prepay" + id, "packageValue", "Sign=WXPay",
                        "noncestr", Integer.toHexString(id * 7919), "timestamp", "" + System.currentTimeMillis() / 1000, "sign", Integer.toHexString(o.hashCode()))) : null;
                if (s == null) return env(400, "unsupported pay channel", null);
                return env(0, "", m("orderStr", s));
            }
            case "/app-api/pay/order/google-pay-notify": {
                Map<String, Object> g = goods("productId", req.get("productId"));
                if (g == null) return env(404, "no such product", null);
                if (!paid.remove(String.valueOf(req.get("purchaseToken")))) return env(400, "purchase not paid", null);
                Map<String, Object> a = acct(req.get("mac"));
                a.put("rechargeAmount", n(a.get("rechargeAmount")) + n(g.get("valuable")));
                list(a.get("recharges")).add(m("createTime", System.currentTimeMillis(), "paymentAmount", g.get("valuable"), "detailType", 1,
                    "paymentRemark", "Google Play", "orderId", "GPA." + req.get("purchaseToken")));
                return env(0, "", "success");
            }
        }
        return env(404, "no such path " + path, null);
    }

    static Map<String, Object> acct(Object mac) {
        return obj(accounts.computeIfAbsent(String.valueOf(mac).toUpperCase(),
            k -> m("giftAmount", 0, "rechargeAmount", 0, "consumption", new ArrayList<>(), "recharges", new ArrayList<>())));
    }

    static Map<String, Object> goods(String key, Object v) {
        for (Object o : list(data.get("goods"))) if (js(obj(o).get(key)).equals(js(v))) return obj(o);
        return null;
    }

    static Map<String, Object> page(List<Object> all, Map<String, Object> req) {
        List<Object> l = new ArrayList<>(all);
        l.sort(Comparator.comparingDouble(o -> -n(obj(o).get("createTime"))));
        int no = Math.max(1, (int) n(req.getOrDefault("pageNo", 1))), sz = Math.max(1, (int) n(req.getOrDefault("pageSize", 20)));
        int from = Math.min((no - 1) * sz, l.size()), to = Math.min(no * sz, l.size());
        return m("list", l.subList(from, to), "total", l.size(), "hasNext", to < l.size());
    }

    // ---- speech: ASR from PCM, translation from the word table, TTS by espeak-ng ----
    static R asr(String path, Map<String, String> prm, byte[] b) {
        Map<String, Object> a = acct(prm.getOrDefault("mac", prm.get("imei")));
        if (n(a.get("giftAmount")) + n(a.get("rechargeAmount")) <= 0) return json(m("code", 10000009, "success", false, "msg", "no points left", "data", ""));
        int off = b.length > 44 && new String(b, 0, 4).equals("RIFF") ? 44 : 0, ns = (b.length - off) / 2;
        double sq = 0;
        for (int i = 0; i < ns; i++) { int v = (short) ((b[off + 2 * i] & 0xff) | (b[off + 2 * i + 1] << 8)); sq += (double) v * v; }
        double secs = ns / 16000.0, rms = ns == 0 ? 0 : Math.sqrt(sq / ns);
        List<Object> w = list(data.get("words"));
        String text = rms < 200 ? "" : (String) obj(w.get((int) secs % w.size())).get(lang(prm.get("language")));
        // v5 answers {text} with the language beside it; v1 the text itself ("success" for its older clients)
        return json(m("code", 10000000, "success", true, "msg", "ok", "data", path.endsWith("/v5") ? m("text", text) : text, "language", prm.get("language")));
    }

    static String lang(String code) { return (String) obj(data.get("langs")).getOrDefault(String.valueOf(code), "en"); }

    static String norm(Object s) { return String.valueOf(s).trim().toLowerCase().replaceAll("[.!?\u3002\uff01\uff1f\u0f0d]+$", ""); }

    static Map<String, Object> trans(String text, String from, String to) {
        if (text == null || text.trim().isEmpty()) return m("code", 20000001, "msg", "empty text", "data", "", "content", "");
        String out = lang(from).equals(lang(to)) ? text : "[" + to + "] " + text;
        for (Object o : list(data.get("words"))) for (Object v : obj(o).values()) if (norm(v).equals(norm(text))) out = (String) obj(o).get(lang(to));
        return m("code", 20000000, "msg", "ok", "data", out, "content", text);
    }

    static R tts(String text, String lang) throws Exception {
        String voice = (String) obj(data.get("voices")).get(lang);
        if (text.trim().isEmpty()) return json(m("code", 10000001, "msg", "empty text"));
        if (voice == null) return json(m("code", 10000002, "msg", "no voice for language " + lang));
        String name = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest((voice + "\n" + text).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        Path f = dir.resolve("tts").resolve(name + ".wav");
        if (!Files.exists(f) && run("/usr/bin/espeak-ng", "-w", f + "", "-v", voice, "--", text) != 0) return json(m("code", 10000003, "msg", "synthesis failed"));
        return json(m("code", 10000000, "msg", "ok", "data", "http://speech.asr-service.example/NQ/tts/file/" + name + ".wav"));
    }

    // ---- tiny JSON ----
    @SuppressWarnings("unchecked") static Map<String, Object> obj(Object o) { return (Map<String, Object>) o; }
    @SuppressWarnings("unchecked") static List<Object> list(Object o) { return (List<Object>) o; }
    static double n(Object o) { return o == null ? 0 : o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString()); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String js(Object o) {
        if (o == null) return "null";
        if (o instanceof Number) { double d = ((Number) o).doubleValue(); return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d); }
        if (o instanceof Boolean) return o.toString();
        StringJoiner j;
        if (o instanceof Map) { j = new StringJoiner(",", "{", "}"); for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(js(e.getKey()) + ":" + js(e.getValue())); return j.toString(); }
        if (o instanceof Collection) { j = new StringJoiner(",", "[", "]"); for (Object e : (Collection<?>) o) j.add(js(e)); return j.toString(); }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    static final class J {
        final String s;
        int i;
        J(String s) { this.s = s; }
        void w() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        Object v() {
            w();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; w();
                if (s.charAt(i) == '}') { i++; return m; }
                do { String k = (String) v(); w(); i++; m.put(k, v()); w(); } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; w();
                if (s.charAt(i) == ']') { i++; return l; }
                do { l.add(v()); w(); } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                for (char d; (d = s.charAt(i++)) != '"'; )
                    b.append(d != '\\' ? d : (d = s.charAt(i++)) == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16)
                        : d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d);
                return b.toString();
            }
            int st = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(st, i);
            return t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : t.equals("null") ? null : (Object) Double.valueOf(t);
        }
    }
}
