// Stand-in for the app's content server, which cannot be had here: a small HTTP server run
// in-process on 127.0.0.1:80 (and https on 443 for graph.qq.com) by the tests and the start. Items,
// cards, hot entries, apps and editor texts come from the data files under /server/ on the class
// path; users, comments, replies, likes, reports, favourites and counters are kept in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ContentServer implements HttpHandler {
	/** Authority of the URLs the server hands out; stubs/server/hosts maps it to 127.0.0.1. */
	public static final String HOST = "http://tenpics.example";
	static final String NICK = "Android用户";
	static final char[] PW = "changeit".toCharArray();
	private static ContentServer instance;
	private static int failing, qtype;

	private HttpServer http, https;
	private JSONArray items, cards, hot, apps, editor;
	private JSONObject misc;
	private final Map<Long, JSONObject> users = new HashMap<>();
	private final Map<Long, JSONObject> comments = new LinkedHashMap<>();
	private final Map<Long, Map<String, Integer>> favs = new HashMap<>();
	private final Map<String, Integer> counts = new HashMap<>();
	private final Set<String> votes = new HashSet<>();
	private final Map<String, JSONObject> last = new HashMap<>();
	private long nextUid, nextId;

	/** Starts the server once (later calls return the running one). */
	public static synchronized ContentServer start() {
		if (instance != null) return instance;
		ContentServer s = new ContentServer();
		s.load();
		try {
			InetAddress lo = InetAddress.getLoopbackAddress();
			s.http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
			s.http.createContext("/", s);
			s.http.start();
			s.startHttps(lo);
		} catch (IOException e) {
			throw new IllegalStateException("content server stand-in cannot bind 127.0.0.1:80", e);
		}
		return instance = s;
	}

	public static synchronized void stop() {
		if (instance == null) return;
		instance.http.stop(0);
		if (instance.https != null) instance.https.stop(0);
		instance = null;
	}

	/** The next n requests are answered with HTTP 500 and no body (the app retries once). */
	public static synchronized void failNext(int n) {
		failing = n;
	}

	/** quiz4.php answers the card of this Qtype in every column; 0 = the card of the day. */
	public static synchronized void qtype(int q) {
		qtype = q;
	}

	/** Forgets users, comments, likes, favourites and counters, and reloads the data files. */
	public static synchronized void reset() {
		failing = qtype = 0;
		if (instance != null) instance.load();
	}

	/** Parameters of the last request to an endpoint, by file name ("userfav.php"), or null. */
	public static synchronized JSONObject last(String name) {
		return instance == null ? null : instance.last.get(name);
	}

	private void startHttps(InetAddress lo) {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(res("tenpics.p12"), PW);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, PW);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(ks);
			SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			HttpsServer hs = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			hs.setHttpsConfigurator(new HttpsConfigurator(ctx));
			hs.createContext("/", this);
			hs.start();
			https = hs;
		} catch (Exception e) {
			System.err.println("content server stand-in: no https on 443: " + e);
		}
	}

	private void load() {
		items = JSON.parseArray(text("items.json"));
		cards = JSON.parseArray(text("cards.json"));
		hot = JSON.parseArray(text("hot.json"));
		apps = JSON.parseArray(text("apps.json"));
		editor = JSON.parseArray(text("editor.json"));
		misc = JSON.parseObject(text("misc.json"));
		users.clear();
		comments.clear();
		favs.clear();
		counts.clear();
		votes.clear();
		last.clear();
		nextUid = 10001;
		nextId = 1001;
		for (Object o : misc.getJSONArray("users")) users.put(((JSONObject) o).getLongValue("uid"), (JSONObject) o);
		for (Object o : misc.getJSONArray("comments")) {
			JSONObject c = (JSONObject) o;
			JSONObject n = addComment(c.getIntValue("tagid"), c.getLongValue("contentid"), c.getLongValue("uid"), c.getString("text"));
			n.fluentPut("top", c.getIntValue("top")).put("isdel", c.getIntValue("isdel"));
			for (Object r : c.getJSONArray("replies")) addReply(n, ((JSONObject) r).getLongValue("uid"), c.getLongValue("uid"), ((JSONObject) r).getString("text"));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json; charset=utf-8", path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		JSONObject p = new JSONObject();
		parse(exchange.getRequestURI().getRawQuery(), p);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		synchronized (ContentServer.class) {
			last.put(name, p);
			Object r = null;
			try {
				if (failing > 0) {
					failing--;
					code = 500;
				} else r = answer(path, name, p);
			} catch (RuntimeException e) {
				e.printStackTrace();
				code = 500;
			}
			if (r instanceof byte[]) {
				out = (byte[]) r;
				type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
			} else if (r instanceof String) {
				out = ((String) r).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (r == null) {
				out = new byte[0];
				code = code == 200 ? 404 : code;
			} else {
				out = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private Object answer(String path, String name, JSONObject p) {
		long uid = num(p, "uid"), id = num(p, "id");
		int tag = (int) num(p, "tagid");
		switch (name) {
		case "index.php": return index(p, uid);
		case "quiz4.php": return card(card((int) num(p, "type")), (int) num(p, "type"));
		case "recommend2.php": return slot(misc.getJSONObject("recommend"), p.getString("reqid"));
		case "showpic.php":
			if (p.containsKey("week")) return bytes("img/splash.png");
			if (num(p, "reqid") == 0) return ok().fluentPut("reqid", 0).fluentPutAll(misc.getJSONObject("splash"));
			return slot(misc.getJSONObject("dashang"), "" + tag).fluentPut("reqid", 1).fluentPut("tagid", tag);
		case "tongjiclick.php":
			if (p.getString("type") == null) { // the "-1" form: shares of the column's editor pick
				JSONObject c = card(tag);
				return ok().fluentPut("shareok", shares(100, c.getIntValue("Qtype") == 7 ? c.getLongValue("Xid") : 0));
			}
			count(p.getString("type") + ":" + tag + ":" + id, 1);
			return ok().fluentPut("shareok", shares(tag, id));
		case "adclick.php": count("ad:" + num(p, "aid") + ":" + p.getString("type"), 1); return ok();
		case "hotshare.php": count("hotshare:" + num(p, "wid"), 1); return ok();
		case "android_upload_error.php": return ok();
		case "userfav.php": return userfav(p, uid);
		case "home.php": return mine(uid, (int) num(p, "lbt"));
		case "homenum.php": return ok().fluentPut("num", mine(uid, -1).getIntValue("num"));
		case "login.php": return login(p, uid);
		case "apptuijian.php": return apps((int) Math.max(0, num(p, "num") - 1));
		case "commentlist.php": case "xbs_commentList.php":
			return path.contains("/mobile/") ? commentList(tag, num(p, "contentid"), num(p, "page"), uid) : oldList(tag, id, num(p, "cid"));
		case "commentadd.php": case "xbs_commentAdd.php":
			if (!path.contains("/mobile/")) {
				JSONObject a = commentAdd(tag, id, uid, 0, str(p, "txt"), p);
				return new JSONObject().fluentPut("status", "" + a.getIntValue("status")).fluentPut("cid", a.get("commentid")).fluentPut("comment", commentsOf(tag, id).size());
			}
			return commentAdd(tag, num(p, "contentid"), uid, (int) num(p, "reqid"), str(p, "content"), p);
		case "commentscore.php": return new JSONObject().fluentPut("status", "" + vote(num(p, "cid"), uid, num(p, "score")));
		case "sortkv.php": case "xbs_sortkv.php": return new JSONObject().fluentPut("status", vote(num(p, "cid"), uid, num(p, "score")));
		case "principal.php": return tag == 100 ? card(editorCard(id), 0) : orFailure(content(tag == 200 ? 0 : tag, id, uid));
		case "hot.php": return hotList(num(p, "page"), (int) num(p, "pullFalg"), num(p, "wid"));
		case "hot_info.php": return orFailure(hotEntry(num(p, "wid")));
		case "hosts.html": case "page.html": return misc.getJSONObject("hosts");
		case "get_simple_userinfo": return qq(str(p, "openid"));
		case "xbcontent.php": return xbPage(num(p, "xid"));
		case "hotpage.php": return hotPage(num(p, "wid"));
		case "shareAll.php": return shareAll(tag, id);
		case "shareFav.php": return shareFav(uid);
		case "action.php": return page("活动", "<p>" + esc(misc.getString("action")) + "</p>");
		default:
			if (name.matches(".+\\.(png|jpg|gif)")) return bytes("img/" + name);
			if (name.endsWith(".apk")) return bytes("apk/" + name);
			return null;
		}
	}

	// ---- items and cards

	private JSONObject index(JSONObject p, long uid) {
		int t = (int) num(p, "typeid");
		JSONObject u = user(uid);
		List<JSONObject> col = new ArrayList<>();
		for (Object o : items) if (((JSONObject) o).getIntValue("typeID") == t) col.add((JSONObject) o);
		JSONArray list = new JSONArray();
		// the ten of the day, taken in turn from the column
		for (int i = 0; i < Math.min(10, col.size()); i++) list.add(content(col.get((int) ((day() * 10 + i) % col.size())), u.getLongValue("uid")));
		return ok().fluentPut("reqid", 0).fluentPut("ln", list.size()).fluentPut("tagfocus", t).fluentPut("isShowAD", misc.getIntValue("isShowAD"))
				.fluentPut("user", new JSONObject().fluentPut("uid", u.get("uid")).fluentPut("nickname", u.get("nickname"))).fluentPut("list", list);
	}

	private JSONObject content(JSONObject it, long uid) {
		int t = it.getIntValue("typeID");
		long id = it.getLongValue("id");
		JSONObject c = new JSONObject().fluentPut("thumbimg", "").fluentPut("isGif", "").fluentPut("gif", 0).fluentPutAll(it);
		c.putIfAbsent("srcimg", c.get("thumbimg"));
		return c.fluentPut("comment", commentsOf(t, id).size()).fluentPut("share", shares(t, id)).fluentPut("isFav", fav(uid).containsKey(t + ":" + id) ? 1 : 0)
				.fluentPut("shareurl", HOST + "/android/mobile/shareAll.php?tagid=" + t + "&id=" + id).fluentPut("lbt", 0).fluentPut("bn", 0).fluentPut("has", 0)
				.fluentPut("datetime", today());
	}

	/** An item (tag 1-3, or 0 for any column) or an editor text (tag 100) as a Content; null if none. */
	private JSONObject content(int tag, long id, long uid) {
		if (tag == 100) {
			JSONObject e = find(editor, "xid", id);
			return e == null ? null : new JSONObject().fluentPut("id", id).fluentPut("typeID", 100).fluentPut("text", e.get("title")).fluentPut("thumbimg", e.get("pic"))
					.fluentPut("srcimg", e.get("pic")).fluentPut("isGif", "0").fluentPut("comment", commentsOf(100, id).size()).fluentPut("share", shares(100, id))
					.fluentPut("shareurl", HOST + "/android/xbcontent.php?xid=" + id).fluentPut("datetime", today());
		}
		JSONObject it = find(items, "id", id);
		return it == null || tag != 0 && it.getIntValue("typeID") != tag ? null : content(it, uid);
	}

	/** The eleventh card of a column: the one of the Qtype set by the tests, else the card of the day. */
	private JSONObject card(int col) {
		for (Object o : cards) if (qtype != 0 && ((JSONObject) o).getIntValue("Qtype") == qtype) return (JSONObject) o;
		return cards.getJSONObject((int) ((col + day()) % cards.size()));
	}

	private JSONObject card(JSONObject c, int col) {
		JSONObject r = ok().fluentPutAll(c.getIntValue("Qtype") == 7 ? editorCard(c.getLongValue("Xid")) : c);
		if (col > 0) r.put("tagfocus", col);
		return r;
	}

	/** An editor text as a Qtype 7 card, with the newest hot entries as its list. */
	private JSONObject editorCard(long xid) {
		JSONObject e = find(editor, "xid", xid);
		if (e == null) return new JSONObject().fluentPut("status", 1);
		JSONArray hl = new JSONArray();
		for (Object o : hot) if (hl.size() < 3 && ((JSONObject) o).getIntValue("type") == 1) hl.add(hot((JSONObject) o));
		String link = HOST + "/android/xbcontent.php?xid=" + xid;
		return new JSONObject().fluentPut("Qtype", 7).fluentPut("Xid", xid).fluentPut("Qtitle", e.get("title")).fluentPut("Qcontent", e.get("summary"))
				.fluentPut("Qresult", "").fluentPut("Qtext", "").fluentPut("Qicon", "").fluentPut("Qauthor", e.get("author")).fluentPut("Slink", link)
				.fluentPut("QshareUrl", link).fluentPut("Spiclink", e.get("pic")).fluentPut("Qshare", shares(100, xid)).fluentPut("Qcomment", commentsOf(100, xid).size())
				.fluentPut("Qaid", 0).fluentPut("Datetime", e.get("datetime")).fluentPut("data", new JSONArray()).fluentPut("hotlist", hl);
	}

	private long shares(int tag, long id) {
		JSONObject base = tag == 100 ? find(editor, "xid", id) : find(items, "id", id);
		return (base == null ? 0 : base.getLongValue("share")) + count("shareok:" + tag + ":" + id, 0);
	}

	private JSONObject apps(int from) {
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(from + 5, apps.size()); i++) list.add(apps.get(i));
		return new JSONObject().fluentPut("status", list.isEmpty() ? 1 : 0).fluentPut("list", list);
	}

	// ---- hot entries

	private JSONObject hot(JSONObject h) {
		long wid = h.getLongValue("wid");
		return new JSONObject().fluentPutAll(h).fluentPut("contentUrl", HOST + "/android/mobile/hotpage.php?wid=" + wid)
				.fluentPut("shareurl", HOST + "/android/mobile/hotpage.php?wid=" + wid).fluentPut("share", h.getLongValue("share") + count("hotshare:" + wid, 0));
	}

	private JSONObject hotEntry(long wid) {
		JSONObject h = find(hot, "wid", wid);
		return h == null ? null : hot(h);
	}

	/** Five entries a page, newest first: the newest (pullFalg 2 or wid 0), older than wid (1), newer than wid (0, oldest first). */
	private JSONObject hotList(long page, int pull, long wid) {
		JSONArray banner = new JSONArray(), list = new JSONArray();
		List<JSONObject> l = new ArrayList<>();
		for (Object o : hot) {
			JSONObject h = (JSONObject) o;
			long w = h.getLongValue("wid");
			if (h.getIntValue("type") == 0) banner.add(hot(h));
			else if (wid == 0 || pull == 2 || pull == 1 && w < wid || pull == 0 && w > wid) l.add(hot(h));
		}
		if (pull == 0 && wid != 0) Collections.reverse(l);
		list.addAll(l.subList(0, Math.min(5, l.size())));
		return ok().fluentPut("page", page + 1).fluentPut("pullFalg", pull).fluentPut("topbanner", banner).fluentPut("contentList", list);
	}

	// ---- users and favourites

	private JSONObject user(long uid) {
		if (uid <= 0) uid = nextUid;
		nextUid = Math.max(nextUid, uid + 1);
		return users.computeIfAbsent(uid, k -> new JSONObject().fluentPut("uid", k).fluentPut("nickname", NICK));
	}

	private String nick(long uid) {
		JSONObject u = users.get(uid);
		return u == null ? NICK : u.getString("nickname");
	}

	private JSONObject login(JSONObject p, long uid) {
		String openid = str(p, "openid"), nick = str(p, "nickname");
		JSONObject u = null;
		for (JSONObject o : users.values()) if (openid != null && openid.equals(o.getString("openid"))) u = o;
		if (u == null) u = user(uid);
		int status = 0;
		if (nick != null && !nick.equals(u.getString("nickname"))) {
			boolean refused = !nick.matches("[\\p{L}\\p{N}_]+");
			for (Object w : misc.getJSONArray("reserved")) refused |= nick.contains((String) w);
			for (JSONObject o : users.values()) refused |= o != u && nick.equals(o.getString("nickname"));
			if (refused) status = 7;
			else u.put("nickname", nick);
		}
		for (String k : new String[] { "openid", "gender", "userface" }) if (str(p, k) != null) u.put(k, str(p, k));
		return new JSONObject().fluentPut("status", status).fluentPut("uid", u.get("uid"));
	}

	private Map<String, Integer> fav(long uid) {
		return favs.computeIfAbsent(uid, k -> new LinkedHashMap<>());
	}

	/**
	 * reqid 1 full sync (adds fav, drops cancel, answers the kept favourites that the request's fav
	 * list lacks: what the phone does not hold), 2 add, 3 cancel; reqid echoed.
	 */
	private JSONObject userfav(JSONObject p, long uid) {
		int reqid = (int) num(p, "reqid");
		Map<String, Integer> f = fav(uid);
		Set<String> sent = new HashSet<>();
		for (String k : new String[] { "fav", "cancel" }) {
			JSONArray a = p.getJSONArray(k);
			for (int i = 0; a != null && i < a.size(); i++) {
				String key = a.getJSONObject(i).getIntValue("tagid") + ":" + a.getJSONObject(i).getLongValue("id");
				if (reqid == 3 || k.equals("cancel")) f.remove(key);
				else {
					sent.add(key);
					f.putIfAbsent(key, today());
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> e : f.entrySet()) {
			String[] k = e.getKey().split(":");
			JSONObject c = reqid == 1 && !sent.contains(e.getKey()) ? content(Integer.parseInt(k[0]), Long.parseLong(k[1]), uid) : null;
			if (c != null) list.add(0, c.fluentPut("isFav", 1).fluentPut("datetime", e.getValue()));
		}
		return ok().fluentPut("reqid", reqid).fluentPut("ln", list.size()).fluentPut("list", list);
	}

	private JSONObject qq(String openid) {
		// Any openid gets ret 0 with no access token checked, and one picture URL fills all three
		// sizes; the QQ Graph API rejects a missing or invalid token and gives 30, 50 and 100
		// pixel pictures.
		JSONObject q = misc.getJSONObject("qq");
		String tail = openid == null ? "" : openid.substring(Math.max(0, openid.length() - 4));
		return new JSONObject().fluentPut("ret", 0).fluentPut("msg", "").fluentPut("nickname", q.getString("nickname") + tail).fluentPut("gender", q.get("gender"))
				.fluentPut("figureurl", q.get("figureurl")).fluentPut("figureurl_1", q.get("figureurl")).fluentPut("figureurl_2", q.get("figureurl"));
	}

	// ---- comments

	private List<JSONObject> commentsOf(int tag, long id) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : comments.values()) if (c.getIntValue("tagid") == tag && c.getLongValue("contentid") == id) l.add(0, c);
		return l;
	}

	private JSONObject addComment(int tag, long id, long uid, String text) {
		long cid = nextId++;
		JSONObject c = new JSONObject().fluentPut("commentid", cid).fluentPut("nickName", nick(uid)).fluentPut("text", text).fluentPut("top", 0).fluentPut("buttom", 0)
				.fluentPut("floor", commentsOf(tag, id).size() + 1).fluentPut("isdel", 0).fluentPut("uid", uid).fluentPut("aln", 0).fluentPut("alist", new JSONArray())
				.fluentPut("tagid", tag).fluentPut("contentid", id);
		comments.put(cid, c);
		return c;
	}

	private long addReply(JSONObject c, long uid, long to, String text) {
		long sid = nextId++;
		c.getJSONArray("alist").add(new JSONObject().fluentPut("subcommentid", sid).fluentPut("anickName", nick(uid)).fluentPut("bnickName", nick(to))
				.fluentPut("atext", text).fluentPut("auid", uid).fluentPut("buid", to).fluentPut("isdel", 0));
		c.put("aln", c.getJSONArray("alist").size());
		return sid;
	}

	/** reqid 0 a new floor, 1 a reply under floor `subcommentid` to user `backuid`. */
	private JSONObject commentAdd(int tag, long id, long uid, int reqid, String text, JSONObject p) {
		JSONObject r = new JSONObject().fluentPut("reqid", reqid).fluentPut("status", 1);
		if (text == null || text.trim().isEmpty()) return r.fluentPut("msg", "评论内容不能为空");
		for (Object w : misc.getJSONArray("sensitive")) if (text.contains((String) w)) return r.fluentPut("status", 2).fluentPut("msg", "评论含有敏感词，请修改后再发");
		if (reqid == 0) return r.fluentPut("status", 0).fluentPut("msg", "评论成功").fluentPut("commentid", addComment(tag, id, uid, text).get("commentid"));
		JSONObject c = comments.get(num(p, "subcommentid"));
		if (c == null) return r.fluentPut("msg", "该评论不存在");
		return r.fluentPut("status", 0).fluentPut("msg", "回复成功").fluentPut("commentid", addReply(c, uid, num(p, "backuid"), text));
	}

	private static boolean involves(JSONObject c, long uid) {
		boolean in = c.getLongValue("uid") == uid;
		for (Object a : c.getJSONArray("alist")) in |= ((JSONObject) a).getLongValue("auid") == uid;
		return in;
	}

	private static JSONArray hottest(List<JSONObject> all) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : all) if (c.getIntValue("top") >= 3 && c.getIntValue("isdel") != 1) l.add(c);
		l.sort(Comparator.comparingInt((JSONObject c) -> -c.getIntValue("top")));
		return new JSONArray(new ArrayList<Object>(l.subList(0, Math.min(3, l.size()))));
	}

	/** Ten floors a page, newest first; on page 1 also the hot floors and the user's own. */
	private JSONObject commentList(int tag, long id, long page, long uid) {
		page = Math.max(1, page);
		List<JSONObject> all = commentsOf(tag, id);
		JSONArray list = new JSONArray(), mine = new JSONArray();
		for (int i = (int) (page - 1) * 10; i < Math.min(page * 10, all.size()); i++) list.add(all.get(i));
		for (JSONObject c : all) if (page == 1 && uid > 0 && involves(c, uid) && mine.size() < 5) mine.add(c);
		return ok().fluentPut("page", page).fluentPut("typeid", tag).fluentPut("totalfloor", all.size()).fluentPut("tn", all.size()).fluentPut("ln", list.size())
				.fluentPut("list", list).fluentPut("hotlist", page == 1 ? hottest(all) : new JSONArray()).fluentPut("mylist", mine);
	}

	/** The older version's list: floors before cid (0 = the newest), ten at a time. */
	private JSONObject oldList(int tag, long id, long cid) {
		List<JSONObject> all = commentsOf(tag, id);
		JSONArray top = new JSONArray(), list = new JSONArray();
		for (JSONObject c : all) if ((cid == 0 || c.getLongValue("commentid") < cid) && list.size() < 10) list.add(oldFormat(c));
		for (Object c : cid == 0 ? hottest(all) : new JSONArray()) top.add(oldFormat((JSONObject) c));
		return new JSONObject().fluentPut("status", "0").fluentPut("toplist", top).fluentPut("newlist", list)
				.fluentPut("utime", System.currentTimeMillis() / 1000).fluentPut("totalfloor", all.size());
	}

	private static JSONObject oldFormat(JSONObject c) {
		return new JSONObject().fluentPut("cid", "" + c.get("commentid")).fluentPut("nickname", c.get("nickName")).fluentPut("text", c.get("text"))
				.fluentPut("top", "" + c.get("top")).fluentPut("floor", "" + c.get("floor"));
	}

	/** 顶 (score 1) or 踩/report (else), once per user and comment; three reports hide a floor. */
	private int vote(long cid, long uid, long score) {
		JSONObject c = comments.get(cid);
		if (c == null || !votes.add(cid + ":" + uid + ":" + (score == 1))) return 1;
		String k = score == 1 ? "top" : "buttom";
		c.put(k, c.getIntValue(k) + 1);
		if (c.getIntValue("buttom") >= 3 && c.getIntValue("isdel") == 0) c.put("isdel", 1);
		return 0;
	}

	/** The items a user commented on or replied in (newest first, ten a page from position lbt), bn = replies to the user; lbt -1 only counts. */
	private JSONObject mine(long uid, int lbt) {
		Map<String, Integer> bn = new LinkedHashMap<>();
		int num = 0;
		List<JSONObject> all = new ArrayList<>(comments.values());
		Collections.reverse(all);
		for (JSONObject c : all) {
			String key = c.get("tagid") + ":" + c.get("contentid");
			if (uid > 0 && involves(c, uid)) bn.putIfAbsent(key, 0);
			for (Object o : c.getJSONArray("alist")) {
				JSONObject a = (JSONObject) o;
				if (a.getLongValue("buid") == uid && a.getLongValue("auid") != uid && bn.containsKey(key)) {
					bn.put(key, bn.get(key) + 1);
					num++;
				}
			}
		}
		List<String> keys = new ArrayList<>(bn.keySet());
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, lbt); lbt >= 0 && i < Math.min(lbt + 10, keys.size()); i++) {
			String[] k = keys.get(i).split(":");
			JSONObject c = content(Integer.parseInt(k[0]), Long.parseLong(k[1]), uid);
			if (c != null) list.add(c.fluentPut("bn", bn.get(keys.get(i))).fluentPut("lbt", i + 1).fluentPut("has", i + 1 < keys.size() ? 1 : 0));
		}
		return ok().fluentPut("num", num).fluentPut("ln", list.size()).fluentPut("list", list);
	}

	// ---- pages

	private String xbPage(long xid) {
		JSONObject e = find(editor, "xid", xid);
		if (e == null) return null;
		StringBuilder b = new StringBuilder("<p>" + esc(e.getString("author")) + "</p><img src=\"" + e.get("pic") + "\">");
		for (Object s : e.getJSONArray("text")) b.append("<p>").append(esc((String) s)).append("</p>");
		return page(e.getString("title"), b.toString());
	}

	private String hotPage(long wid) {
		JSONObject h = find(hot, "wid", wid);
		return h == null ? null : page(h.getString("title"), "<img src=\"" + h.get("imgurl") + "\"><p>" + esc(h.getString("notice")) + "</p>");
	}

	private String shareAll(int tag, long id) {
		StringBuilder b = new StringBuilder("<ol>");
		for (Object o : items) {
			JSONObject it = (JSONObject) o;
			if (it.getIntValue("typeID") == tag && (id == 0 || it.getLongValue("id") == id)) b.append(li(it.getString("text"), it.getString("thumbimg")));
		}
		return page(tag == 1 ? "十句话" : tag == 2 ? "十幅图" : "十糗事", b + "</ol>");
	}

	private String shareFav(long uid) {
		StringBuilder b = new StringBuilder("<ol>");
		for (String k : fav(uid).keySet()) {
			JSONObject c = content(Integer.parseInt(k.split(":")[0]), Long.parseLong(k.split(":")[1]), uid);
			if (c != null) b.append(li(c.getString("text"), c.getString("thumbimg")));
		}
		return page("我的收藏", b + "</ol>");
	}

	private static String li(String text, String img) {
		String i = img == null || img.isEmpty() ? "" : "<br><img src=\"" + img.split(",")[0] + "\">";
		return "<li>" + esc(text) + i + "</li>";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- helpers

	private static JSONObject ok() {
		return new JSONObject().fluentPut("status", 0);
	}

	private static JSONObject orFailure(JSONObject o) {
		return o == null ? new JSONObject().fluentPut("status", 1) : o;
	}

	private static JSONObject slot(JSONObject slots, String key) {
		JSONObject s = slots.getJSONObject(key);
		return s == null ? new JSONObject().fluentPut("status", 1) : ok().fluentPutAll(s);
	}

	private static JSONObject find(JSONArray a, String key, long v) {
		for (Object o : a) if (((JSONObject) o).getLongValue(key) == v) return (JSONObject) o;
		return null;
	}

	private int count(String key, int add) {
		return counts.merge(key, add, Integer::sum);
	}

	private static long day() {
		return LocalDate.now().toEpochDay();
	}

	/** Contents carry their day as yyyyMMdd: a favourite is filed under it. */
	private static int today() {
		return Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	private static String str(JSONObject p, String k) {
		String v = p.getString(k);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	private static long num(JSONObject p, String k) {
		try {
			return Long.parseLong(p.getString(k).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Query strings and bodies: form fields, a raw JSON object, or a field (e.g. `data`) holding one. */
	static void parse(String s, JSONObject p) {
		if (s == null || (s = s.trim()).isEmpty()) return;
		if (!s.startsWith("{") && dec(s).startsWith("{")) s = dec(s);
		JSONObject j = s.startsWith("{") ? obj(s) : null;
		if (j != null) {
			p.putAll(j);
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
			j = v.startsWith("{") ? obj(v) : null;
			if (j != null) p.putAll(j);
			else p.put(k, v);
		}
	}

	private static JSONObject obj(String s) {
		try {
			return JSON.parseObject(s);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static InputStream res(String name) {
		return ContentServer.class.getResourceAsStream("/server/" + name);
	}

	private static byte[] bytes(String name) {
		try (InputStream in = res(name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	private static String text(String name) {
		return new String(bytes(name), StandardCharsets.UTF_8);
	}
}
