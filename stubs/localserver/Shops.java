// Local stand-in for the app's server: shops, favourites, reviews, wash bookings, maintenance
// orders, gas stations and traffic violations, held in memory and seeded from seed.json.
package localserver;

import static localserver.LocalServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Local stand-in for the app's server: the shop-side state and its endpoints. */
class Shops {
	private final Store store;
	final List<Map<String, Object>> shops;
	private final List<Map<String, Object>> favourites = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> reviews = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> appointments = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> violations;

	Shops(Store store) {
		this.store = store;
		shops = store.list("shops");
		violations = store.list("violations");
		for (Map<String, Object> v : violations) {
			v.put("CHECKID", store.id());
		}
	}

	// ---- distance ----

	private static boolean located(double x, double y) {
		return x != -1 && y != -1 && !(x == 0 && y == 0);
	}

	/** Great-circle distance in km, rounded to 0.01; -1 when the position is unknown. */
	static double km(double x, double y, Map<String, Object> place) {
		if (!located(x, y)) {
			return -1;
		}
		double px = num(place.get("XPOSITION")), py = num(place.get("YPOSITION"));
		double dy = Math.toRadians(py - y), dx = Math.toRadians(px - x);
		double a = Math.pow(Math.sin(dy / 2), 2)
				+ Math.cos(Math.toRadians(y)) * Math.cos(Math.toRadians(py)) * Math.pow(Math.sin(dx / 2), 2);
		return Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
	}

	// ---- lists, filters, search ----

	private Map<String, Object> listRow(Map<String, Object> s, double km) {
		Map<String, Object> out = pick(s, "BID", "BTYPE", "BNAME", "WHOURDIS", "SCORE", "LOGOURL", "ADDRESS", "BLEVEL");
		out.put("DISTANCE", Math.max(0, km));
		out.put("ATTENTION", text(s.get("ATTENTION")));
		out.put("ORDER", text(s.get("ORDERS")));
		out.put("PRICE", text(s.get("PRICE")));
		out.put("ORPRICE", text(s.get("ORPRICE")));
		return out;
	}

	/** Shops of BTYPE filtered by DISCODE, KM and CATEGORYIDLIST, sorted by DESCCODE. */
	private List<Map<String, Object>> query(Req r) {
		final double x = r.d("XPOSITION", -1), y = r.d("YPOSITION", -1), radius = r.d("KM", 0);
		// the district lists reach the client as numbers, so a code may come back as "110101.0"
		String area = text(r.d("DISCODE", 0));
		Set<String> cats = new HashSet<String>();
		for (Object o : r.list("CATEGORYIDLIST")) {
			String id = o instanceof Map ? text(Store.map(o).get("CATEGORYID")) : text(o);
			if (id.equals("-1")) {
				cats.clear();
				break;
			}
			cats.add(id);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : shops) {
			double km = km(x, y, s);
			if (num(s.get("BTYPE")) != r.i("BTYPE", -1) || !area.isEmpty() && !area.equals("0")
					&& !area.equals(text(s.get("DISCODE"))) || radius > 0 && km > radius) {
				continue;
			}
			boolean match = cats.isEmpty();
			for (Object c : (List<?>) s.get("CATEGORYIDS")) {
				match |= cats.contains(text(c));
			}
			if (match) {
				rows.add(listRow(s, km));
			}
		}
		int sort = r.i("DESCCODE", 0);
		String key = sort == 1 ? "DISTANCE" : sort == 2 ? "PRICE" : "SCORE";
		Comparator<Map<String, Object>> order = Comparator.comparingDouble(m -> num(m.get(key)));
		rows.sort(sort == 1 || sort == 2 ? order : order.reversed());
		return rows;
	}

	Reply shopList(Req r) {
		List<Map<String, Object>> rows = page(query(r), r, 10);
		return rows.isEmpty() ? fail(132, "没有更多商户") : ok(rows);
	}

	Reply busList(Req r) {
		return ok(page(query(r), r, 10));
	}

	Reply navigationBar(Req r) {
		List<Map<String, Object>> cats = pickAll(where(store.list("categories"),
				c -> ((List<?>) c.get("BTYPES")).contains((long) r.i("BTYPE", -1))), "CATEGORY", "CATEGORYID");
		return ok(row("nearby", row("listname", "附近", "listinfo", store.seed.get("nearby")),
				"ctiy", row("listname", "全城", "listinfo", store.list("areas")), "CATEGORYLIST", cats));
	}

	private List<Map<String, Object>> search(Req r) {
		String name = r.s("BNAME").replace(" ", "").toLowerCase();
		return where(shops, s -> !name.isEmpty() && text(s.get("BNAME")).toLowerCase().contains(name)
				&& num(s.get("BTYPE")) == r.i("BTYPE", 5) && (r.s("BID").isEmpty() || r.s("BID").equals(text(s.get("BID")))));
	}

	Reply searchHint(Req r) {
		return ok(pickAll(search(r), "BID", "BNAME"));
	}

	Reply searchList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : search(r)) {
			rows.add(listRow(s, km(r.d("XPOSITION", -1), r.d("YPOSITION", -1), s)));
		}
		rows = page(rows, r, 10);
		return rows.isEmpty() ? fail(202, "没有找到相关商户") : ok(rows);
	}

	// ---- detail, favourites ----

	/** The shop of the request's BID. */
	Map<String, Object> shop(Req r) {
		return find(shops, "BID", r.s("BID"));
	}

	private Map<String, Object> favourite(long uid, Object bid) {
		List<Map<String, Object>> found = where(favourites, f -> num(f.get("UID")) == uid && text(f.get("BID")).equals(text(bid)));
		return found.isEmpty() ? null : found.get(0);
	}

	private static int count(List<Map<String, Object>> list, Object bid) {
		return where(list, m -> text(m.get("BID")).equals(text(bid))).size();
	}

	/** Shop detail; each view counts as attention. */
	Reply busInfo(Req r) {
		Map<String, Object> s = shop(r);
		s.put("ATTENTION", (long) num(s.get("ATTENTION")) + 1);
		Map<String, Object> out = pick(s, "BID", "BTYPE", "BNAME", "SHORTNAME", "WHOURDIS", "ODIS", "ADDRESS",
				"XPOSITION", "YPOSITION", "TEL1", "ATTENTION", "ORDERS", "SCORE", "BUSINFO", "PICURL", "LOGOURL", "BLEVEL");
		List<?> pics = (List<?>) s.get("PICURL");
		Map<String, Object> top = new LinkedHashMap<String, Object>();
		for (int i = 0; i < 3; i++) {
			top.put("TOPURL" + (i + 1), i < pics.size() ? text(Store.map(pics.get(i)).get("BUSURL")) : "");
		}
		Map<String, Object> fav = favourite(r.l("UID", -1), s.get("BID"));
		out.put("TOPURL", top);
		out.put("COLLET", count(favourites, s.get("BID")));
		out.put("SCORENUM", count(reviews, s.get("BID")));
		out.put("ISCOLLETBYUSER", fav != null);
		out.put("RECID", fav == null ? "" : fav.get("RECID"));
		out.put("PRICE", text(s.get("PRICE")));
		return ok(out);
	}

	Reply putCollect(Req r) {
		Map<String, Object> s = shop(r);
		Map<String, Object> f = favourite(r.l("UID", -1), s.get("BID"));
		if (f == null) {
			f = row("RECID", String.valueOf(store.id()), "UID", r.l("UID", -1), "BID", s.get("BID"), "CTIME", r.s("CTIME"));
			favourites.add(f);
		}
		return ok(row("RECID", f.get("RECID")));
	}

	/** Removes a favourite by RECID, or by UID and BID. */
	Reply cancelCollect(Req r) {
		Map<String, Object> f = r.s("RECID").isEmpty() ? favourite(r.l("UID", -1), r.s("BID"))
				: find(favourites, "RECID", r.s("RECID"));
		if (f == null) {
			return fail(1, "收藏不存在");
		}
		favourites.remove(f);
		return ok(null);
	}

	Reply collectList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : newestFirst(favourites)) {
			Map<String, Object> s = find(shops, "BID", f.get("BID"));
			if (num(f.get("UID")) == r.l("UID", -1) && s != null) {
				Map<String, Object> out = pick(s, "BLEVEL", "BID", "BNAME", "BTYPE", "ATTENTION", "SCORE", "LOGOURL");
				out.put("ORDER", s.get("ORDERS"));
				out.put("RECID", f.get("RECID"));
				rows.add(out);
			}
		}
		return rows.isEmpty() ? fail(113, "您还没有收藏") : ok(rows);
	}

	// ---- reviews ----

	Reply evaluationList(Req r) {
		return ok(page(pickAll(where(newestFirst(reviews), e -> num(e.get("BID")) == r.l("BID", -1)),
				"SCID", "UID", "UNAME", "SCORE", "BNAME", "EVALUATION", "CTIME", "BUSSRET"), r, 5));
	}

	Reply evaluationSummary(Req r) {
		Map<String, Object> s = shop(r);
		int[] stars = new int[6];
		for (Map<String, Object> e : reviews) {
			if (text(e.get("BID")).equals(text(s.get("BID")))) {
				stars[Math.max(1, Math.min(5, (int) Math.ceil(num(e.get("SCORE")) / 2)))]++;
			}
		}
		return ok(row("totalscore", s.get("SCORE"), "totaluser", count(reviews, s.get("BID")), "total5", stars[5],
				"total4", stars[4], "total3", stars[3], "total2", stars[2], "total1", stars[1]));
	}

	/** Adds a review (SCORE 0 to 10) and sets the shop score to the average of its reviews. */
	Reply evaluate(Req r) {
		Map<String, Object> u = store.user(r);
		Map<String, Object> s = shop(r);
		reviews.add(row("SCID", store.id(), "UID", u.get("UID"), "UNAME", r.s("UNAME").isEmpty() ? u.get("UNAME") : r.s("UNAME"),
				"BID", s.get("BID"), "BNAME", s.get("BNAME"), "SCORE", Math.max(0, Math.min(10, r.i("SCORE", 0))),
				"EVALUATION", r.s("EVALUATION"), "CTIME", now(), "BUSSRET", ""));
		double sum = 0;
		for (Map<String, Object> e : reviews) {
			sum += text(e.get("BID")).equals(text(s.get("BID"))) ? num(e.get("SCORE")) : 0;
		}
		s.put("SCORE", Math.round(sum / count(reviews, s.get("BID")) * 10) / 10.0);
		return ok(null);
	}

	private void ordered(Map<String, Object> s) {
		s.put("ORDERS", (long) num(s.get("ORDERS")) + 1);
	}

	Reply confirmOrder(Req r) {
		Map<String, Object> s = shop(r);
		ordered(s);
		return new Reply(0, "感谢您的支持", null);
	}

	// ---- wash bookings ----

	/** The bookable days of a shop: each slot with its free places (a string, "0" when full or past). */
	private List<Map<String, Object>> slots(Object bid) {
		Map<String, Object> wash = Store.map(store.seed.get("wash"));
		List<?> times = (List<?>) wash.get("times");
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		for (int d = 0; d < num(wash.get("days")); d++) {
			String date = day(d);
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < times.size(); i++) {
				String time = text(times.get(i));
				long free = (long) num(wash.get("pool")) - where(appointments, a -> text(a.get("BID")).equals(text(bid))
						&& a.get("WDATE").equals(date) && a.get("WTIME").equals(time)).size();
				if ((date + " " + time).compareTo(now()) <= 0) {
					free = 0;
				}
				list.add(row("WTIME", time, "WSPOOL", String.valueOf(Math.max(0, free)), "WSID", d * 100 + i + 1));
			}
			days.add(row("WDATE", date, "WTIMELIST", list));
		}
		return days;
	}

	Reply washDates(Req r) {
		return ok(slots(shop(r).get("BID")));
	}

	Reply makeAppointment(Req r) {
		Map<String, Object> u = store.user(r);
		Map<String, Object> s = shop(r);
		boolean free = false;
		for (Map<String, Object> d : slots(s.get("BID"))) {
			for (Object o : (List<?>) d.get("WTIMELIST")) {
				Map<String, Object> slot = Store.map(o);
				free |= d.get("WDATE").equals(r.s("WDATE")) && slot.get("WTIME").equals(r.s("WTIME"))
						&& !slot.get("WSPOOL").equals("0");
			}
		}
		if (!free) {
			return fail(2, "该时段不可预约");
		}
		if (!where(appointments, a -> a.get("UID").equals(u.get("UID")) && text(a.get("BID")).equals(text(s.get("BID")))
				&& a.get("WDATE").equals(r.s("WDATE")) && a.get("WTIME").equals(r.s("WTIME"))).isEmpty()) {
			return fail(3, "您已预约该时段");
		}
		long apid = store.id();
		appointments.add(row("APID", apid, "UID", u.get("UID"), "BID", s.get("BID"), "WDATE", r.s("WDATE"),
				"WTIME", r.s("WTIME"), "WSID", r.s("WSID"), "CTIME", now()));
		ordered(s);
		return new Reply(0, "预约成功", row("APID", apid));
	}

	/** "1" once the booked time has passed, else "0". */
	private static String used(Map<String, Object> a) {
		return (a.get("WDATE") + " " + a.get("WTIME")).compareTo(now()) <= 0 ? "1" : "0";
	}

	Reply cancelAppointment(Req r) {
		Map<String, Object> a = find(appointments, "APID", r.l("APID", -1));
		if (a == null) {
			return fail(1, "预约不存在");
		}
		if (used(a).equals("1")) {
			return fail(2, "预约已过期，不能取消");
		}
		appointments.remove(a);
		return ok(null);
	}

	/** APSTAT -1 all, 0 not yet used, 1 used. */
	Reply myAppointments(Req r) {
		int stat = r.i("APSTAT", -1);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : newestFirst(appointments)) {
			Map<String, Object> s = find(shops, "BID", a.get("BID"));
			if (num(a.get("UID")) == r.l("UID", -1) && (stat != 0 && stat != 1 || used(a).equals(String.valueOf(stat)))) {
				Map<String, Object> out = pick(a, "APID", "WDATE", "WTIME", "BID");
				out.put("BNAME", s.get("BNAME"));
				out.put("URL", s.get("LOGOURL"));
				out.put("STATUS", used(a));
				rows.add(out);
			}
		}
		return ok(rows);
	}

	// ---- maintenance orders ----

	/** The recommended maintenance shop: the nearest, or the best rated without a position. */
	Reply selectShop(Req r) {
		double x = r.d("longitudex", -1), y = r.d("latitudey", -1);
		Map<String, Object> best = null;
		for (Map<String, Object> s : shops) {
			if (num(s.get("BTYPE")) == 5 && (best == null || (located(x, y) ? km(x, y, s) < km(x, y, best)
					: num(s.get("SCORE")) > num(best.get("SCORE"))))) {
				best = s;
			}
		}
		if (best == null) {
			return ok(row("BID", 0));
		}
		Map<String, Object> out = pick(best, "LOGOURL", "BLEVEL", "BID", "BNAME", "ADDRESS");
		out.put("DISTANCE", Math.max(0, km(x, y, best)));
		out.put("TOTALSCORE", best.get("SCORE"));
		return ok(out);
	}

	Reply upMaintain(Req r) {
		Map<String, Object> u = store.user(r);
		Map<String, Object> s = shop(r);
		long coupon = r.l("TICUSEID", -1);
		if (coupon > 0 && !store.useCoupon((Long) u.get("UID"), coupon)) {
			return fail(2, "优惠券不可用");
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>(r.m);
		long oid = store.id();
		o.put("OID", oid);
		o.put("UID", u.get("UID"));
		o.put("BID", s.get("BID"));
		o.put("MILES", r.d("MILES", 0));
		for (String k : new String[] {"UTEL", "UTRUENAME", "OADDRESS", "BADDRESS", "DDATE", "DTIME", "BDATE", "BTIME",
				"BRANDNAME", "MODELNAME", "LICENCE", "PROTIME"}) {
			o.put(k, r.s(k));
		}
		o.put("OTIME", now());
		o.put("OSTATUS", 0);
		orders.add(o);
		ordered(s);
		return new Reply(0, "下单成功", row("OID", oid));
	}

	private Map<String, Object> orderRow(Map<String, Object> o) {
		Map<String, Object> s = find(shops, "BID", o.get("BID"));
		int st = (int) num(o.get("OSTATUS"));
		Map<String, Object> out = pick(o, "OID", "BID", "DDATE", "DTIME", "OTIME", "OSTATUS");
		out.put("USTATUS", new String[] {"已预约", "已完成", "已取消"}[st]);
		out.put("BSTATUS", new String[] {"待接车", "已完成", "已取消"}[st]);
		out.put("BNAME", s.get("BNAME"));
		out.put("LOGOURL", s.get("LOGOURL"));
		return out;
	}

	/** OSTATUS -1 all, 0 in progress, 1 done, 2 cancelled. */
	Reply orderList(Req r) {
		final int st = r.i("OSTATUS", -1);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : page(where(newestFirst(orders), o -> num(o.get("UID")) == r.l("UID", -1)
				&& (st < 0 || num(o.get("OSTATUS")) == st)), r, 10)) {
			rows.add(orderRow(o));
		}
		return rows.isEmpty() ? fail(212, "没有更多订单") : ok(rows);
	}

	Reply orderInfo(Req r) {
		Map<String, Object> o = find(orders, "OID", r.l("OID", -1));
		if (o == null) {
			return fail(1, "订单不存在");
		}
		Map<String, Object> s = find(shops, "BID", o.get("BID"));
		Map<String, Object> out = orderRow(o);
		out.putAll(pick(o, "UTEL", "OADDRESS", "UTRUENAME", "BRANDNAME", "MODELNAME", "MILES", "LICENCE", "PROTIME",
				"BADDRESS", "BDATE", "BTIME", "PRICE"));
		out.put("BTEL1", s.get("TEL1"));
		out.put("CAREDRIVER", text(s.get("CAREDRIVER")));
		out.put("CAREDRIVERTEL", text(s.get("CAREDRIVERTEL")));
		return ok(out);
	}

	Reply cancelOrder(Req r) {
		Map<String, Object> o = find(orders, "OID", r.l("OID", -1));
		if (o == null) {
			return fail(1, "订单不存在");
		}
		if (num(o.get("OSTATUS")) == 2) {
			return fail(209, "订单已取消");
		}
		if (num(o.get("OSTATUS")) == 1) {
			return fail(210, "订单已完成，不能取消");
		}
		if (text(o.get("DDATE")).compareTo(today()) < 0) {
			return fail(211, "订单已过期，不能取消");
		}
		o.put("OSTATUS", 2);
		return ok(null);
	}

	// ---- gas stations ----

	Reply gasList(Req r) {
		double x = r.d("XPOSITION", -1), y = r.d("YPOSITION", -1), radius = r.d("KM", 0);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : store.list("gas")) {
			double km = km(x, y, g);
			if (radius <= 0 || km <= radius) {
				Map<String, Object> out = new LinkedHashMap<String, Object>(g);
				out.put("DISTANCE", Math.max(0, km));
				rows.add(out);
			}
		}
		rows.sort(Comparator.comparingDouble(g -> num(g.get("DISTANCE"))));
		return ok(rows);
	}

	Reply gasInfo(Req r) {
		Map<String, Object> g = find(store.list("gas"), "GID", r.l("GID", -1));
		if (g == null) {
			return fail(1, "加油站不存在");
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>(g);
		out.put("DISTANCE", Math.max(0, km(r.d("XPOSITION", -1), r.d("YPOSITION", -1), g)));
		return ok(out);
	}

	// ---- traffic violations and proxy handling ----

	Reply cityRule(Req r) {
		Map<String, Object> c = find(store.list("cities"), "city_code", r.s("CITYCODE"));
		return c == null ? new Reply(1, "暂不支持该城市", new LinkedHashMap<String, Object>()) : ok(c);
	}

	/** A number the city requires: present, and at least the required trailing digits long (0 = whole number). */
	private static boolean enough(Object required, Object digits, String value) {
		return num(required) != 1 || !value.isEmpty() && value.length() >= num(digits);
	}

	Reply violations(Req r) {
		Map<String, Object> c = find(store.list("cities"), "city_code", r.s("citycode"));
		String plate = r.s("hpbm").replace(" ", "").toUpperCase();
		if (c == null || !plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")
				|| !enough(c.get("engine"), c.get("engineno"), r.s("engineno").trim())
				|| !enough(c.get("classa"), c.get("classno"), r.s("classno").trim())) {
			return fail(501, "车辆信息有误，请核对后重新查询");
		}
		List<Map<String, Object>> rows = where(violations, v -> v.get("hphm").equals(plate));
		for (Map<String, Object> v : rows) {
			if (text(v.get("CTIME")).isEmpty()) {
				v.put("CTIME", now());
			}
		}
		return ok(row("lists", rows));
	}

	Reply agency(Req r) {
		Map<String, Object> v = find(violations, "CHECKID", r.l("CHECKID", -1));
		if (v == null) {
			return fail(501, "违章信息有误");
		}
		int st = (int) num(v.get("STATUS"));
		if (st != 0 && st != 3) {
			return fail(1, st == 1 ? "该违章正在代办中" : "该违章已处理");
		}
		v.put("STATUS", 1);
		// USTATUS 0: the agency has not taken it up yet, so the user may still cancel (TrafficMaintainListInfo).
		v.put("USTATUS", 0);
		v.put("UID", r.l("UID", -1));
		v.put("OTIME", now());
		return new Reply(0, "提交成功", null);
	}

	/** TYPE 1 in progress, 2 done, other values all of the user's proxy orders. */
	Reply agencyList(Req r) {
		final int type = r.i("TYPE", 0);
		List<Map<String, Object>> rows = page(where(violations, v -> v.containsKey("UID") && num(v.get("UID")) == r.l("UID", -1)
				&& (type == 1 || type == 2 ? num(v.get("STATUS")) == type : num(v.get("STATUS")) == 1 || num(v.get("STATUS")) == 2)), r, 10);
		return rows.isEmpty() ? fail(127, "没有更多代办") : ok(rows);
	}

	Reply cancelAgency(Req r) {
		Map<String, Object> v = find(violations, "CHECKID", r.l("CHECKID", -1));
		if (v == null || num(v.get("STATUS")) != 1) {
			return fail(1, "该代办不能取消");
		}
		v.put("STATUS", 3);
		v.put("USTATUS", 0);
		v.remove("UID");
		return new Reply(0, "已取消代办", null);
	}
}
