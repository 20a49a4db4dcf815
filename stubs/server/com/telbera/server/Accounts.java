// Part of the server stand-in (see ApiServer): the accounts. There is no SMS gateway here: a code
// that User/SendCode makes is written to the log, and latestCode gives it to a test.
package com.telbera.server;

import com.telbera.server.ApiServer.Call;
import com.telbera.server.ApiServer.Reply;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {
	private static final long CODE_LIFE = 10 * 60 * 1000;
	private static final long VERIFIED_LIFE = 30 * 60 * 1000;

	public static class User {
		public final String userid;
		public String mobile;
		public String password;
		String token = "";
		String tag = "";
		public int point;
		public String username = "";
		public String headpic = "";
		public String sex = "0";
		public String birthday = "";
		public String email = "";
		public String distance = "";
		public String signature = "";
		public String label1 = "";
		public String label2 = "";
		public String label3 = "";
		public final List<String> album = new ArrayList<String>();

		User(String userid, String mobile, String password) {
			this.userid = userid;
			this.mobile = mobile;
			this.password = password;
		}
	}

	static final Reply RELOGIN = new Reply(100, "请重新登录", null);

	private final ApiServer server;
	private final SecureRandom random = new SecureRandom();
	/** By userid, in order of registration. */
	public final LinkedHashMap<String, User> users = new LinkedHashMap<String, User>();
	private final HashMap<String, String> codes = new HashMap<String, String>();
	private final HashMap<String, Long> codeTimes = new HashMap<String, Long>();
	private final HashMap<String, Long> verified = new HashMap<String, Long>();

	Accounts(ApiServer server) {
		this.server = server;
		server.route("User/RechekingPhone", this::recheckingPhone);
		server.route("User/SendCode", this::sendCode);
		server.route("User/CheckCode", this::checkCode);
		server.route("User/Registered", this::registered);
		server.route("User/Login", this::login);
		server.route("User/FindPwd", this::findPwd);
	}

	User byMobile(String mobile) {
		for (User user : users.values()) {
			if (user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** The user whose userid and token the call carries, or null. */
	User loggedIn(Call call) {
		User user = users.get(call.param("userid"));
		return user != null && !user.token.isEmpty() && user.token.equals(call.param("token")) ? user : null;
	}

	/** An endpoint that needs the caller logged in. */
	interface Protected {
		Reply answer(Call call, User user);
	}

	/** The endpoint behind the login check: without the user's token the call gets 请重新登录. */
	ApiServer.Endpoint protect(Protected endpoint) {
		return call -> {
			User user = loggedIn(call);
			return user == null ? RELOGIN : endpoint.answer(call, user);
		};
	}

	/** The code last sent to the mobile, or null. */
	public String latestCode(String mobile) {
		synchronized (server) {
			return codes.get(mobile);
		}
	}

	private boolean takeVerified(String mobile) {
		Long at = verified.remove(mobile);
		return at != null && System.currentTimeMillis() - at <= VERIFIED_LIFE;
	}

	private Reply recheckingPhone(Call call) {
		String mobile = call.param("mobile");
		if (mobile.isEmpty()) {
			return new Reply(100, "请输入手机号", null);
		}
		return byMobile(mobile) != null ? new Reply(102, "该手机号已注册", null) : new Reply(103, "该手机号可以注册", null);
	}

	private Reply sendCode(Call call) {
		String mobile = call.param("mobile");
		if (mobile.isEmpty()) {
			return new Reply(100, "请输入手机号", null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		codeTimes.put(mobile, System.currentTimeMillis());
		System.out.println("SMS code for " + mobile + ": " + code);
		return new Reply(101, "验证码已发送", null);
	}

	private Reply checkCode(Call call) {
		String mobile = call.param("mobile");
		String code = codes.get(mobile);
		if (code == null || !code.equals(call.param("code"))) {
			return new Reply(100, "验证码错误", null);
		}
		if (System.currentTimeMillis() - codeTimes.get(mobile) > CODE_LIFE) {
			return new Reply(100, "验证码已过期", null);
		}
		verified.put(mobile, System.currentTimeMillis());
		return new Reply(101, "验证成功", null);
	}

	private Reply registered(Call call) {
		String mobile = call.param("mobile");
		if (byMobile(mobile) != null) {
			return new Reply(100, "该手机号已注册", null);
		}
		if (!takeVerified(mobile)) {
			return new Reply(100, "请先验证手机号", null);
		}
		User user = new User(String.valueOf(users.size() + 1), mobile, call.param("password"));
		users.put(user.userid, user);
		return new Reply(101, "注册成功", Map.of("userid", user.userid));
	}

	private Reply login(Call call) {
		User user = byMobile(call.param("mobile"));
		if (user == null) {
			return new Reply(100, "用户不存在", null);
		}
		if (!user.password.equalsIgnoreCase(call.param("password"))) {
			return new Reply(100, "密码错误", null);
		}
		user.token = String.format("%032x", new BigInteger(128, random));
		user.tag = call.param("tag");
		return new Reply(101, "登录成功", Map.of("userid", user.userid, "token", user.token));
	}

	private Reply findPwd(Call call) {
		User user = byMobile(call.param("mobile"));
		if (user == null) {
			return new Reply(100, "该手机号未注册", null);
		}
		if (!takeVerified(user.mobile)) {
			return new Reply(100, "请先验证手机号", null);
		}
		user.password = call.param("password");
		user.token = "";
		return new Reply(101, "密码修改成功", null);
	}
}
