/*
 * Part of the stand-in for the app's back-end (see Server): daily sign-in and points,
 * images (show, background, profile upload). Admin uids for discovery
 * (userDetail_appFindDetailPubicAdmin) come from the system property "timetable.admins"
 * (comma-separated), empty by default.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import javax.imageio.ImageIO;

final class MiscApi {

	private static byte[] defaultBackground;
	/** 每个新用户的默认头像和背景图（UserApi.newUser），由 TbDU_showImage、ImageTest_getImage 按名字给出；头像是 64x64 的灰色 PNG */
	static final String DEFAULT_PORTRAIT = "default/portrait.png";
	static final String DEFAULT_BACKGROUND = "default/background.png";
	private static final String PORTRAIT_PNG = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAATElEQVR42u3PMQ0AAAwDoPrXU4GVsHsJOCB9LgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIClwHoScHw0xgO1AAAAABJRU5ErkJggg==";

	private MiscApi() {
	}

	static void register(Map<String, Api.Handler> m, Store s) {
		for (String id : System.getProperty("timetable.admins", "").split(",")) {
			if (Json.toInt(id, 0) != 0) {
				s.admins.add(Json.toInt(id, 0));
			}
		}
		s.images.put(DEFAULT_PORTRAIT, java.util.Base64.getDecoder().decode(PORTRAIT_PNG));
		s.images.put(DEFAULT_BACKGROUND, defaultBackground());
		m.put("iga_addSignActivityOpdata.htm", r -> sign(s, r));
		m.put("iga_querySignActivityOpdataMonth.htm", r -> signLog(s, r));
		m.put("iga_findUserScoreAndFrendSendScore.do", r -> score(s, r));
		m.put("TbDU_showImage.htm", r -> showImage(s, r.str("imageName")));
		m.put("ImageTest_getImage.htm", r -> background(s, r));
		m.put("ImageTest_uploadImage.htm", r -> uploadProfileImage(s, r));
	}

	// 每日签到（每人每天一次）
	private static Object sign(Store s, Req r) {
		int uid = r.intv("tp.uid", 0);
		String date = r.str("tp.signDate").isEmpty() ? Json.today() : r.str("tp.signDate");
		if (uid == 0) {
			return Json.env(1);
		}
		for (JsonObject x : s.signs.all()) {
			if (Json.num(x, "uid", 0) == uid && date.equals(Json.str(x, "signDate"))) {
				return Json.env(1);// 今天已签到
			}
		}
		int id = s.newId();
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("uid", uid);
		row.addProperty("signDate", date);
		row.addProperty("signIntegral", r.intv("tp.signIntegral", 0));
		row.addProperty("remark", r.str("tp.remark"));
		row.addProperty("createTime", Json.now());
		s.signs.put(id, row);
		return Json.env(0);
	}

	// 我的签到记录
	private static Object signLog(Store s, Req r) {
		int uid = r.intv("uid", 0);
		JsonArray list = new JsonArray();
		for (JsonObject x : s.signs.all()) {
			if (Json.num(x, "uid", 0) == uid) {
				list.add(Json.shape(x, Api.f("id signIntegral uid"), Api.f("signDate createTime remark")));
			}
		}
		return Json.env(0, list);
	}

	// 积分汇总：签到积分之和、今天的积分
	private static Object score(Store s, Req r) {
		int uid = r.intv("uid", 0);
		double total = 0;
		double today = 0;
		int count = 0;
		String last = "";
		for (JsonObject x : s.signs.all()) {
			if (Json.num(x, "uid", 0) == uid) {
				int pts = Json.num(x, "signIntegral", 0);
				total += pts;
				count++;
				String d = Json.str(x, "signDate");
				if (Json.today().equals(d)) {
					today += pts;
				}
				if (d.compareTo(last) > 0) {
					last = d;
				}
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("userScore", total);
		row.addProperty("frendScore", 0.0);
		row.addProperty("dayScore", today);
		row.addProperty("openCount", count);
		row.addProperty("state", 0);
		row.addProperty("mess", "");
		row.addProperty("cdate", Json.today());
		row.addProperty("qcdate", last);
		JsonArray list = new JsonArray();
		list.add(row);
		JsonObject o = Json.env(0, list);
		o.add("list2", new JsonArray());
		o.add("listOpdata", new JsonArray());
		o.add("page", new JsonObject());
		return o;
	}

	/** Keeps an uploaded image under "<uid>/<file name>" and returns that name. */
	static String saveImage(Store s, int uid, String fileName, byte[] data) {
		String file = fileName == null ? "" : fileName.replace('\\', '/');
		file = file.substring(file.lastIndexOf('/') + 1);
		if (file.isEmpty()) {
			file = "img_" + System.currentTimeMillis() + ".png";
		}
		String name = uid + "/" + file;
		s.images.put(name, data);
		return name;
	}

	private static String imageType(String name, byte[] data) {
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
			return "image/png";
		}
		if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return "image/gif";
		}
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "image/png";
	}

	// 所有图片：按名字取上传过的字节
	private static Object showImage(Store s, String imageName) {
		String name = imageName.replace("\\", "");
		byte[] data = s.images.get(name);
		if (data == null) {
			return Api.Bytes.notFound(name);
		}
		return new Api.Bytes(200, imageType(name, data), data);
	}

	// 个人背景图；没有名字时给默认背景
	private static Object background(Store s, Req r) {
		String name = r.str("U_BACKGROUND_IMAGE").replace("\\", "");
		if (!name.isEmpty()) {
			return showImage(s, name);
		}
		return new Api.Bytes(200, "image/png", defaultBackground());
	}

	private static synchronized byte[] defaultBackground() {
		if (defaultBackground == null) {
			try {
				BufferedImage img = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(new Color(0x5A, 0x9B, 0xD5));
				g.fillRect(0, 0, 480, 270);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				defaultBackground = out.toByteArray();
			} catch (Exception | Error e) {
				// 没有 AWT 时退回 1x1 的 PNG
				defaultBackground = java.util.Base64.getDecoder().decode(
						"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgGHIAAAEcAAGLy6nQAAAAAElFTkSuQmCC");
			}
		}
		return defaultBackground;
	}

	// 上传个人背景图（multipart doc, id, docFilename），回 {"state":"0"}（字符串）
	private static Object uploadProfileImage(Store s, Req r) {
		JsonObject o = new JsonObject();
		int uid = r.intv("id", 0);
		Req.Upload up = r.files.get("doc");
		JsonObject u = s.user(uid);
		if (u == null || up == null || up.data.length == 0) {
			o.addProperty("state", "1");
			return o;
		}
		String name = saveImage(s, uid, r.str("docFilename").isEmpty() ? up.fileName : r.str("docFilename"), up.data);
		u.addProperty("uBackgroundImage", name);
		u.addProperty("uUpdateTime", Json.now());
		o.addProperty("state", "0");
		return o;
	}
}
