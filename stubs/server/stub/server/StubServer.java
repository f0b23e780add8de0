// 应用后台的替身（真实后台 203.0.113.10:9110 无法获得）：在内存里实现 app 调用的全部接口，参考数据取自同目录的 data.json
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	static final String HOST = "http://203.0.113.10:9110";
	static final String[] PREFIXES = {"/yiyuanshuren", "/app", "/service", "/example"};
	static final String DEFAULT_HEAD = "/upload/head/default-head.png";
	static final long CODE_TTL = 5 * 60 * 1000;
	//OrderingData / OrderedData / OrderingInfoData / DoctorData 的字段
	static final String[] ORDERING = {"orderId", "orderSn", "status", "statusName", "attendantId", "attendantName", "mobile",
			"attendantPicUrl", "type", "typeName", "serverType", "serverTypeName", "serverOn1", "serverOn2", "serverOn3", "needs",
			"needsType", "timeLong", "serverTime", "departmentName", "hospitalName", "address", "price", "payType", "msg",
			"createdOn", "serverOn", "serverEndOn", "serverEndTime", "highPraise", "badReview", "successNum", "expert",
			"hasUnreadMsg", "introduce", "quotedPrice", "medicinePhotoUrl"};
	static final String[] ORDERED = {"orderId", "orderSn", "status", "statusName", "attendantId", "attendantName", "mobile",
			"attendantPicUrl", "type", "typeName", "serverType", "serverTypeName", "serverOn1", "serverOn2", "serverOn3", "needs",
			"needsType", "timeLong", "serverTime", "departmentName", "hospitalName", "address", "createdOn", "serverOn",
			"serverEndOn", "serverEndTime", "highPraise", "badReview", "successNum", "expert", "hasUnreadMsg", "introduce",
			"comment", "medicinePhotoUrl", "price"};
	static final String[] ATTENDANT = {"id", "name", "attendantPicUrl", "mobile", "introduce", "highPraise", "badReview", "successNum"};
	static final String[] DOCTOR = {"id", "name", "headUrl", "bigimgUrl", "moonDateNum", "hospital", "department", "price",
			"introduce", "talkTime", "doctorJob"};
	//订单状态（util/Constants.java）
	static final Map<String, String> STATUS = Map.ofEntries(Map.entry("0", "已关闭"), Map.entry("1", "待接单"),
			Map.entry("2", "待报价"), Map.entry("3", "待付款"), Map.entry("4", "等待服务"), Map.entry("5", "服务中"),
			Map.entry("6", "服务结束"), Map.entry("7", "已完成"), Map.entry("8", "已取消"), Map.entry("9", "订单异常"),
			Map.entry("c", "申请退款"), Map.entry("f", "已退款"), Map.entry("g", "退款失败"));
	static final Map<String, String> CONSULT_STATUS = Map.of("1", "待付款", "2", "待咨询", "3", "已结束", "4", "已取消",
			"5", "申请退款", "6", "退款成功", "7", "退款失败");
	static final Map<String, String> TYPES = Map.of("1", "找医生", "2", "陪诊", "3", "住院陪护", "4", "陪护", "5", "找药");

	interface Api {
		JsonObject call(Map<String, String> user, Map<String, String> p, Part file);
	}

	record Route(boolean auth, Api api) {
	}

	record Part(String name, byte[] bytes) {
	}

	static class Order {
		final Map<String, String> f = new LinkedHashMap<>();	//返回给 app 的字段
		final Map<String, String> x = new HashMap<>();	//内部字段：pushToId、支付、催单、退款原因……
		final List<Map<String, String>> cands = new ArrayList<>();	//报价的护工 {id, quotedPrice}
		String userId;
	}

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject data;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer server;
	private ExecutorService pool;
	private int seq = 1000;
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();	//mobile → 用户
	private final Map<String, String> tokens = new HashMap<>();	//token → mobile
	private final Map<String, String[]> codes = new HashMap<>();	//mobile → {验证码, 过期时间}
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Map<String, String>> attendants = new LinkedHashMap<>();
	private final List<Map<String, String>> sysMsgs = new ArrayList<>();
	private final Set<String> readMsgs = new HashSet<>();	//userId/msgId
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<Map<String, String>> feedbacks = new ArrayList<>();
	private final List<Map<String, String>> requirements = new ArrayList<>();
	private final Map<String, String> version;

	private StubServer() {
		data = JsonParser.parseReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("/stub/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map<String, String> a : list(data.getAsJsonArray("attendants"))) {
			attendants.put(a.get("id"), a);
		}
		sysMsgs.addAll(list(data.getAsJsonArray("sysMsgs")));
		version = strings(data.getAsJsonObject("version"));
		for (JsonElement e : data.getAsJsonArray("images")) {
			files.put(e.getAsString(), png(e.getAsString().hashCode() & 0xffffff));
		}
		routes();
	}

	//---------------------------------------------------------------- 启动 / 停止

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (String prefix : PREFIXES) {
			s.server.createContext(prefix, ex -> {
				try {
					s.handle(ex);
				} catch (Exception e) {
					e.printStackTrace();
					ex.sendResponseHeaders(500, -1);
				} finally {
					ex.close();
				}
			});
		}
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		start(9110);
		System.out.println("StubServer listening on http://127.0.0.1:9110 " + Arrays.toString(PREFIXES));
	}

	//---------------------------------------------------------------- 供测试调用：短信通道、护工/运营一侧

	/** 最近一次发给该手机号、尚未使用的验证码（短信通道的替身），没有时为 null */
	public synchronized String codeFor(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	/** 护工报价：按名字找护工（没有就新建），加入订单的候选人，订单转为待付款；返回护工 id */
	public synchronized String quote(String orderId, String attendantName, String price) {
		Order o = orders.get(orderId);
		if (o == null || consult(o) || !Set.of("0", "1", "2", "3").contains(o.f.get("status"))) {
			throw new IllegalStateException("订单不能报价: " + orderId);
		}
		Map<String, String> a = null;
		for (Map<String, String> it : attendants.values()) {
			if (it.get("name").equals(attendantName)) {
				a = it;
			}
		}
		if (a == null) {
			a = new LinkedHashMap<>();
			a.put("id", "at" + (++seq));
			a.put("name", attendantName);
			a.put("mobile", "139" + String.format("%08d", seq));
			a.put("attendantPicUrl", DEFAULT_HEAD);
			a.put("introduce", "");
			a.put("highPraise", "0");
			a.put("badReview", "0");
			a.put("successNum", "0");
			attendants.put(a.get("id"), a);
		}
		String id = a.get("id");
		o.cands.removeIf(c -> c.get("id").equals(id));
		o.cands.add(new LinkedHashMap<>(Map.of("id", id, "quotedPrice", price)));
		status(o, "3");
		o.f.put("hasUnreadMsg", "1");
		return id;
	}

	/** 运营/护工改订单状态（派单 1→2、服务 4→5→6、退款结果 f/g 等），并标记为有未读消息 */
	public synchronized void setStatus(String orderId, String status) {
		Order o = orders.get(orderId);
		if (o == null || !(consult(o) ? CONSULT_STATUS : STATUS).containsKey(status)) {
			throw new IllegalArgumentException(orderId + " → " + status);
		}
		status(o, status);
		o.f.put("hasUnreadMsg", "1");
	}

	/** 微信支付结果通知的替身：结清该订单待确认的微信支付 */
	public synchronized void notifyPaid(String orderId) {
		Order o = orders.get(orderId);
		if (o == null || !o.x.containsKey("payToId")) {
			throw new IllegalStateException("没有待确认的支付: " + orderId);
		}
		settle(o, o.x.get("payToId"), "2", "wx" + hex(8));
	}

	/** 新增一条系统消息（对所有用户），返回 id */
	public synchronized String addSystemMessage(String title, String content) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", "sm" + (++seq));
		m.put("msgTitle", title);
		m.put("msgContent", content);
		m.put("createdOn", now("yyyy-MM-dd HH:mm"));
		sysMsgs.add(m);
		return m.get("id");
	}

	/** 推送服务一侧：该手机号的用户最近上传的极光注册 id，没有该用户时为 null */
	public synchronized String registrationIdOf(String mobile) {
		Map<String, String> u = users.get(mobile);
		return u == null ? null : u.get("registrationId");
	}

	/** 设置最新版本（默认与 app 自身相同的 "1.0"，downloadUrl 为空，不提示升级） */
	public synchronized void setVersion(String versionName, String downloadUrl, String isForceUpgrade, String updContent) {
		version.put("versionName", versionName);
		version.put("downloadUrl", downloadUrl);
		version.put("isForceUpgrade", isForceUpgrade);
		version.put("updContent", updContent);
	}

	/** 运营上传文件（如新版本安装包）：之后 GET 任一前缀下的 path 返回这些字节 */
	public synchronized void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	/** 用户提交的其它需求（副本） */
	public synchronized List<Map<String, String>> requirements() {
		return new ArrayList<>(requirements);
	}

	//---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod())) {
			int i = path.indexOf('/', 1);
			String sub = i < 0 ? "" : path.substring(i);
			byte[] body;
			synchronized (this) {
				body = files.get(sub);
			}
			String type = contentType(sub);
			if (body == null && data.getAsJsonObject("pages").has(sub)) {
				body = ("<html><head><meta charset=\"UTF-8\"></head><body>"
						+ data.getAsJsonObject("pages").get(sub).getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			}
			send(ex, body == null ? 404 : 200, type, body);
			return;
		}
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		Part file = null;
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
			file = multipart(body, ct, p);
		} else {
			Matcher m = Pattern.compile("(?i)charset=([\\w-]+)").matcher(ct == null ? "" : ct);
			form(new String(body, StandardCharsets.ISO_8859_1), m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8, p);
		}
		Route r = routes.get(path + "#" + p.getOrDefault("method", ""));
		if (r == null) {
			send(ex, 404, "text/plain", "no such endpoint".getBytes());
			return;
		}
		JsonObject res;
		synchronized (this) {
			String mobile = tokens.get(p.get("token"));
			Map<String, String> u = mobile == null ? null : users.get(mobile);
			res = r.auth && u == null ? fail(2000, "登录已失效，请重新登录") : r.api.call(u, p, file);
		}
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			ex.getResponseBody().write(body);
		}
	}

	/** 表单或查询串；没有 "=" 的参数当作空串 */
	private static void form(String s, Charset cs, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				p.put(decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : decode(kv.substring(i + 1), cs));
			}
		}
	}

	private static String decode(String s, Charset cs) {
		try {
			return URLDecoder.decode(s, cs);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** multipart 请求体：filedata 之类带 filename 的部分作为文件，其余部分作为文本参数；零个部分也合法 */
	private static Part multipart(byte[] body, String ct, Map<String, String> p) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find()) {
			return null;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		Part file = null;
		int i = indexOf(body, delim, 0);
		while (i >= 0) {
			int s = i + delim.length;
			if (s + 1 < body.length && body[s] == '-' && body[s + 1] == '-') {
				break;
			}
			s += 2;
			int next = indexOf(body, delim, s);
			int he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
			if (next < 0 || he < 0 || he > next) {
				break;
			}
			String head = new String(body, s, he - s, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
			String filename = attr(head, "filename");
			if (filename != null) {
				file = new Part(filename, content);
			} else if (attr(head, "name") != null) {
				p.put(attr(head, "name"), new String(content, StandardCharsets.UTF_8));
			}
			i = next;
		}
		return file;
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	//---------------------------------------------------------------- 接口表（路径 + method）

	private void on(String key, boolean auth, Api api) {
		routes.put(key, new Route(auth, api));
	}

	private void routes() {
		String y = "/yiyuanshuren/api", order = "/app/api/order/userOrder.do#";
		//用户 / 会话
		on(y + "/user/sendIdentify.do#", false, (u, p, f) -> sendIdentify(p));
		on(y + "/common/login.do#UserLogin", false, (u, p, f) -> login(p));
		on(y + "/user/srhLoginData.do#srhUserLoginData", true, (u, p, f) -> ok("", loginData(u, p.get("token"))));
		on(y + "/common/logout.do#UserLogout", true, (u, p, f) -> {
			tokens.remove(p.get("token"));
			return res(1, 0, "已退出登录");
		});
		on(y + "/user/modifyUserData.do#", true, (u, p, f) -> {
			if (!Set.of("0", "1").contains(g(p, "sex"))) {
				return fail(10004, "请选择性别");
			}
			u.put("nickName", g(p, "nickName").trim());
			u.put("sex", g(p, "sex"));
			return res(1, 0, "修改成功");
		});
		on(y + "/user/uploadPic.do#uploadUserHeadPic", true, (u, p, f) -> {
			if (f == null) {
				return fail(10004, "请选择图片");
			}
			u.put("myPicUrl", store("/upload/head/" + u.get("id") + "-" + (++seq), f, ".png"));
			return ok("上传成功", u.get("myPicUrl"));
		});
		on(y + "/attendantData.do#updUserRegistrationId", true, (u, p, f) -> {
			u.put("registrationId", g(p, "registrationId"));
			return res(1, 0, "更新成功");
		});
		on(y + "/user/systemInt.do#feedback", true, (u, p, f) -> feedback(u, p));
		on(y + "/user/systemInt.do#srhNewVersion", false, (u, p, f) -> {
			Map<String, String> v = new LinkedHashMap<>(version);
			if (!g(p, "platform").equals(version.get("platform"))) {
				v.replaceAll((k, val) -> "");
			}
			return ok("", v);
		});
		//消息
		on(y + "/sysMsg.do#srhSysMsg", true, (u, p, f) -> sysMsgs(u));
		on(y + "/sysMsg.do#msgBeReaded", true, (u, p, f) -> msgRead(u, p));
		//参考数据
		on(y + "/user/srhServerRegion.do#", false, (u, p, f) -> ok("", pick(list(data.getAsJsonArray("regions")), "id", "name")));
		on(y + "/user/hospitalDepart.do#", false, (u, p, f) -> hospitals(g(p, "regionId")));
		on(y + "/page/srhProfessionType.do#", false, (u, p, f) -> ok("", data.get("professions")));
		on(y + "/user/srhQuotedPrice.do#", false, (u, p, f) -> ok("", arr(data.getAsJsonObject("quotedPrices"), g(p, "type"))));
		on(y + "/getBodyPart.do#", false, (u, p, f) -> bodyParts(p));
		on(y + "/nextNodes.do#", false, (u, p, f) -> data.getAsJsonObject("nodes").has(g(p, "uniqueId"))
				? ok("", data.getAsJsonObject("nodes").get(g(p, "uniqueId"))) : fail(10004, "暂无相关内容"));
		on(y + "/health/serach.do#", false, (u, p, f) -> search(p));
		on(y + "/page/srhShufflingImg.do#", false, (u, p, f) -> ok("", data.get("ads")));
		//订单与目录
		on(order + "srhOrderServer", false, (u, p, f) -> ok("", arr(data.getAsJsonObject("services"), g(p, "orderType"))));
		on(order + "submitOrder", true, this::submitOrder);
		on(order + "submitConsultOrder", true, this::submitConsult);
		on(order + "uploadOrderPic", true, (u, p, f) -> {
			if (f == null) {
				return fail(10004, "请选择图片");
			}
			String path = store("/upload/order/" + u.get("id") + "-" + (++seq), f, ".png");
			u.merge("pictures", path, (a, b) -> a + "," + b);
			return ok("上传成功", path);
		});
		on(order + "srhCurrentOrder", true, (u, p, f) -> orderList(u, true));
		on(order + "srhHistoryOrder", true, (u, p, f) -> orderList(u, false));
		on(order + "srhUnpaidSendinfo", true, (u, p, f) -> {
			Order o = own(u, p);
			if (o == null) {
				return fail(10004, "订单不存在");
			}
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> c : o.cands) {
				Map<String, String> a = pick(attendants.get(c.get("id")), ATTENDANT);
				a.put("quotedPrice", c.get("quotedPrice"));
				list.add(a);
			}
			return ok("", list);
		});
		on(order + "cancelOrder", true, (u, p, f) -> move(own(u, p), Set.of("0", "1", "2", "3"), "8", Set.of("1"), "4", "订单已取消"));
		on(order + "urgedOrder", true, (u, p, f) -> {
			Order o = own(u, p);
			if (o == null) {
				return fail(10004, "订单不存在");
			}
			if (consult(o) || !Set.of("0", "1", "2").contains(o.f.get("status"))) {
				return fail(10010, "订单当前状态不能催单");
			}
			o.x.merge("urges", now("yyyy-MM-dd HH:mm:ss"), (a, b) -> a + "," + b);
			return res(1, 0, "已为您催单，请耐心等待");
		});
		on("/app/wallet/startPay.do#", true, this::startPay);
		on("/app/wallet/successPay.do#", true, this::successPay);
		on(order + "ensureFinishService", true, (u, p, f) -> {
			Order o = own(u, p);
			JsonObject r = move(o, Set.of("6"), "7", Set.of(), "", "服务已完成");
			Map<String, String> a = o == null ? null : attendants.get(o.f.get("attendantId"));
			if (r.get("status").getAsInt() == 1 && a != null) {
				a.put("successNum", String.valueOf(Integer.parseInt(a.get("successNum")) + 1));
				o.f.put("successNum", a.get("successNum"));
			}
			return r;
		});
		on("/app/api/user/srhCommentTemplate.do#", false, (u, p, f) -> ok("", data.get("commentTemplates")));
		on(order + "commentOnOrder", true, this::comment);
		on(order + "applyRefund", true, (u, p, f) -> {
			Order o = own(u, p);
			if (o == null) {
				return fail(10004, "订单不存在");
			}
			String payType = o.f.get("payType");
			if (payType.isEmpty() || payType.equals("3")) {
				return fail(10010, "该订单不支持退款");
			}
			Set<String> from = Set.of("2", "3", "4").contains(o.f.get("type")) ? Set.of("4", "5", "6") : Set.of();
			JsonObject r = move(o, from, "c", Set.of("2", "3"), "5", "退款申请已提交");
			if (r.get("status").getAsInt() == 1) {
				o.x.put("refundReason", g(p, "refundReason"));
			}
			return r;
		});
		on("/app/api/user/srhRegion.do#", false, (u, p, f) -> {
			for (JsonElement e : data.getAsJsonArray("regions")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(g(p, "regionId"))) {
					return ok("", e.getAsJsonObject().get("cities"));
				}
			}
			return ok("", new JsonArray());
		});
		on("/app/api/page/srhDoctorPage.do#", false, (u, p, f) -> doctors(p));
		on("/app/api/requirement.do#", true, this::requirement);
	}

	//---------------------------------------------------------------- 用户 / 会话 / 消息

	private JsonObject sendIdentify(Map<String, String> p) {
		String mobile = g(p, "mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			return fail(10004, "手机号码格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
		// The code only goes to standard output and the codes map, and no text message is sent as
		// a live SMS service would send one. By hand it is read from the console, and in tests
		// through codeFor.
		System.out.println("[StubServer] 短信验证码 " + mobile + " : " + code);
		return res(1, 0, "验证码已发送，请注意查收");
	}

	private JsonObject login(Map<String, String> p) {
		String mobile = g(p, "mobile").trim();
		String[] c = codes.get(mobile);
		if (c == null) {
			return fail(10004, "请先获取验证码");
		}
		if (!c[0].equals(g(p, "identifyCode").trim())) {
			return fail(10004, "验证码错误");
		}
		codes.remove(mobile);
		if (System.currentTimeMillis() > Long.parseLong(c[1])) {
			return fail(10004, "验证码已过期，请重新获取");
		}
		Map<String, String> u = users.get(mobile);
		if (u == null) {
			u = new LinkedHashMap<>();
			u.put("id", "u" + (++seq));
			u.put("mobile", mobile);
			u.put("nickName", "");
			u.put("sex", "");
			u.put("myPicUrl", DEFAULT_HEAD);
			u.put("remindFlg", "1");
			u.put("createdOn", now("yyyy-MM-dd HH:mm:ss"));
			users.put(mobile, u);
		}
		for (String k : new String[] {"os", "devToken", "osVersion", "registrationId", "lng", "lat"}) {
			u.put(k, g(p, k));
		}
		tokens.values().removeIf(mobile::equals);
		String token = hex(16);
		tokens.put(token, mobile);
		return ok("登录成功", loginData(u, token));
	}

	private JsonObject loginData(Map<String, String> u, String token) {
		JsonObject d = new JsonObject();
		for (String k : new String[] {"id", "nickName", "token", "myPicUrl", "remindFlg", "sex", "mobile"}) {
			d.addProperty(k, k.equals("token") ? token : u.get(k));
		}
		List<String> unread = new ArrayList<>();
		for (Order o : orders.values()) {
			String t = current(o) ? "1" : "2";
			if (o.userId.equals(u.get("id")) && o.f.get("hasUnreadMsg").equals("1") && !unread.contains(t)) {
				unread.add(t);
			}
		}
		for (Map<String, String> m : sysMsgs) {
			if (!readMsgs.contains(u.get("id") + "/" + m.get("id")) && !unread.contains("3")) {
				unread.add("3");
			}
		}
		Collections.sort(unread);
		d.add("unreadMsgType", gson.toJsonTree(unread));
		List<String> cities = new ArrayList<>();
		for (Map<String, String> r : list(data.getAsJsonArray("regions"))) {
			cities.add(r.get("name"));
		}
		d.add("cityList", gson.toJsonTree(cities));
		return d;
	}

	private JsonObject feedback(Map<String, String> u, Map<String, String> p) {
		String comment = g(p, "comment").trim();
		if (comment.isEmpty() || comment.length() > 250) {
			return fail(10004, "请填写1-250字的意见或建议");
		}
		Map<String, String> fb = new LinkedHashMap<>();
		fb.put("userId", u.get("id"));
		fb.put("fromName", g(p, "fromName"));
		fb.put("mobile", g(p, "mobile"));
		fb.put("comment", comment);
		fb.put("createdOn", now("yyyy-MM-dd HH:mm:ss"));
		feedbacks.add(fb);
		return res(1, 0, "感谢您的反馈");
	}

	private JsonObject sysMsgs(Map<String, String> u) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> m : sysMsgs) {
			Map<String, String> r = pick(m, "id", "msgTitle", "msgContent", "createdOn");
			boolean read = readMsgs.contains(u.get("id") + "/" + m.get("id"));
			r.put("status", read ? "1" : "0");
			r.put("statusName", read ? "已读" : "未读");
			list.add(0, r);
		}
		return ok("", list);
	}

	private JsonObject msgRead(Map<String, String> u, Map<String, String> p) {
		String type = g(p, "type");
		if (!Set.of("1", "2", "3").contains(type)) {
			return fail(10004, "消息类型不正确");
		}
		for (String id : g(p, "msgIds").split(",")) {
			Order o = orders.get(id.trim());
			if (type.equals("3")) {
				readMsgs.add(u.get("id") + "/" + id.trim());
			} else if (o != null && o.userId.equals(u.get("id"))) {
				o.f.put("hasUnreadMsg", "0");
			}
		}
		return ok("已读", g(p, "msgIds"));
	}

	//---------------------------------------------------------------- 参考数据

	private JsonObject hospitals(String regionId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("hospitals")) {
			JsonObject h = e.getAsJsonObject();
			if (regionId.isEmpty() || h.get("regionId").getAsString().equals(regionId)) {
				JsonObject o = new JsonObject();
				o.add("id", h.get("id"));
				o.add("name", h.get("name"));
				o.add("departmentList", h.get("departmentList"));
				out.add(o);
			}
		}
		return ok("", out);
	}

	private JsonObject bodyParts(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("bodyParts")) {
			JsonObject part = e.getAsJsonObject();
			List<Map<String, String>> ds = diseases(part, p);
			if (!ds.isEmpty()) {
				JsonObject o = new JsonObject();
				o.add("id", part.get("id"));
				o.add("partName", part.get("partName"));
				o.add("diseases", gson.toJsonTree(pick(ds, "id", "diseaseName")));
				out.add(o);
			}
		}
		return ok("", out);
	}

	/** 该部位下适合此年龄段、性别的疾病 */
	private List<Map<String, String>> diseases(JsonObject part, Map<String, String> p) {
		List<Map<String, String>> ds = new ArrayList<>();
		for (Map<String, String> d : list(part.getAsJsonArray("diseases"))) {
			if (Arrays.asList(d.get("ages").split(",")).contains(g(p, "ageGroupId"))
					&& (d.get("sex").isEmpty() || d.get("sex").equals(g(p, "sex")))) {
				ds.add(d);
			}
		}
		return ds;
	}

	private JsonObject search(Map<String, String> p) {
		String keyword = g(p, "keyword").trim();
		List<Map<String, String>> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("bodyParts")) {
			for (Map<String, String> d : diseases(e.getAsJsonObject(), p)) {
				if (!keyword.isEmpty() && d.get("diseaseName").contains(keyword)) {
					out.add(pick(d, "id", "diseaseName"));
				}
			}
		}
		return ok("", out);
	}

	private JsonObject doctors(Map<String, String> p) {
		int page = Math.max(1, num(g(p, "pageNum"), 1)), count = Math.max(1, num(g(p, "pageCount"), 10));
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> d : list(data.getAsJsonArray("doctors"))) {
			if (g(p, "professionId").isEmpty() || d.get("professionId").equals(g(p, "professionId"))) {
				all.add(doctor(d));
			}
		}
		int from = Math.min(all.size(), (page - 1) * count);
		return ok("", all.subList(from, Math.min(all.size(), from + count)));
	}

	private Map<String, String> doctor(Map<String, String> d) {
		Map<String, String> r = pick(d, DOCTOR);
		r.put("headUrl", HOST + "/app" + d.get("picUrl"));
		r.put("bigimgUrl", HOST + "/app" + d.get("picUrl"));
		return r;
	}

	private Map<String, String> find(JsonArray a, String id) {
		for (Map<String, String> m : list(a)) {
			if (m.get("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	//---------------------------------------------------------------- 订单

	private Order newOrder(Map<String, String> u, String type) {
		Order o = new Order();
		o.userId = u.get("id");
		for (String k : ORDERING) {
			o.f.put(k, "");
		}
		o.f.put("comment", "");
		o.f.put("orderId", "D" + (++seq));
		o.f.put("orderSn", now("yyyyMMddHHmmss") + seq);
		o.f.put("type", type);
		o.f.put("typeName", TYPES.get(type));
		o.f.put("createdOn", now("yyyy-MM-dd HH:mm"));
		o.f.put("hasUnreadMsg", "0");
		return o;
	}

	private JsonObject submitOrder(Map<String, String> u, Map<String, String> p, Part f) {
		String type = g(p, "type"), pushToId = g(p, "pushToId"), serverTypes = g(p, "serverTypes");
		String serverOn = g(p, "serverOn"), serverEndOn = g(p, "serverEndOn"), needs = g(p, "needs");
		String hospitalName = "", departmentName = "", price = "";
		List<String> titles = new ArrayList<>();
		if (!TYPES.containsKey(type)) {
			return fail(10004, "订单类型不正确");
		}
		if (type.equals("1") || type.equals("2")) {
			for (JsonElement e : data.getAsJsonArray("hospitals")) {
				Map<String, String> d = find(e.getAsJsonObject().getAsJsonArray("departmentList"), pushToId);
				if (d != null) {
					hospitalName = e.getAsJsonObject().get("name").getAsString();
					departmentName = d.get("name");
				}
			}
			if (departmentName.isEmpty()) {
				return fail(10004, "请选择医院和科室");
			}
			//旧版一页式下单（无服务项目）以所选报价说明服务
			for (String st : serverTypes.isEmpty() && !g(p, "quotedPriceId").isEmpty() ? new String[0] : serverTypes.split(",")) {
				Map<String, String> sv = null;
				for (Map<String, String> it : list(arr(data.getAsJsonObject("services"), type))) {
					if (it.get("serverType").equals(st) && !st.equals("2")) {
						sv = it;
					}
				}
				if (sv == null) {
					return fail(10004, "请选择服务项目");
				}
				titles.add(sv.get("title"));
			}
			if (serverTypes.equals("4") && g(p, "expert").trim().isEmpty()) {
				return fail(10004, "请填写医生姓名");
			}
			if (type.equals("2") && serverOn.isEmpty()) {
				return fail(10004, "请选择就诊时间");
			}
		} else if (type.equals("3")) {
			Map<String, String> h = find(data.getAsJsonArray("hospitals"), pushToId);
			if (h == null) {
				return fail(10004, "请选择医院");
			}
			hospitalName = h.get("name");
		} else if (type.equals("4") && g(p, "address").trim().isEmpty()) {
			return fail(10004, "请填写服务地址");
		} else if (type.equals("5")) {
			needs = decode(needs, StandardCharsets.UTF_8);	//找药的 needs 是两次编码的
			if (needs.trim().isEmpty() && f == null) {
				return fail(10004, "请填写药品信息或上传处方图片");
			}
		}
		if (type.equals("3") || type.equals("4")) {
			if (serverOn.isEmpty() || serverEndOn.isEmpty()) {
				return fail(10004, "请选择服务时间");
			}
			try {
				DateTimeFormatter df = DateTimeFormatter.ofPattern("y-M-d");
				int cmp = LocalDate.parse(serverEndOn, df).compareTo(LocalDate.parse(serverOn, df));
				if (cmp < 0 || cmp == 0 && g(p, "serverEndTime").compareTo(g(p, "serverTime")) < 0) {
					return fail(10004, "结束时间不能早于开始时间");
				}
			} catch (RuntimeException e) {
				return fail(10004, "服务时间格式不正确");
			}
		}
		if (!g(p, "quotedPriceId").isEmpty()) {
			Map<String, String> qp = null;
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("quotedPrices").entrySet()) {
				qp = qp != null ? qp : find(e.getValue().getAsJsonArray(), g(p, "quotedPriceId"));
			}
			if (qp == null) {
				return fail(10004, "报价类型不存在");
			}
			price = qp.get("price");
		}
		Order o = newOrder(u, type);
		String id = o.f.get("orderId");
		status(o, "1");
		o.f.put("serverType", type.equals("1") || type.equals("2") ? serverTypes : "");
		o.f.put("serverTypeName", String.join(",", titles));
		o.f.put("needs", needs);
		o.f.put("needsType", g(p, "needsType"));
		o.f.put("timeLong", g(p, "timeLong"));
		o.f.put("serverOn", serverOn);
		o.f.put("serverTime", slot(g(p, "serverTime"), type));
		o.f.put("serverEndOn", serverEndOn);
		o.f.put("serverEndTime", slot(g(p, "serverEndTime"), type));
		o.f.put("hospitalName", hospitalName);
		o.f.put("departmentName", departmentName);
		o.f.put("address", g(p, "address"));
		o.f.put("expert", g(p, "expert"));
		o.f.put("price", price);
		o.f.put("msg", "订单提交成功，我们会尽快为您安排");
		if (f != null && type.equals("5")) {
			o.f.put("medicinePhotoUrl", store("/upload/photo/" + id, f, ".png"));
		} else if (f != null) {
			o.f.put("needs", store("/upload/voice/" + id, f, ".wav"));
		}
		for (String k : new String[] {"pushToId", "quotedPriceId", "serverTypes", "pictures", "terminalType"}) {
			o.x.put(k, g(p, k));
		}
		orders.put(id, o);
		return ok("提交成功", pick(o.f, ORDERING));
	}

	private JsonObject submitConsult(Map<String, String> u, Map<String, String> p, Part f) {
		Map<String, String> d = find(data.getAsJsonArray("doctors"), g(p, "attendantId"));
		if (d == null) {
			return fail(10004, "请选择医生");
		}
		if (!same(g(p, "price"), d.get("price"))) {
			return fail(10004, "咨询价格已变更，请重新选择医生");
		}
		Set<String> times = new HashSet<>(List.of(g(p, "serverOn1"), g(p, "serverOn2"), g(p, "serverOn3")));
		if (times.contains("")) {
			return fail(10004, "请选择三个就诊时间");
		}
		if (times.size() < 3) {
			return fail(10004, "三个就诊时间不能相同");
		}
		Order o = newOrder(u, "1");
		String id = o.f.get("orderId");
		o.f.put("serverType", "2");
		status(o, "1");
		for (Map<String, String> sv : list(arr(data.getAsJsonObject("services"), "1"))) {
			if (sv.get("serverType").equals("2")) {
				o.f.put("serverTypeName", sv.get("title"));
			}
		}
		for (String k : new String[] {"serverOn1", "serverOn2", "serverOn3"}) {
			o.f.put(k, g(p, k));
		}
		o.f.put("attendantId", d.get("id"));
		o.f.put("attendantName", d.get("name"));
		o.f.put("attendantPicUrl", d.get("picUrl"));
		o.f.put("introduce", d.get("introduce"));
		o.f.put("price", d.get("price"));
		o.f.put("hospitalName", d.get("hospital"));
		o.f.put("departmentName", d.get("department"));
		o.f.put("expert", d.get("name"));
		o.f.put("timeLong", g(p, "audioTimeLong"));
		o.f.put("needsType", f == null ? "1" : "2");
		o.f.put("needs", f == null ? "" : store("/upload/voice/" + id, f, ".wav"));
		o.f.put("msg", "咨询预约已提交，请尽快完成支付");
		o.x.put("terminalType", g(p, "terminalType"));
		orders.put(id, o);
		return ok("提交成功", pick(o.f, ORDERING));
	}

	private JsonObject orderList(Map<String, String> u, boolean current) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.userId.equals(u.get("id")) && current(o) == current) {
				Map<String, String> r = pick(o.f, current ? ORDERING : ORDERED);
				if (!current && !o.f.get("quotedPrice").isEmpty()) {
					r.put("price", o.f.get("quotedPrice"));
				}
				list.add(0, r);
			}
		}
		return ok("", list);
	}

	/** 自己的订单按状态迁移：普通订单 from → to，咨询订单 consultFrom → consultTo；成功时 data 为 orderId */
	private JsonObject move(Order o, Set<String> from, String to, Set<String> consultFrom, String consultTo, String message) {
		if (o == null) {
			return fail(10004, "订单不存在");
		}
		if (!(consult(o) ? consultFrom : from).contains(o.f.get("status"))) {
			return fail(10010, "订单当前状态为“" + o.f.get("statusName") + "”，不能进行此操作");
		}
		status(o, consult(o) ? consultTo : to);
		return ok(message, o.f.get("orderId"));
	}

	private JsonObject startPay(Map<String, String> u, Map<String, String> p, Part f) {
		Order o = own(u, p);
		String payType = g(p, "payType"), money = g(p, "money"), toId = g(p, "toId");
		JsonObject err = payable(o, toId, money);
		if (err != null) {
			return err;
		}
		if (!g(p, "orderSn").equals(o.f.get("orderSn"))) {
			return fail(10004, "订单号不符");
		}
		if (payType.equals("3")) {
			if (consult(o)) {
				return fail(10004, "咨询订单请使用微信支付");
			}
			settle(o, toId, "3", "");
			return res(1, 0, "支付成功");
		}
		if (!payType.equals("2")) {
			return fail(10004, "不支持的支付方式");
		}
		o.x.put("payToId", toId);
		o.x.put("payMoney", money);
		//微信预支付单的替身：字段齐全，但并不能真正付款；结果由 successPay 或 notifyPaid 确认
		JsonObject wx = data.getAsJsonObject("weixin");
		JsonObject d = new JsonObject();
		d.add("appid", wx.get("appid"));
		d.add("mch_id", wx.get("mch_id"));
		// prepay_id and sign are random hex. WeChat Pay issues the prepay id itself and signs the
		// fields with the merchant key, so the WeChat app cannot pay with these values.
		d.addProperty("prepay_id", "wx" + hex(14));
		d.addProperty("nonce_str", hex(16));
		d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		d.addProperty("package", "Sign=WXPay");
		d.addProperty("sign", hex(16).toUpperCase());
		d.addProperty("trade_type", "APP");
		d.addProperty("result_code", "SUCCESS");
		d.addProperty("return_code", "SUCCESS");
		d.addProperty("return_msg", "OK");
		return ok("", d);
	}

	private JsonObject successPay(Map<String, String> u, Map<String, String> p, Part f) {
		Order o = own(u, p);
		if (o != null && !g(p, "serialNum").isEmpty() && g(p, "serialNum").equals(o.x.get("serialNum"))) {
			return res(1, 0, "支付成功");	//重复通知
		}
		if (o != null && !o.x.containsKey("payToId")) {
			return fail(10010, "没有待确认的支付");
		}
		JsonObject err = payable(o, g(p, "toId"), o == null ? "" : o.x.get("payMoney"));
		if (err != null) {
			return err;
		}
		settle(o, g(p, "toId"), "2", g(p, "serialNum"));
		return res(1, 0, "支付成功");
	}

	/** 能否向 toId 支付 money：普通订单待付款且 toId 是报价人、金额等于其报价；咨询订单待付款且为该医生、金额等于价格 */
	private JsonObject payable(Order o, String toId, String money) {
		if (o == null) {
			return fail(10004, "订单不存在");
		}
		if (!o.f.get("status").equals(consult(o) ? "1" : "3")) {
			return fail(10010, "订单当前状态为“" + o.f.get("statusName") + "”，不能支付");
		}
		if (price(o, toId) == null) {
			return fail(10004, "请选择服务人员");
		}
		return same(money, price(o, toId)) ? null : fail(10004, "支付金额与报价不符");
	}

	/** 付给 toId 的价格：咨询订单是医生的价格，其他订单是该护工的报价；toId 不对时为 null */
	private static String price(Order o, String toId) {
		if (consult(o)) {
			return toId.equals(o.f.get("attendantId")) ? o.f.get("price") : null;
		}
		for (Map<String, String> c : o.cands) {
			if (c.get("id").equals(toId)) {
				return c.get("quotedPrice");
			}
		}
		return null;
	}

	private void settle(Order o, String toId, String payType, String serialNum) {
		o.x.remove("payToId");
		o.x.remove("payMoney");
		o.x.put("serialNum", serialNum);
		o.f.put("payType", payType);
		o.f.put("quotedPrice", price(o, toId));
		Map<String, String> a = attendants.get(toId);
		if (!consult(o) && a != null) {
			o.f.put("attendantId", a.get("id"));
			for (String k : new String[] {"attendantName", "mobile", "attendantPicUrl", "introduce", "highPraise", "badReview", "successNum"}) {
				o.f.put(k, a.get(k.equals("attendantName") ? "name" : k));
			}
		}
		status(o, consult(o) ? "2" : "4");
	}

	private JsonObject comment(Map<String, String> u, Map<String, String> p, Part f) {
		Order o = own(u, p);
		String comment = g(p, "comment").trim(), type = g(p, "type");
		if (o == null) {
			return fail(10004, "订单不存在");
		}
		if (!o.f.get("status").equals(consult(o) ? "3" : "7")) {
			return fail(10010, "订单当前状态为“" + o.f.get("statusName") + "”，不能评价");
		}
		if (!o.f.get("comment").isEmpty()) {
			return fail(10010, "该订单已评价");
		}
		if (comment.isEmpty() || !Set.of("0", "1").contains(type)) {
			return fail(10004, "请填写评价内容");
		}
		if (!g(p, "attendantId").equals(o.f.get("attendantId"))) {
			return fail(10004, "评价对象与订单不符");
		}
		o.f.put("comment", comment);
		o.x.put("commentType", type);
		Map<String, String> a = attendants.get(o.f.get("attendantId"));
		if (a != null) {
			String k = type.equals("1") ? "highPraise" : "badReview";
			a.put(k, String.valueOf(Integer.parseInt(a.get(k)) + 1));
			o.f.put(k, a.get(k));
		}
		return res(1, 0, "评价成功");
	}

	private JsonObject requirement(Map<String, String> u, Map<String, String> p, Part f) {
		String needsType = g(p, "needsType"), needs = g(p, "needs").trim();
		if (needsType.equals("2") ? f == null : needs.isEmpty() || needs.length() > 250) {
			return fail(10004, "请填写需求内容");
		}
		Map<String, String> r = new LinkedHashMap<>();
		r.put("userId", u.get("id"));
		r.put("mobile", u.get("mobile"));
		r.put("terminalType", g(p, "terminalType"));
		r.put("needsType", needsType);
		r.put("needs", f == null ? needs : store("/upload/voice/req-" + (++seq), f, ".wav"));
		r.put("timeLong", g(p, "timeLong"));
		r.put("createdOn", now("yyyy-MM-dd HH:mm:ss"));
		requirements.add(r);
		return res(1, 0, "需求已提交");
	}

	private Order own(Map<String, String> u, Map<String, String> p) {
		Order o = orders.get(g(p, "orderId"));
		return o != null && o.userId.equals(u.get("id")) ? o : null;
	}

	private static boolean consult(Order o) {
		return o.f.get("serverType").equals("2");
	}

	private static boolean current(Order o) {
		return (consult(o) ? Set.of("1", "2", "5") : Set.of("0", "1", "2", "3", "4", "5", "6", "9", "c")).contains(o.f.get("status"));
	}

	private static void status(Order o, String s) {
		o.f.put("status", s);
		o.f.put("statusName", (consult(o) ? CONSULT_STATUS : STATUS).get(s));
	}

	/** 时段代码 → 文字（陪护的 3 是晚上） */
	private static String slot(String code, String type) {
		switch (code) {
		case "1":
			return "上午";
		case "2":
			return "下午";
		case "3":
			return type.equals("3") || type.equals("4") ? "晚上" : "全天";
		default:
			return code;
		}
	}

	//---------------------------------------------------------------- 工具

	private String store(String base, Part f, String defExt) {
		int dot = f.name().lastIndexOf('.');
		String path = base + (dot < 0 ? defExt : f.name().substring(dot).toLowerCase());
		files.put(path, f.bytes());
		return path;
	}

	private static String contentType(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		return Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "wav", "audio/wav",
				"mp3", "audio/mpeg", "amr", "audio/amr", "apk", "application/vnd.android.package-archive")
				.getOrDefault(ext, "application/octet-stream");
	}

	/** 占位图片（格子图），用于 data.json 里列出的头像、医生、广告图片 */
	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? rgb : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static JsonObject res(int status, int errCode, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("errCode", errCode);
		o.addProperty("message", message);
		return o;
	}

	private static JsonObject fail(int errCode, String message) {
		return res(0, errCode, message);
	}

	private static JsonObject ok(String message, Object data) {
		JsonObject o = res(1, 0, message);
		if (data instanceof String) {
			o.addProperty("data", (String) data);
		} else {
			o.add("data", gson.toJsonTree(data));
		}
		return o;
	}

	private static String g(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				m.put(e.getKey(), e.getValue().getAsString());
			}
		}
		return m;
	}

	private static List<Map<String, String>> list(JsonArray a) {
		List<Map<String, String>> l = new ArrayList<>();
		for (JsonElement e : a) {
			l.add(strings(e.getAsJsonObject()));
		}
		return l;
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	/** 只取给定字段，缺的补 ""（app 的模型里这些都是字符串，且不少不能为 null） */
	private static Map<String, String> pick(Map<String, String> m, String... keys) {
		Map<String, String> r = new LinkedHashMap<>();
		for (String k : keys) {
			r.put(k, g(m, k));
		}
		return r;
	}

	private static List<Map<String, String>> pick(List<Map<String, String>> l, String... keys) {
		List<Map<String, String>> r = new ArrayList<>();
		for (Map<String, String> m : l) {
			r.add(pick(m, keys));
		}
		return r;
	}

	private static boolean same(String a, String b) {
		try {
			return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim())) == 0;
		} catch (RuntimeException e) {
			return a.equals(b);
		}
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
