// Part of the server stand-in (see ApiServer): a user's profile, avatar and photo album, the
// password change and the opinions sent as feedback.
package com.telbera.server;

import com.telbera.server.Accounts.User;
import com.telbera.server.ApiServer.Call;
import com.telbera.server.ApiServer.Reply;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Profiles {
	private final Accounts accounts;
	private final Posts posts;
	/** Each opinion: userid and content. */
	public final List<Map<String, String>> opinions = new ArrayList<Map<String, String>>();

	Profiles(ApiServer server, Accounts accounts, Posts posts) {
		this.accounts = accounts;
		this.posts = posts;
		server.route("User/PersonalCenter", accounts.protect(this::personalCenter));
		server.route("User/PersonalCenterOther", this::personalCenterOther);
		server.route("User/GiveRank", this::giveRank);
		server.route("User/SetUp", accounts.protect(this::setUp));
		server.route("User/UpdatePersonal", this::updatePersonal);
		server.route("User/UpdatePhoto", this::updatePhoto);
		server.route("User/MyPhoto", accounts.protect(this::myPhoto));
		server.route("User/DeletePhoto", accounts.protect(this::deletePhoto));
		server.route("User/UpdatePwd", accounts.protect(this::updatePwd));
		server.route("User/AddOpinion", accounts.protect(this::addOpinion));
	}

	/** Whole years since the birthday; "" without one. */
	private static String age(User user) {
		try {
			return String.valueOf(Period.between(LocalDate.parse(user.birthday, DateTimeFormatter.ofPattern("yyyy-M-d")),
					LocalDate.now()).getYears());
		} catch (DateTimeParseException e) {
			return "";
		}
	}

	/** The givers by points, ties by registration; at most 100. */
	private Reply giveRank(Call call) {
		List<User> users = new ArrayList<User>(accounts.users.values());
		users.sort((a, b) -> Integer.compare(b.point, a.point));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (User user : users.subList(0, Math.min(100, users.size()))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("sortnum", String.valueOf(rows.size() + 1));
			row.put("userid", user.userid);
			row.put("username", user.username);
			row.put("headpic", user.headpic);
			row.put("sex", user.sex);
			row.put("age", age(user));
			row.put("point", String.valueOf(user.point));
			rows.add(row);
		}
		return new Reply(101, "获取成功", rows);
	}

	/** The user's center; own: no username is left out, so that the app shows the mobile. */
	private Map<String, Object> personData(User user, boolean own) {
		int[] counts = new int[4];
		for (Posts.Article article : posts.articles.values()) {
			if (article.userid.equals(user.userid)) {
				counts[(article.give ? 0 : 2) + (article.status.equals("1") ? 0 : 1)]++;
			}
		}
		int received = 0;
		for (Posts.Evaluation evaluation : posts.evaluations.values()) {
			received += evaluation.receiver.equals(user.userid) ? 1 : 0;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("username", own && user.username.isEmpty() ? null : user.username);
		data.put("headpic", user.headpic);
		data.put("sex", user.sex);
		data.put("age", age(user));
		data.put("birthday", user.birthday);
		data.put("signature", user.signature);
		data.put("label1", user.label1);
		data.put("label2", user.label2);
		data.put("label3", user.label3);
		data.put("distance", user.distance);
		data.put("point", String.valueOf(user.point));
		data.put("imglist", user.album);
		data.put("wantgive", String.valueOf(counts[0]));
		data.put("give", String.valueOf(counts[1]));
		data.put("wantget", String.valueOf(counts[2]));
		data.put("get", String.valueOf(counts[3]));
		data.put("commentcount", String.valueOf(received));
		return data;
	}

	private Reply personalCenter(Call call, User user) {
		return new Reply(101, "获取成功", personData(user, true));
	}

	private Reply personalCenterOther(Call call) {
		User user = accounts.users.get(call.param("userid"));
		return user == null ? new Reply(100, "用户不存在", null) : new Reply(101, "获取成功", personData(user, false));
	}

	private Reply setUp(Call call, User user) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("username", user.username);
		data.put("sex", user.sex);
		data.put("birthday", user.birthday);
		data.put("headpic", user.headpic);
		data.put("signature", user.signature);
		data.put("email", user.email);
		data.put("mobile", user.mobile);
		data.put("distance", user.distance);
		return new Reply(101, "获取成功", data);
	}

	/** The param's value, or the old one when the param is "". */
	private static String changed(Call call, String name, String old) {
		return call.param(name).isEmpty() ? old : call.param(name);
	}

	private Reply updatePersonal(Call call) {
		User user = accounts.loggedIn(call);
		if (call.files.containsKey("headpic")) {
			if (user == null) {
				return new Reply(102, "请重新登录", null);
			}
			user.headpic = call.files.get("headpic");
			return new Reply(100, "头像上传成功", user.headpic);
		}
		if (user == null) {
			return Accounts.RELOGIN;
		}
		String mobile = call.param("mobile");
		if (!mobile.isEmpty() && !mobile.equals(user.mobile) && accounts.byMobile(mobile) != null) {
			return new Reply(100, "该手机号已注册", null);
		}
		if (!call.param("sex").isEmpty() && !call.param("sex").matches("[01]")) {
			return new Reply(100, "性别不正确", null);
		}
		user.mobile = changed(call, "mobile", user.mobile);
		user.username = changed(call, "username", user.username);
		user.birthday = changed(call, "birthday", user.birthday);
		user.sex = changed(call, "sex", user.sex);
		user.email = changed(call, "email", user.email);
		user.distance = changed(call, "distance", user.distance);
		user.signature = changed(call, "signature", user.signature);
		user.label1 = changed(call, "label1", user.label1);
		user.label2 = changed(call, "label2", user.label2);
		user.label3 = changed(call, "label3", user.label3);
		return new Reply(101, "修改成功", null);
	}

	private Reply updatePhoto(Call call) {
		boolean single = call.files.containsKey("photo");
		User user = accounts.loggedIn(call);
		if (user == null) {
			return single ? new Reply(102, "请重新登录", null) : Accounts.RELOGIN;
		}
		if (call.files.isEmpty()) {
			return new Reply(100, "请选择图片", null);
		}
		List<String> added = new ArrayList<String>(call.files.values());
		user.album.addAll(added);
		return new Reply(single ? 100 : 101, "上传成功", added);
	}

	private Reply myPhoto(Call call, User user) {
		return new Reply(101, "获取成功", user.album);
	}

	private Reply deletePhoto(Call call, User user) {
		for (String url : user.album) {
			if (url.endsWith("/" + call.param("photo"))) {
				user.album.remove(url);
				return new Reply(101, "删除成功", null);
			}
		}
		return new Reply(100, "图片不存在", null);
	}

	private Reply updatePwd(Call call, User user) {
		if (call.param("password").isEmpty()) {
			return new Reply(100, "请输入密码", null);
		}
		user.password = call.param("password");
		return new Reply(101, "密码修改成功", null);
	}

	private Reply addOpinion(Call call, User user) {
		if (call.param("content").isEmpty()) {
			return new Reply(100, "请填写反馈意见", null);
		}
		opinions.add(Map.of("userid", user.userid, "content", call.param("content")));
		return new Reply(101, "感谢您的反馈", null);
	}
}
