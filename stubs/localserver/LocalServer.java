// Local stand-in for the app's server (the bmylservice/resteasy backend): HTTP, envelope and dispatch.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Local stand-in for the app's server. Serves every JSON endpoint the client posts to
 * (LOCALURL + "/" + name), the legacy self-diagnosis GETs, the maintenance HTML page, images,
 * and the crash agent's "/cpi/crash", all from in-memory state seeded from seed.json.
 */
public class LocalServer {
	/** One JSON endpoint: computes the reply from the request fields and the state. */
	interface Handler {
		Reply handle(Req r);
	}

	static final String PATH = "/bmylservice/resteasy";
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();
	static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();

	private final HttpServer http;
	private final Store store;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final List<String> crashes = new ArrayList<String>();

	private LocalServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		Shops s = store.shops;
		// account
		routes.put("LoginVerify", store::login);
		routes.put("RegisterUser", store::register);
		routes.put("VerifyMyPhone", store::verifyPhone);
		routes.put("GetVerificationCode", store::verificationCode);
		routes.put("FindMyPassword", store::findPassword);
		routes.put("ChangeMyPasswoed", store::changePassword);
		routes.put("UploadSelfInfo", store::uploadSelfInfo);
		routes.put("getuset", login(store::getUset));
		routes.put("Uploaddatecl", store::certifyText);
		routes.put("uploadcarauthpic", login(store::certifyPic));
		routes.put("ActivationUrl", login(store::activate));
		routes.put("FeedBackUrl", store::feedback);
		routes.put("RenewalUrl", store::renewal);
		routes.put("getfirstpage", store::firstPage);
		routes.put("UserAddUrl", store::userAddress);
		routes.put("getUserWrite", login(store::userWrite));
		routes.put("getUserCarInfo", login(store::userCarInfo));
		routes.put("MyCouponListUrl", store::couponList);
		// cars and album
		routes.put("GetcarBrandList", store::brandList);
		routes.put("GetcarBrandInfo", store::brandInfo);
		routes.put("getCarBrandNew", store::brandNew);
		routes.put("GetcarInfo", login(store::carInfo));
		routes.put("UploadcarInfo", login(store::uploadCarInfo));
		routes.put("AddCarUrl", login(store::addCar));
		routes.put("GetCarAlbumPhotoList", store::albumList);
		routes.put("UpPicture", login(store::upPicture));
		routes.put("DeletePicture", store::deletePicture);
		routes.put("GetInitialPicture", store::initialPicture);
		routes.put("getInsurerNew", store::insurerNew);
		routes.put("GetInsuranceCompanyList", store::insuranceCompanyList);
		// messages, votes, events
		routes.put("GetMessageList", store::messageList);
		routes.put("GetMessageInfo", store::messageInfo);
		routes.put("getVote", store::getVote);
		routes.put("putVote", login(store::putVote));
		routes.put("getVoteList", store::voteList);
		routes.put("getEventTag", store::eventTags);
		routes.put("getEventListByTag", store::eventsByTag);
		routes.put("GetEventList", store::eventsByTag);
		routes.put("GetEventInfo", store::eventInfo);
		routes.put("getEventUrl", login(store::eventPrefill));
		routes.put("GetEventOrder", login(store::eventOrder));
		routes.put("getEventCommentList", store::commentList);
		routes.put("upComment", login(store::upComment));
		// shops, bookings, orders
		routes.put("getShopList", s::shopList);
		routes.put("getbuslist", s::busList);
		routes.put("GetNavigationBarScreenList", s::navigationBar);
		routes.put("getguidebybtype", s::navigationBar);
		routes.put("getShopSearchHite", s::searchHint);
		routes.put("getShopSearchList", s::searchList);
		routes.put("getbusinfo", shop(s::busInfo));
		routes.put("putcollect", login(shop(s::putCollect)));
		routes.put("cancelcollect", s::cancelCollect);
		routes.put("CancelMyCollect", s::cancelCollect);
		routes.put("GetMyCollectList", s::collectList);
		routes.put("GetEvaluationUrl", s::evaluationList);
		routes.put("GetEvaluationBussUrl", shop(s::evaluationSummary));
		routes.put("PingJiaUrl", login(shop(s::evaluate)));
		routes.put("PostConfirmOrder", shop(s::confirmOrder));
		routes.put("getwashingdate", shop(s::washDates));
		routes.put("makeappointment", login(shop(s::makeAppointment)));
		routes.put("cancelap", s::cancelAppointment);
		routes.put("CancelMyOrder", s::cancelAppointment);
		routes.put("GetMyOrderList", s::myAppointments);
		routes.put("getmyap", s::myAppointments);
		routes.put("SelectCarUrl", s::selectShop);
		routes.put("upMaintain", login(shop(s::upMaintain)));
		routes.put("getMyMaintainOrderList", s::orderList);
		routes.put("getMyMaintainOrderInfo", s::orderInfo);
		routes.put("deleteMyMaintainOrderInfo", s::cancelOrder);
		routes.put("getgaslist", s::gasList);
		routes.put("getgasinfo", s::gasInfo);
		routes.put("getCarTrffcviolationCity", s::cityRule);
		routes.put("getCarTrffcviolation", s::violations);
		routes.put("MyTrafficMaintainUrl", login(s::agency));
		routes.put("getMyTrafficMaintainUrl", s::agencyList);
		routes.put("CancelTrafficMaintainUrl", s::cancelAgency);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	/** Wraps a handler that needs a known UID; without one the reply is code 100. */
	private Handler login(final Handler h) {
		return r -> store.user(r) == null ? fail(100, "请先登录") : h.handle(r);
	}

	/** Wraps a handler that needs a known shop BID; without one the reply is code 1. */
	private Handler shop(final Handler h) {
		return r -> store.shops.shop(r) == null ? fail(1, "商户不存在") : h.handle(r);
	}

	/** Starts a server on the port (0 picks a free one). */
	public static LocalServer start(int port) throws IOException {
		LocalServer server = new LocalServer(port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for FinalUtil.LOCALURL. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + PATH;
	}

	public void stop() {
		http.stop(0);
	}

	/** The plain code of the last "SMS" sent to the phone (the client only gets its MD5). */
	public String lastCode(String tel) {
		synchronized (store) {
			return store.lastCode(tel);
		}
	}

	/** A copy of the account with this phone number (PWD is the MD5 the client sent), or null. */
	public Map<String, Object> user(String tel) {
		synchronized (store) {
			Map<String, Object> u = store.userByTel(tel);
			return u == null ? null : new LinkedHashMap<String, Object>(u);
		}
	}

	/** Locations reported through UserAddUrl (UID, TEL, longitudex, latitudey, address, CTIME). */
	public List<Map<String, Object>> userLocations() {
		synchronized (store) {
			return new ArrayList<Map<String, Object>>(store.locations);
		}
	}

	/** Feedback posted through FeedBackUrl (UID, TEL, SUGGESTION, CTIME). */
	public List<Map<String, Object>> feedback() {
		synchronized (store) {
			return new ArrayList<Map<String, Object>>(store.feedback);
		}
	}

	/** Crash reports posted to /cpi/crash, as received. */
	public List<String> crashReports() {
		synchronized (store) {
			return new ArrayList<String>(crashes);
		}
	}

	public static void main(String[] args) throws IOException {
		LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.baseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			synchronized (store) {
				if (path.equals("/cpi/crash")) {
					crashes.add(new String(body, StandardCharsets.UTF_8));
					send(ex, 200, "application/json; charset=utf-8", "{\"ret\":0,\"en\":0}");
					return;
				}
				if (path.startsWith("/img/")) {
					send(ex, 200, "image/png", store.image(path));
					return;
				}
				if (path.startsWith("/photo/")) {
					byte[] pic = store.picture(path.substring(7).replace(".jpg", ""));
					if (pic != null) {
						send(ex, 200, "image/jpeg", pic);
						return;
					}
				}
				if (path.startsWith(PATH + "/")) {
					String[] seg = path.substring(PATH.length() + 1).split("/");
					Handler h = routes.get(seg[0]);
					if (h != null) {
						Reply r = h.handle(parse(body));
						Map<String, Object> response = row("code", r.code, "msg", r.msg);
						if (r.data != null) {
							response.put("data", r.data);
						}
						send(ex, 200, "application/json; charset=utf-8",
								GSON.toJson(row("ret", 0, "error", "", "response", response)));
						return;
					}
					if (seg[0].equals("maintainUrl")) {
						send(ex, 200, "text/html; charset=utf-8", store.maintainPage());
						return;
					}
					Object guide = store.guide(seg);
					if (guide != null) {
						send(ex, 200, "application/json; charset=utf-8", GSON.toJson(guide));
						return;
					}
				}
				send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** Business fields come from body.request, or from the top level when there is no request. */
	@SuppressWarnings("unchecked")
	static Req parse(byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		Map<String, Object> all = text.startsWith("{") ? (Map<String, Object>) GSON.fromJson(text, MAP)
				: new HashMap<String, Object>();
		Object in = all.get("request");
		return new Req(in instanceof Map ? (Map<String, Object>) in : all);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// ---- shared helpers for the data classes ----

	/** Request fields, read leniently: the client sends the same field as a number or a string. */
	static class Req {
		final Map<String, Object> m;

		Req(Map<String, Object> m) {
			this.m = m;
		}

		String s(String key) {
			return text(m.get(key));
		}

		double d(String key, double def) {
			try {
				return Double.parseDouble(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		long l(String key, long def) {
			return Math.round(d(key, def));
		}

		int i(String key, int def) {
			return (int) l(key, def);
		}

		@SuppressWarnings("unchecked")
		List<Object> list(String key) {
			Object v = m.get(key);
			return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
		}
	}

	/** The response part of the envelope. */
	static class Reply {
		final int code;
		final String msg;
		final Object data;

		Reply(int code, String msg, Object data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}

	static Reply ok(Object data) {
		return new Reply(0, "成功", data);
	}

	static Reply fail(int code, String msg) {
		return new Reply(code, msg, null);
	}

	/** An ordered map from key, value pairs. */
	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A copy of the row with only the given keys. */
	static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			m.put(k, src.get(k));
		}
		return m;
	}

	/** Text of a value; integral numbers have no ".0". */
	static String text(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
			return String.valueOf(((Double) v).longValue());
		}
		return v.toString();
	}

	static double num(Object v) {
		try {
			return Double.parseDouble(text(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		String want = text(value);
		for (Map<String, Object> m : list) {
			if (text(m.get(key)).equals(want)) {
				return m;
			}
		}
		return null;
	}

	/** The slice for "page" (from 0) and "pagerows". */
	static <T> List<T> page(List<T> all, Req r, int rows) {
		int size = Math.max(1, r.i("pagerows", rows));
		int from = Math.max(0, r.i("page", 0)) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The rows of list that pass the test. */
	static List<Map<String, Object>> where(List<Map<String, Object>> list, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list) {
			if (test.test(m)) {
				out.add(m);
			}
		}
		return out;
	}

	/** Each row reduced to the keys. */
	static List<Map<String, Object>> pickAll(List<Map<String, Object>> list, String... keys) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list) {
			out.add(pick(m, keys));
		}
		return out;
	}

	static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The date days from today, as yyyy-MM-dd. */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
