// Stand-in for the app's backend, written from the app's calls (Network/ApiClient, ApiService,
// Helper/SecurityManager). This file holds the wire helpers: the field encryption the app uses,
// multipart bodies, query strings, JSON text, dates and distances.
package stubserver;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {
    /** Same values as the app's strings.xml (service_key, service_type, encrypt_key). */
    static final String SERVICE_KEY = "pabepa-service-key";
    static final String SERVICE_TYPE = "android";
    static final String ENCRYPT_KEY = "PabepaLocalKey16";
    /** The key the app's MyAddress.decryptParameter() shifts address fields back with. */
    static final String ADDRESS_KEY = "YOUR_SECRET_KEY";

    private Wire() {
    }

    private static byte[] key16() {
        byte[] key = new byte[16];
        byte[] secret = ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(secret, 0, key, 0, Math.min(16, secret.length));
        return key;
    }

    /**
     * Undoes SecurityManager.encryptString: AES/CBC/PKCS5, key = IV = the first 16 UTF-8 bytes of
     * encrypt_key, Base64 text. Returns null for a missing value or one that does not decrypt.
     */
    static String aesDecrypt(String value) {
        if (value == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16(), "AES"), new IvParameterSpec(key16()));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The encoding SecurityManager.decryptString reverses: every UTF-16 unit plus the matching key
     * unit, wrapping at 65536.
     */
    static String shift(String value, String key) {
        if (value == null) value = "";
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            out.append((char) (value.charAt(i) + key.charAt(i % key.length())));
        }
        return out.toString();
    }

    /** JSON text with every non-ASCII unit as a \\uXXXX escape, so shifted text survives intact. */
    static byte[] json(JsonElement element) {
        String text = element.toString();
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x7f) out.append(c);
            else out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query parameters, keys matched without regard to case. */
    static Map<String, String> query(String raw) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
        return map;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name = "";
        String filename;
        byte[] data = new byte[0];

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) return parts;
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = raw.indexOf(delim);
        while (pos >= 0 && !raw.startsWith("--", pos + delim.length())) {
            int next = raw.indexOf("\r\n" + delim, pos + delim.length());
            if (next < 0) break;
            String chunk = raw.substring(pos + delim.length(), next);
            int split = chunk.indexOf("\r\n\r\n");
            if (split >= 0) {
                Part part = new Part();
                byte[] head = chunk.substring(0, split).getBytes(StandardCharsets.ISO_8859_1);
                for (String line : new String(head, StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        String name = param(line, "name");
                        part.name = name == null ? "" : name;
                        part.filename = param(line, "filename");
                    }
                }
                part.data = chunk.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                parts.add(part);
            }
            pos = next + 2;
        }
        return parts;
    }

    /** Value of a ;-separated header parameter such as boundary=.. or name="..". */
    private static String param(String header, String name) {
        if (header == null) return null;
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    /** Gregorian yyyy/MM/dd, the form CalendarManager.ConvertToPersianDate takes. */
    static String day(long time) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
    }

    /** yyyy/MM, for the monthly leaderboard. */
    static String month(long time) {
        return new SimpleDateFormat("yyyy/MM").format(new Date(time));
    }

    /** "HH:mm yyyy/MM/dd" with a Persian calendar date: the inbox shows both tokens as they are. */
    static String messageDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format("%02d:%02d %04d/%02d/%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), jy, jm, jd);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static Double parseDouble(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
