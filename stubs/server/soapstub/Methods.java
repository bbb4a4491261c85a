// Server stand-in for the app's SOAP web service: the request/reply codec and the shared helpers.
package soapstub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Each SOAP method is a public method of a subclass (Handlers) named like the SOAPAction, taking a
 * {@link Call}. Values are Base64 of UTF-8 text (Base64Encryptor); JSON keys are PascalCase.
 */
public class Methods
{
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final int NO_PERMISSIONS = -1, SUCCESS = 1, FAIL = 2, PASSWORD_ERROR = 5, NO_THIS_USER = 6,
            OLD_PASSWORD_ERROR = 7, NEED_UPDATE_PASSWORD = 9;

    final Store db;

    Methods(Store store)
    {
        db = store;
    }

    Reply invoke(String method, Map<String, String> params, Map<String, String> token)
    {
        synchronized (db)
        {
            Call c = new Call(method, params);
            Integer uid = db.sessions.get(token.get("AccessToken"));
            c.user = uid == null ? null : db.find("CmmCommunityUsers", uid);
            c.token = c.user == null ? null : token.get("AccessToken");
            try
            {
                Method m = getClass().getMethod(method, Call.class);
                Object r = m.invoke(this, c);
                return r instanceof Reply ? (Reply) r : ok(r);
            }
            catch (NoSuchMethodException e)
            {
                return fail(FAIL, "未知的方法：" + method);
            }
            catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof NoUser)
                    return fail(NO_PERMISSIONS, "无法验证访问权限,请重新登录");
                e.getCause().printStackTrace();
                return fail(FAIL, "服务器处理出错：" + e.getCause());
            }
            catch (IllegalAccessException e)
            {
                return fail(FAIL, e.toString());
            }
        }
    }

    // ---- codec ----

    public static String encrypt(String text)
    {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text)
    {
        if (text == null)
            return null;
        try
        {
            return new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            return text;
        }
    }

    /** First letter of every key upper-cased, so camelCase and PascalCase JSON both read alike. */
    static JsonElement norm(JsonElement e)
    {
        if (e.isJsonArray())
        {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray())
                a.add(norm(x));
            return a;
        }
        if (!e.isJsonObject())
            return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
        {
            String k = en.getKey();
            o.add(k.isEmpty() ? k : Character.toUpperCase(k.charAt(0)) + k.substring(1), norm(en.getValue()));
        }
        return o;
    }

    /** Thrown where the method needs a signed-in user and the call has no valid token. */
    static final class NoUser extends RuntimeException
    {
    }

    /** One request: decoded parameters, SearchParams and the caller. */
    public static final class Call
    {
        public final String method;
        public final Map<String, String> params;
        public final Map<String, String> sp = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public JsonObject user;
        public String token;

        Call(String method, Map<String, String> params)
        {
            this.method = method;
            this.params = params;
            String search = decode(params.get("SearchParams"));
            if (search != null && !search.isEmpty())
                for (String pair : search.split("\u224C"))
                {
                    int at = pair.indexOf('\u263B');
                    if (at > 0)
                        sp.put(pair.substring(0, at), decode(pair.substring(at + 1)));
                }
        }

        /** A parameter sent as its own element (not PageIndex/PageSize/FileBytes), decoded. */
        public String param(String name)
        {
            return decode(params.get(name));
        }

        /** A SearchParams value; null when absent or empty. */
        public String sp(String key)
        {
            String v = sp.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        /** A SearchParams id; 0 when absent (the app sends 0 for "none"). */
        public int id(String key)
        {
            try
            {
                return sp(key) == null ? 0 : (int) Double.parseDouble(sp(key));
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }

        public boolean flag(String key)
        {
            return Store.truth(sp(key));
        }

        /** The JSON sent in SettingEntities/UpdateEntities/RemoveEntities/CancelEntities/SettingEntity. */
        public List<JsonObject> entities()
        {
            List<JsonObject> out = new ArrayList<>();
            for (String k : new String[]{"SettingEntities", "UpdateEntities", "RemoveEntities", "CancelEntities", "SettingEntity"})
            {
                String json = param(k);
                if (json == null || json.trim().isEmpty())
                    continue;
                JsonElement e = norm(new JsonParser().parse(json));
                if (e.isJsonObject())
                    out.add(e.getAsJsonObject());
                else if (e.isJsonArray())
                    for (JsonElement x : e.getAsJsonArray())
                        if (x.isJsonObject())
                            out.add(x.getAsJsonObject());
            }
            return out;
        }

        /** The signed-in caller; a NoPermissions reply when there is none. */
        public JsonObject need()
        {
            if (user == null)
                throw new NoUser();
            return user;
        }

        public int me()
        {
            return Store.i(need(), "SysID");
        }

        /** CmmUserID from SearchParams, else the caller's id, else 0. */
        public int uid()
        {
            int id = id("CmmUserID");
            return id > 0 ? id : user == null ? 0 : Store.i(user, "SysID");
        }

        public int pageIndex()
        {
            return num(params.get("PageIndex"));
        }

        public int pageSize()
        {
            return num(params.get("PageSize"));
        }

        private static int num(String v)
        {
            try
            {
                return v == null ? 0 : Integer.parseInt(v.trim());
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }
    }

    /** The JSON of HttpResponseMessage, plus the login header or the plain text of GetServerTime. */
    public static final class Reply
    {
        public boolean success;
        public int code;
        public String message = "";
        public JsonElement content = JsonNull.INSTANCE;
        public JsonElement extra;
        public Map<String, String> header;
        public String plain;

        public String json()
        {
            JsonObject o = new JsonObject();
            o.addProperty("StatusCode", 200);
            o.addProperty("Success", success);
            o.addProperty("MessageCode", code);
            o.addProperty("Message", message);
            o.add("Content", content);
            if (extra != null)
                o.add("ExtraContent", extra);
            return GSON.toJson(o);
        }
    }

    static Reply ok(Object content)
    {
        return ok(content, null);
    }

    static Reply ok(Object content, Object extra)
    {
        Reply r = new Reply();
        r.success = true;
        r.code = SUCCESS;
        r.content = tree(content);
        r.extra = extra == null ? null : tree(extra);
        return r;
    }

    static Reply fail(int code, String message)
    {
        Reply r = new Reply();
        r.code = code;
        r.message = message;
        return r;
    }

    /** A failed Boolean-typed reply (Content false). */
    static Reply no(String message)
    {
        Reply r = fail(FAIL, message);
        r.content = tree(false);
        return r;
    }

    static JsonElement tree(Object o)
    {
        return o == null ? JsonNull.INSTANCE : o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    static JsonArray arr(List<JsonObject> rows)
    {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows)
            a.add(r);
        return a;
    }

    // ---- generic query helpers ----

    /**
     * Keeps the rows that match every SearchParams key (but those in except) which names a field of
     * the rows (or its KeyItem twin); other keys are ignored. Ids of 0 and empty values mean "any";
     * a comma list matches any of its items; true/false also match 1/0.
     */
    static List<JsonObject> filter(List<JsonObject> rows, Call c, String... except)
    {
        Set<String> skip = new HashSet<>();
        for (String k : except)
            skip.add(k.toLowerCase());
        List<JsonObject> out = new ArrayList<>(rows);
        for (String key : c.sp.keySet())
        {
            String v = c.sp(key);
            if (v == null || skip.contains(key.toLowerCase()) || key.equalsIgnoreCase("Search") || (key.endsWith("ID") && v.equals("0")))
                continue;
            String field = null;
            for (JsonObject r : rows)
                if (Store.get(r, key + "KeyItem") != null)
                    field = key + "KeyItem";
                else if (field == null && Store.get(r, key) != null)
                    field = key;
            if (field == null)
                continue;
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject r : out)
                if (matches(Store.s(r, field), v))
                    kept.add(r);
            out = kept;
        }
        return out;
    }

    static boolean matches(String have, String want)
    {
        if (have == null)
            return false;
        for (String w : want.split(","))
        {
            w = w.trim();
            if (have.equalsIgnoreCase(w) || (have.equals("true") && w.equals("1")) || (have.equals("false") && w.equals("0")))
                return true;
        }
        return false;
    }

    /** Rows whose given text fields contain the Search value (all rows when there is none). */
    static List<JsonObject> search(List<JsonObject> rows, String text, String... fields)
    {
        if (text == null || text.isEmpty())
            return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows)
            for (String f : fields)
                if (Store.s(r, f) != null && Store.s(r, f).contains(text))
                {
                    out.add(r);
                    break;
                }
        return out;
    }

    /** Page PageIndex (1-based) of PageSize rows; all rows when the call is not paged. */
    static List<JsonObject> page(List<JsonObject> rows, Call c)
    {
        int index = Math.max(1, c.pageIndex()), size = c.pageSize();
        if (size <= 0)
            return rows;
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows)
    {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JsonObject>()
        {
            @Override
            public int compare(JsonObject a, JsonObject b)
            {
                return Integer.compare(Store.i(b, "SysID"), Store.i(a, "SysID"));
            }
        });
        return out;
    }

    static List<JsonObject> sortBy(List<JsonObject> rows, final String field)
    {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JsonObject>()
        {
            @Override
            public int compare(JsonObject a, JsonObject b)
            {
                return Integer.compare(Store.i(a, field), Store.i(b, field));
            }
        });
        return out;
    }

    /** IM lists: MaxID gives all newer rows, MinID the 10 before it, neither the latest 10. */
    static List<JsonObject> window(List<JsonObject> rows, Call c)
    {
        int max = c.id("MaxID"), min = c.id("MinID");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : sortBy(rows, "SysID"))
        {
            int id = Store.i(r, "SysID");
            if (max > 0 ? id > max : min <= 0 || id < min)
                out.add(r);
        }
        return max > 0 || out.size() <= 10 ? out : new ArrayList<>(out.subList(out.size() - 10, out.size()));
    }

    static JsonObject copy(JsonObject r)
    {
        return r == null ? null : r.deepCopy();
    }

    static boolean after(String time, long millis)
    {
        Date d = Store.parse(time);
        return d != null && d.getTime() > millis;
    }

    static Map<String, String> map(String... kv)
    {
        Map<String, String> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2)
            m.put(kv[k], kv[k + 1]);
        return m;
    }
}
