// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's string resources (src/main/res/values/strings.xml), so that parameter names and JSON
 * keys match the app's R.string values exactly.
 */
public final class Strings {

    private static final String FILE = "src/main/res/values/strings.xml";

    private static Map<String, String> values;

    private Strings() {
    }

    /**
     * Value of the string resource resourceName; IllegalArgumentException when there is none.
     */
    public static synchronized String get(String resourceName) {
        if (values == null) {
            values = read();
        }
        String v = values.get(resourceName);
        if (v == null) {
            throw new IllegalArgumentException("unknown string resource " + resourceName);
        }
        return v;
    }

    private static Map<String, String> read() {
        Map<String, String> map = new HashMap<>();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(FILE));
            NodeList list = doc.getElementsByTagName("string");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                map.put(e.getAttribute("name"), unescape(e.getTextContent()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        return map;
    }

    /** Undoes the escapes of Android string resources (surrounding quotes, \' \" \n \t \\ \@). */
    private static String unescape(String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            t = t.substring(1, t.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '\\' && i + 1 < t.length()) {
                char n = t.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
