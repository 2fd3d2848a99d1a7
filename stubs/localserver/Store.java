// Local stand-in for the app's server: accounts, cars, album, messages, coupons, votes, events and
// the legacy self-diagnosis data, held in memory and seeded from seed.json.
package localserver;

import static localserver.LocalServer.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Local stand-in for the app's server: the user-side state and its endpoints. */
class Store {
	final String root;
	final Map<String, Object> seed;
	final Shops shops;
	private final Random random = new SecureRandom();
	private long nextId = 1000;
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<Long, Map<String, Object>> users = new LinkedHashMap<Long, Map<String, Object>>();
	private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> signups = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> locations = new ArrayList<Map<String, Object>>();
	private final Map<Long, byte[]> pictures = new HashMap<Long, byte[]>();
	private final Set<String> usedCodes = new HashSet<String>();
	private final Set<String> voted = new HashSet<String>();

	@SuppressWarnings("unchecked")
	Store(String root) throws IOException {
		this.root = root;
		InputStream in = Store.class.getResourceAsStream("/localserver/seed.json");
		if (in == null) {
			throw new IOException("seed /localserver/seed.json not on the classpath");
		}
		String text = new String(readAll(in), StandardCharsets.UTF_8).replace("@/", root + "/");
		seed = (Map<String, Object>) GSON.fromJson(text, MAP);
		shops = new Shops(this);
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) seed.get(key);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	long id() {
		return ++nextId;
	}

	Map<String, Object> user(Req r) {
		return users.get(r.l("UID", -1));
	}

	Map<String, Object> userByTel(String tel) {
		return find(new ArrayList<Map<String, Object>>(users.values()), "TEL", tel);
	}

	// ---- account ----

	String lastCode(String tel) {
		return smsCodes.get(tel);
	}

	/** Sends a new 4 to 6 digit code to the phone; the reply carries only its MD5. */
	private Reply sendCode(String tel) {
		StringBuilder code = new StringBuilder();
		for (int n = 4 + random.nextInt(3); n > 0; n--) {
			code.append(random.nextInt(10));
		}
		smsCodes.put(tel, code.toString());
		return ok(row("tempcode", md5(code.toString())));
	}

	Reply verifyPhone(Req r) {
		String tel = r.s("TEL").trim();
		if (tel.isEmpty()) {
			return fail(1, "手机号码不能为空");
		}
		return userByTel(tel) != null ? fail(101, "用户已存在") : sendCode(tel);
	}

	Reply verificationCode(Req r) {
		String tel = r.s("TEL").trim();
		return userByTel(tel) == null ? fail(102, "该手机号尚未注册") : sendCode(tel);
	}

	Reply register(Req r) {
		String tel = r.s("TEL").trim();
		if (tel.isEmpty() || r.s("PWD").isEmpty()) {
			return fail(1, "手机号和密码不能为空");
		}
		if (userByTel(tel) != null) {
			return fail(101, "用户已存在");
		}
		long uid = id();
		Map<String, Object> u = row("UID", uid, "TEL", tel, "PWD", r.s("PWD"),
				"UNAME", "车主" + tel.substring(Math.max(0, tel.length() - 4)), "HEAD", "", "ROLE", 0,
				"LICENCE", "", "ENGINENO", "", "CARBRAND", "", "CARBRANDCODE", "", "CARMODEL", "",
				"CARMODELCODE", "", "USET", 0, "SEX", "", "TOKEN", UUID.randomUUID().toString(),
				"carlist", new ArrayList<Object>());
		users.put(uid, u);
		for (Map<String, Object> w : list("welcome")) {
			messages.add(row("MSID", id(), "UID", uid, "TITLE", w.get("TITLE"), "CONTENT", w.get("CONTENT"),
					"CTIME", now(), "IREAD", 1));
		}
		String ccode = r.s("CCODE").trim();
		int flag = 0;
		String msg = "";
		if (!ccode.isEmpty()) {
			Map<String, Object> ticket = find(list("activation"), "CCODE", ccode);
			if (ticket != null && !usedCodes.contains(ccode)) {
				usedCodes.add(ccode);
				addCoupon(uid, ticket);
				flag = 1;
				msg = "获得" + ticket.get("TNAME");
			} else if (userByTel(ccode) != null && !ccode.equals(tel)) {
				flag = 1;
				msg = "推荐人" + ccode + "已记录";
			} else {
				flag = 2;
				msg = "推荐码无效";
			}
		}
		Map<String, Object> out = userReply(u);
		out.put("CCODEFLAG", flag);
		out.put("CCODEMSG", msg);
		return ok(row("user", out));
	}

	private Map<String, Object> userReply(Map<String, Object> u) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(u);
		out.remove("PWD");
		return out;
	}

	Reply login(Req r) {
		Map<String, Object> u = userByTel(r.s("TEL").trim());
		if (u == null) {
			return fail(102, "该手机号尚未注册");
		}
		if (!u.get("PWD").equals(r.s("PWD"))) {
			return fail(103, "密码错误");
		}
		u.put("TOKEN", UUID.randomUUID().toString());
		return ok(row("user", userReply(u)));
	}

	Reply findPassword(Req r) {
		Map<String, Object> u = userByTel(r.s("TEL").trim());
		if (u == null) {
			return fail(102, "该手机号尚未注册");
		}
		u.put("PWD", r.s("newpwd"));
		return ok(null);
	}

	Reply changePassword(Req r) {
		Map<String, Object> u = userByTel(r.s("TEL").trim());
		if (u == null) {
			return fail(102, "该手机号尚未注册");
		}
		if (!u.get("PWD").equals(r.s("oldpwd"))) {
			return fail(103, "原密码错误");
		}
		u.put("PWD", r.s("newpwd"));
		u.put("TOKEN", UUID.randomUUID().toString());
		return ok(row("TOKEN", u.get("TOKEN")));
	}

	Reply uploadSelfInfo(Req r) {
		Map<String, Object> u = userByTel(r.s("TEL").trim());
		if (u == null) {
			return fail(102, "该手机号尚未注册");
		}
		u.put("SEX", r.s("SEX"));
		u.put("UNAME", r.s("UNAME"));
		return ok(null);
	}

	Reply getUset(Req r) {
		return ok(row("USET", user(r).get("USET")));
	}

	/** Text certification; the caller sends the UID in TEL. */
	Reply certifyText(Req r) {
		Map<String, Object> u = users.get(r.l("TEL", -1));
		if (u == null) {
			u = userByTel(r.s("TEL"));
		}
		if (u == null) {
			return fail(100, "请先登录");
		}
		if (r.s("LICENCE").trim().isEmpty() || r.s("ENGINENO").trim().isEmpty()) {
			return fail(1, "车牌号和发动机号不能为空");
		}
		u.put("LICENCE", r.s("LICENCE").trim());
		u.put("ENGINENO", r.s("ENGINENO").trim());
		u.put("USET", 1);
		return ok(row("USET", 1));
	}

	Reply certifyPic(Req r) {
		Map<String, Object> u = user(r);
		Long id = keepPicture(r.s("PIC"));
		if (id == null) {
			return fail(1, "图片格式错误");
		}
		u.put("AUTHPIC", id);
		u.put("USET", 1);
		return ok(row("USET", 1));
	}

	/** Keeps a Base64 picture under a new id; null when it is not Base64 or empty. */
	private Long keepPicture(String base64) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(base64);
			if (b.length == 0) {
				return null;
			}
			long id = id();
			pictures.put(id, b);
			return id;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	Reply activate(Req r) {
		Map<String, Object> u = user(r);
		String code = r.s("CCODE").trim();
		Map<String, Object> ticket = find(list("activation"), "CCODE", code);
		if (ticket == null) {
			return fail(1, "激活码无效");
		}
		if (usedCodes.contains(code)) {
			return fail(2, "激活码已被使用");
		}
		usedCodes.add(code);
		addCoupon((Long) u.get("UID"), ticket);
		return new Reply(0, "激活成功", null);
	}

	private void addCoupon(long uid, Map<String, Object> ticket) {
		coupons.add(row("TICUSEID", id(), "UID", uid, "TICID", ticket.get("TICID"), "TCASH", ticket.get("TCASH"),
				"TNAME", ticket.get("TNAME"), "TTYPE", ticket.get("TTYPE"), "TTYPENAME", ticket.get("TTYPENAME"),
				"CDATE", today(), "EDATE", day((int) num(ticket.get("DAYS"))), "UTIME", ""));
	}

	/** 1 usable, 2 used, 3 expired. */
	private static int couponState(Map<String, Object> c) {
		if (!text(c.get("UTIME")).isEmpty()) {
			return 2;
		}
		return text(c.get("EDATE")).compareTo(today()) < 0 ? 3 : 1;
	}

	Reply couponList(Req r) {
		int type = r.i("TYPE", 0);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : newestFirst(coupons)) {
			int state = couponState(c);
			if (r.l("UID", -1) == num(c.get("UID")) && (type < 1 || type > 3 || type == state)) {
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				for (String k : new String[] {"TICUSEID", "TICID", "TIS", "TCASH", "TNAME", "TTYPE", "TTYPENAME",
						"CDATE", "EDATE", "UTIME"}) {
					out.put(k, k.equals("TIS") ? new String[] {"", "未使用", "已使用", "已过期"}[state] : text(c.get(k)));
				}
				rows.add(out);
			}
		}
		rows = page(rows, r, 5);
		return rows.isEmpty() ? fail(126, "没有更多优惠券") : ok(rows);
	}

	/** The first usable coupon of the user, or -1. */
	long usableCoupon(long uid) {
		for (Map<String, Object> c : coupons) {
			if (num(c.get("UID")) == uid && couponState(c) == 1) {
				return (Long) c.get("TICUSEID");
			}
		}
		return -1;
	}

	/** Marks the user's coupon used; false when it is not the user's or not usable. */
	boolean useCoupon(long uid, long ticuseid) {
		Map<String, Object> c = find(coupons, "TICUSEID", ticuseid);
		if (c == null || num(c.get("UID")) != uid || couponState(c) != 1) {
			return false;
		}
		c.put("UTIME", now());
		return true;
	}

	Reply feedback(Req r) {
		feedback.add(row("UID", r.l("UID", -1), "TEL", r.s("TEL"), "SUGGESTION", r.s("SUGGESTION"), "CTIME", now()));
		return new Reply(0, "感谢您的反馈", null);
	}

	Reply renewal(Req r) {
		Map<String, Object> latest = map(seed.get("latest"));
		if (r.i("versionCode", 0) >= num(latest.get("versionCode"))) {
			return fail(301, "已是最新版本");
		}
		return ok(pick(latest, "versionCode", "versionName", "content", "forcedUpdate", "url"));
	}

	Reply firstPage(Req r) {
		Map<String, Object> weather = new LinkedHashMap<String, Object>(map(seed.get("weather")));
		List<?> limits = (List<?>) seed.get("limits");
		weather.put("LIMITCAR", limits.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
		int unread = where(messages, m -> num(m.get("UID")) == r.l("UID", -1) && num(m.get("IREAD")) == 1).size();
		return ok(row("weather", weather, "topurllist", list("banners"), "msgcount", unread));
	}

	Reply userAddress(Req r) {
		locations.add(row("UID", r.l("UID", -1), "TEL", r.s("TEL"), "longitudex", r.d("longitudex", -1),
				"latitudey", r.d("latitudey", -1), "address", r.s("address"), "CTIME", now()));
		return ok(null);
	}

	Reply userWrite(Req r) {
		Map<String, Object> u = user(r);
		return ok(row("UNAME", u.get("UNAME"), "TEL", u.get("TEL"), "TICUSEID", usableCoupon((Long) u.get("UID"))));
	}

	Reply userCarInfo(Req r) {
		return ok(row("TICUSEID", usableCoupon((Long) user(r).get("UID"))));
	}

	// ---- cars, insurers, album ----

	Reply brandList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : list("brands")) {
			Map<String, Object> out = pick(b, "BRAND", "BRANDCODE", "BRANDLOGOURL", "BRANDTITLE", "UTIME_T");
			out.put("Status", b.get("BRANDSTATUS"));
			rows.add(out);
		}
		return ok(rows);
	}

	Reply brandInfo(Req r) {
		Map<String, Object> b = find(list("brands"), "BRANDCODE", r.l("BRANDCODE", -1));
		return b == null ? fail(1, "没有该品牌") : ok(b.get("models"));
	}

	Reply brandNew(Req r) {
		return ok(pickAll(where(list("brands"), b -> num(b.get("UTIME_T")) > r.d("UTIMET", 0)),
				"UTIME_T", "BRANDSTATUS", "BRANDCODE", "BRANDTITLE", "BRAND", "BRANDLOGOURL"));
	}

	Reply insurerNew(Req r) {
		return ok(where(list("insurers"), i -> num(i.get("UTIME_T")) > r.d("UTIMET", 0)));
	}

	Reply insuranceCompanyList(Req r) {
		return ok(pickAll(list("insurers"), "INSURERCODE", "INSURRERNAME", "URL", "TELNO"));
	}

	Reply carInfo(Req r) {
		Map<String, Object> u = user(r);
		List<Object> urls = new ArrayList<Object>();
		for (Map<String, Object> p : where(newestFirst(photos), p -> p.get("UID").equals(u.get("UID")))) {
			urls.add(p.get("URL"));
		}
		return ok(row("CARBRAND", u.get("CARBRAND"), "CARBRANDCODE", (long) num(u.get("CARBRANDCODE")),
				"CARMODEL", u.get("CARMODEL"), "CARMODELCODE", (long) num(u.get("CARMODELCODE")),
				"TOPURL", urls, "NARROWURL", urls));
	}

	Reply uploadCarInfo(Req r) {
		Map<String, Object> u = user(r);
		u.put("CARBRAND", r.s("CARBRAND"));
		u.put("CARBRANDCODE", r.l("CARBRANDCODE", 0));
		u.put("CARMODEL", r.s("CARMODEL"));
		u.put("CARMODELCODE", r.l("CARMODELCODE", 0));
		return ok(null);
	}

	/** Adds (or replaces, by plate) a car in the user's car list and returns the whole list. */
	@SuppressWarnings("unchecked")
	Reply addCar(Req r) {
		Map<String, Object> u = user(r);
		String licence = r.s("LICENCE").trim();
		if (licence.isEmpty()) {
			return fail(1, "车牌号不能为空");
		}
		Map<String, Object> car = row("LICENCE", licence, "CARBRAND", r.s("CARBRAND"),
				"CARMODEL", r.s("CARMODEL"), "CARBRANDCODE", r.l("CARBRANDCODE", 0),
				"CARMODELCODE", r.l("CARMODELCODE", 0), "ENGINENO", r.s("ENGINENO"), "CLASSNO", r.s("CLASSNO"),
				"PROTIME", r.s("PROTIME"), "CARMILES", r.l("CARMILES", -1));
		List<Map<String, Object>> cars = (List<Map<String, Object>>) u.get("carlist");
		Map<String, Object> old = find(cars, "LICENCE", licence);
		if (old != null) {
			cars.set(cars.indexOf(old), car);
		} else {
			cars.add(car);
		}
		if (text(u.get("CARBRAND")).isEmpty()) {
			for (String k : new String[] {"CARBRAND", "CARBRANDCODE", "CARMODEL", "CARMODELCODE"}) {
				u.put(k, car.get(k));
			}
		}
		if (text(u.get("LICENCE")).isEmpty()) {
			u.put("LICENCE", licence);
			u.put("ENGINENO", car.get("ENGINENO"));
		}
		return ok(cars);
	}

	Reply albumList(Req r) {
		Map<String, List<Object>> byDate = new LinkedHashMap<String, List<Object>>();
		for (Map<String, Object> p : where(newestFirst(photos), p -> num(p.get("UID")) == r.l("UID", -1))) {
			String date = text(p.get("DATE"));
			if (!byDate.containsKey(date)) {
				byDate.put(date, new ArrayList<Object>());
			}
			byDate.get(date).add(pick(p, "URL", "PHOTONAME", "ID"));
		}
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<String, List<Object>> e : byDate.entrySet()) {
			rows.add(row("DATE", e.getKey(), "NARROPHOTOURL", e.getValue()));
		}
		return ok(row("DATALIST", rows));
	}

	Reply upPicture(Req r) {
		Map<String, Object> u = user(r);
		Long id = keepPicture(r.s("PIC"));
		if (id == null) {
			return fail(1, "图片格式错误");
		}
		Map<String, Object> p = row("ID", id, "UID", u.get("UID"), "DATE", today(), "PHOTONAME", "IMG_" + id + ".jpg",
				"URL", root + "/photo/" + id + ".jpg");
		photos.add(p);
		return ok(pick(p, "ID", "URL"));
	}

	Reply deletePicture(Req r) {
		int removed = 0;
		for (Object o : r.list("AID")) {
			Map<String, Object> p = o instanceof Map ? find(photos, "ID", map(o).get("ID")) : null;
			if (p != null) {
				photos.remove(p);
				pictures.remove(p.get("ID"));
				removed++;
			}
		}
		return removed == 0 ? fail(1, "图片不存在") : ok(row("COUNT", removed));
	}

	Reply initialPicture(Req r) {
		Map<String, Object> p = find(photos, "ID", r.l("ID", -1));
		return p == null ? fail(1, "图片不存在") : ok(row("URL", p.get("URL")));
	}

	byte[] picture(String id) {
		try {
			return pictures.get(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A small PNG for any image path, its colour taken from the name. */
	byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- messages ----

	/** IREAD 1 unread, 2 read; a request IREAD other than 1 or 2 lists all. */
	Reply messageList(Req r) {
		final int iread = r.i("IREAD", 0);
		List<Map<String, Object>> rows = page(pickAll(where(newestFirst(messages), m -> num(m.get("UID")) == r.l("UID", -1)
				&& (iread != 1 && iread != 2 || num(m.get("IREAD")) == iread)), "MSID", "TITLE", "CONTENT", "CTIME", "IREAD"), r, 10);
		return rows.isEmpty() ? fail(110, "您没有消息") : ok(rows);
	}

	/** Returns the message and marks it read. */
	Reply messageInfo(Req r) {
		Map<String, Object> m = find(messages, "MSID", r.l("MSID", -1));
		if (m == null) {
			return fail(110, "您没有消息");
		}
		m.put("IREAD", 2);
		return ok(pick(m, "MSID", "TITLE", "CONTENT", "CTIME", "IREAD"));
	}

	// ---- votes ----

	private Map<String, Object> vote(long voteId) {
		if (voteId != -1) {
			return find(list("votes"), "VOTEID", voteId);
		}
		for (Map<String, Object> v : newestFirst(list("votes"))) {
			if (open(v)) {
				return v;
			}
		}
		return null;
	}

	private static boolean open(Map<String, Object> v) {
		return text(v.get("STIME")).compareTo(today()) <= 0 && text(v.get("ETIME")).compareTo(today()) >= 0;
	}

	Reply getVote(Req r) {
		Map<String, Object> v = vote(r.l("VOTEID", -1));
		if (v == null) {
			return fail(401, "暂无投票");
		}
		if (((List<?>) v.get("SELECTLIST")).isEmpty()) {
			return fail(402, "投票没有选项");
		}
		Map<String, Object> out = pick(v, "VOTEID", "TITLE", "CONTENT", "SELECTLIST");
		out.put("ISVOTED", voted.contains(v.get("VOTEID") + ":" + r.l("UID", -1)) ? 1 : 0);
		return ok(out);
	}

	Reply putVote(Req r) {
		Map<String, Object> v = vote(r.l("VOTEID", -1));
		if (v == null) {
			return fail(401, "暂无投票");
		}
		if (!open(v)) {
			return fail(404, "投票已结束");
		}
		List<Map<String, Object>> options = (List<Map<String, Object>>) v.get("SELECTLIST");
		if (options.isEmpty()) {
			return fail(402, "投票没有选项");
		}
		String key = v.get("VOTEID") + ":" + r.l("UID", -1);
		if (voted.contains(key)) {
			return fail(403, "您已投过票");
		}
		Map<String, Object> option = find(options, "SID", r.l("SID", -1));
		if (option == null) {
			return fail(405, "没有该选项");
		}
		option.put("COUNT", (long) num(option.get("COUNT")) + 1);
		voted.add(key);
		return ok(null);
	}

	Reply voteList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : newestFirst(list("votes"))) {
			Map<String, Object> out = pick(v, "VOTEID", "TITLE", "STIME", "ETIME", "CONTENT");
			out.put("STATUS", open(v) ? "进行中" : "已结束");
			rows.add(out);
		}
		return rows.isEmpty() ? fail(404, "暂无投票") : ok(rows);
	}

	// ---- events ----

	Reply eventTags(Req r) {
		return ok(list("tags"));
	}

	Reply eventsByTag(Req r) {
		long tag = r.l("TAGID", -1);
		if (tag != -1 && find(list("tags"), "TAGID", tag) == null) {
			return fail(808, "暂无数据");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : list("events")) {
			if (tag == -1 || num(e.get("TAGID")) == tag) {
				Map<String, Object> out = pick(e, "ACTTITLE", "SDATE", "EDATE", "ACTINFO", "ACTURL", "ACTTYPE", "W", "H");
				out.put("ACTID", text(e.get("ACTID")));
				rows.add(out);
			}
		}
		return rows.isEmpty() ? fail(801, "暂无活动") : ok(rows);
	}

	Reply eventInfo(Req r) {
		Map<String, Object> e = find(list("events"), "ACTID", r.l("ACTID", -1));
		if (e == null) {
			return fail(803, "活动不存在");
		}
		if (text(e.get("ACTCONTENT")).isEmpty()) {
			return fail(802, "暂无活动详情");
		}
		Map<String, Object> out = pick(e, "ACTID", "ACTTITLE", "TITLEURL", "ACTCONTENT", "ACTTEL", "URLLIST");
		out.put("commentcount", where(comments, c -> text(c.get("ACTID")).equals(text(e.get("ACTID")))).size());
		return ok(out);
	}

	/** The signup form's prefill, or 803 / 804 when the event is unknown or the user signed up already. */
	Reply eventPrefill(Req r) {
		Map<String, Object> u = user(r);
		Map<String, Object> e = find(list("events"), "ACTID", r.l("ACTID", -1));
		if (e == null) {
			return fail(803, "活动不存在");
		}
		if (!where(signups, s -> num(s.get("ACTID")) == r.l("ACTID", -1) && s.get("UID").equals(u.get("UID"))).isEmpty()) {
			return fail(804, "您已报名该活动");
		}
		return ok(pick(u, "UNAME", "TEL", "LICENCE"));
	}

	Reply eventOrder(Req r) {
		Reply check = eventPrefill(r);
		if (check.code != 0) {
			return check;
		}
		signups.add(row("ACTID", r.l("ACTID", -1), "UID", user(r).get("UID"), "UNAME", r.s("UNAME"), "TEL", r.s("TEL"),
				"LICENCE", r.s("LICENCE"), "CTIME", now()));
		return new Reply(0, "报名成功", null);
	}

	Reply commentList(Req r) {
		List<Map<String, Object>> rows = page(pickAll(where(newestFirst(comments), c -> num(c.get("ACTID")) == r.l("ACTID", -1)),
				"COMID", "UID", "UNAME", "CONTENT", "CTIME", "BUSSRET"), r, 10);
		return rows.isEmpty() ? fail(809, "暂无评论") : ok(rows);
	}

	Reply upComment(Req r) {
		Map<String, Object> u = user(r);
		Map<String, Object> e = find(list("events"), "ACTID", r.l("ACTID", -1));
		if (e == null) {
			return fail(803, "活动不存在");
		}
		if (r.s("CONTENT").trim().isEmpty()) {
			return fail(1, "评论内容不能为空");
		}
		comments.add(row("COMID", id(), "ACTID", e.get("ACTID"), "UID", u.get("UID"),
				"UNAME", r.s("UNAME").isEmpty() ? u.get("UNAME") : r.s("UNAME"), "CONTENT", r.s("CONTENT"),
				"CTIME", now(), "BUSSRET", ""));
		return ok(null);
	}

	// ---- legacy pages ----

	/**
	 * Self-diagnosis GETs: getbodylist (top parts, name in BWMC), getbodypart/{pid} (its symptoms,
	 * name in ZZMC) and getqanda/{pid}/{yon} (name in WTNR): with "y" the follow-up questions of pid,
	 * or pid itself when it has none; with "n" pid itself. Rows also carry ID, PID, YON ("0" = has
	 * follow-ups), JJJY (advice) and TJKSMC (the service to visit). Returns null for other paths.
	 */
	Object guide(String[] seg) {
		String pid;
		String nameKey;
		if (seg[0].equals("getbodylist")) {
			pid = "0";
			nameKey = "BWMC";
		} else if (seg[0].equals("getbodypart") && seg.length == 2) {
			pid = seg[1];
			nameKey = "ZZMC";
		} else if (seg[0].equals("getqanda") && seg.length == 3) {
			pid = seg[1];
			nameKey = "WTNR";
		} else {
			return null;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : where(list("guide"), g -> text(g.get("PID")).equals(pid))) {
			rows.add(guideRow(g, nameKey));
		}
		if (nameKey.equals("WTNR") && (rows.isEmpty() || !seg[2].equals("y"))) {
			rows.clear();
			Map<String, Object> self = find(list("guide"), "ID", pid);
			if (self != null) {
				rows.add(guideRow(self, nameKey));
			}
		}
		return row("list", rows);
	}

	private Map<String, Object> guideRow(Map<String, Object> g, String nameKey) {
		return row("ID", g.get("ID"), "PID", g.get("PID"), nameKey, g.get("NAME"),
				"YON", find(list("guide"), "PID", g.get("ID")) != null ? "0" : "1", "JJJY", g.get("JJJY"),
				"TJKSMC", g.get("TJKSMC"));
	}

	/** The maintainUrl introduction page, listing the shops that take maintenance orders. */
	String maintainPage() {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>代办保养</title>"
				+ "</head><body><h3>代办保养</h3><p>" + seed.get("maintainPage") + "</p><ul>");
		for (Map<String, Object> s : where(shops.shops, s -> num(s.get("BTYPE")) == 5)) {
			sb.append("<li>").append(s.get("BNAME")).append(" - ").append(s.get("ADDRESS")).append("</li>");
		}
		return sb.append("</ul></body></html>").toString();
	}
}
