// Server stand-in for the app's SOAP web service: the in-memory data, seeded from soapstub/data.json.
package soapstub;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * One list of JSON records per table (keys as the app's JSON: entity property names with the first
 * letter upper-cased), a Config object, the sessions and the uploaded files. Tests may read and
 * change any of it directly; lock on the store while doing so.
 */
public class Store
{
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)([dhm])");

    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public JsonObject config = new JsonObject();
    /** AccessToken -> CmmCommunityUsers sysID. */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** Uploaded files by name, served under /Files/. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** http://127.0.0.1:port/Files/ */
    public String filesURL = "";

    /**
     * Replaces all data with the seed. In string values "{files}" becomes filesURL and a value
     * "now", "now-1d", "now+2h", "now-30m" (combinations allowed) becomes that time.
     */
    public synchronized void load(InputStream in, String filesURL)
    {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        seed = resolve(seed, filesURL, System.currentTimeMillis()).getAsJsonObject();
        tables.clear();
        sessions.clear();
        files.clear();
        this.filesURL = filesURL;
        config = seed.getAsJsonObject("Config");
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("Tables").entrySet())
        {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : t.getValue().getAsJsonArray())
                rows.add(e.getAsJsonObject());
            tables.put(t.getKey(), rows);
        }
    }

    private static JsonElement resolve(JsonElement e, String filesURL, long now)
    {
        if (e.isJsonObject())
        {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                o.add(en.getKey(), resolve(en.getValue(), filesURL, now));
            return o;
        }
        if (e.isJsonArray())
        {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray())
                a.add(resolve(x, filesURL, now));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
        {
            String s = e.getAsString();
            if (s.startsWith("now") && RELATIVE.matcher(s.substring(3)).replaceAll("").isEmpty())
            {
                long t = now;
                Matcher m = RELATIVE.matcher(s.substring(3));
                while (m.find())
                {
                    long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                    t += Long.parseLong(m.group(1).replace("+", "")) * unit;
                }
                return new JsonPrimitive(format(new Date(t)));
            }
            return new JsonPrimitive(s.replace("{files}", filesURL));
        }
        return e;
    }

    public synchronized List<JsonObject> table(String name)
    {
        List<JsonObject> rows = tables.get(name);
        if (rows == null)
        {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject find(String table, int sysID)
    {
        return sysID <= 0 ? null : first(table, "SysID", sysID);
    }

    public synchronized JsonObject first(String table, String key, Object value)
    {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Rows whose field equals value (compared as text). */
    public synchronized List<JsonObject> where(String table, String key, Object value)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table))
            if (String.valueOf(value).equals(s(r, key)))
                out.add(r);
        return out;
    }

    /** Adds the record with the next sysID of its table and returns it. */
    public synchronized JsonObject insert(String table, JsonObject record)
    {
        int max = 0;
        for (JsonObject r : table(table))
            max = Math.max(max, i(r, "SysID"));
        record.remove(key(record, "SysID"));
        record.addProperty("SysID", max + 1);
        table(table).add(record);
        return record;
    }

    public synchronized int maxID(Collection<JsonObject> rows)
    {
        int max = 0;
        for (JsonObject r : rows)
            max = Math.max(max, i(r, "SysID"));
        return max;
    }

    // ---- reading fields, case-insensitively ----

    static String key(JsonObject o, String key)
    {
        if (o.has(key))
            return key;
        for (String k : o.keySet())
            if (k.equalsIgnoreCase(key))
                return k;
        return key;
    }

    static JsonElement get(JsonObject o, String key)
    {
        if (o == null)
            return null;
        JsonElement e = o.get(key(o, key));
        return e == null || e.isJsonNull() ? null : e;
    }

    public static String s(JsonObject o, String key)
    {
        JsonElement e = get(o, key);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String key)
    {
        String v = s(o, key);
        try
        {
            return v == null ? 0 : (int) Double.parseDouble(v);
        }
        catch (NumberFormatException ex)
        {
            return 0;
        }
    }

    public static boolean b(JsonObject o, String key)
    {
        return truth(s(o, key));
    }

    public static Date d(JsonObject o, String key)
    {
        return parse(s(o, key));
    }

    static boolean truth(String v)
    {
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public static String format(Date date)
    {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    public static Date parse(String v)
    {
        if (v == null || v.isEmpty())
            return null;
        try
        {
            return new SimpleDateFormat(v.length() > 10 ? DATE_FORMAT : "yyyy-MM-dd").parse(v);
        }
        catch (ParseException ex)
        {
            return null;
        }
    }

    public static String now()
    {
        return format(new Date());
    }
}
