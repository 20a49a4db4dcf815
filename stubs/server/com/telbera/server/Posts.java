// Part of the server stand-in (see ApiServer): posts, their messages and the evaluations of a
// handover, with the categories of categories.json.
package com.telbera.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbera.server.Accounts.User;
import com.telbera.server.ApiServer.Call;
import com.telbera.server.ApiServer.Reply;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Posts {
	public static class Article {
		public final String articleid;
		public final String userid;
		public final boolean give;
		public String content;
		public String keyword;
		public String catid;
		public String catname;
		public String cityname;
		public List<String> img;
		public long time = System.currentTimeMillis();
		public String status = "1";
		public String counterpart = "";

		Article(String articleid, String userid, boolean give) {
			this.articleid = articleid;
			this.userid = userid;
			this.give = give;
		}
	}

	public static class Message {
		public String messageid;
		public String articleid;
		public String userid;
		public String touserid;
		public String content;
		public List<String> imglist;
		public long time = System.currentTimeMillis();
	}

	public static class Evaluation {
		public String commentid;
		public String articleid;
		public String userid;
		public String receiver;
		public String content;
		public List<String> img;
		public String type;
		public long time = System.currentTimeMillis();
	}

	private final Accounts accounts;
	private final List<Map<String, String>> categories;
	public final LinkedHashMap<String, Article> articles = new LinkedHashMap<String, Article>();
	public final LinkedHashMap<String, Message> messages = new LinkedHashMap<String, Message>();
	public final LinkedHashMap<String, Evaluation> evaluations = new LinkedHashMap<String, Evaluation>();
	private int articleIds, messageIds, evaluationIds;

	Posts(ApiServer server, Accounts accounts) {
		this.accounts = accounts;
		categories = new Gson().fromJson(new InputStreamReader(Posts.class.getResourceAsStream("/categories.json"),
				StandardCharsets.UTF_8), new TypeToken<List<Map<String, String>>>() {
				}.getType());
		server.route("User/CategoryList", call -> new Reply(101, "获取成功", categories));
		server.route("Article/AddArticle", this::addArticle);
		server.route("Article/EditArticle", this::editArticle);
		server.route("User/PostMessagePic", this::postMessage);
		server.route("Index/DoComment", this::doComment);
		server.route("User/ReComment", this::reComment);
	}

	private String catname(String catid) {
		for (Map<String, String> category : categories) {
			if (category.get("catid").equals(catid)) {
				return category.get("catname");
			}
		}
		return "";
	}

	private Reply addArticle(Call call) {
		User user = accounts.loggedIn(call);
		if (user == null) {
			return Accounts.RELOGIN;
		}
		if (call.param("content").isEmpty()) {
			return new Reply(100, "请填写帖子内容", null);
		}
		Article article = new Article(String.valueOf(++articleIds), user.userid, call.param("type").equals("1"));
		article.content = call.param("content");
		article.keyword = call.param("keyword");
		article.catid = call.param("catid");
		article.catname = catname(article.catid);
		article.cityname = call.param("cityname");
		article.img = new ArrayList<String>(call.files.values());
		articles.put(article.articleid, article);
		return new Reply(101, "发布成功", Map.of("articleid", article.articleid));
	}

	private Reply editArticle(Call call) {
		User user = accounts.loggedIn(call);
		if (user == null) {
			return Accounts.RELOGIN;
		}
		Article article = articles.get(call.param("articleid"));
		if (article == null || !article.userid.equals(user.userid)) {
			return new Reply(100, "只能编辑自己的帖子", null);
		}
		article.content = call.param("content");
		if (!call.param("cityname").isEmpty()) {
			article.cityname = call.param("cityname");
		}
		if (!call.param("catid").isEmpty()) {
			article.catid = call.param("catid");
			article.catname = catname(article.catid);
		}
		article.img = new ArrayList<String>(call.files.values());
		return new Reply(101, "修改成功", null);
	}

	private Reply postMessage(Call call) {
		User user = accounts.loggedIn(call);
		if (user == null) {
			return Accounts.RELOGIN;
		}
		if (!articles.containsKey(call.param("articleid"))) {
			return new Reply(100, "帖子不存在", null);
		}
		if (call.param("content").isEmpty()) {
			return new Reply(100, "留言不能为空", null);
		}
		Message message = new Message();
		message.messageid = String.valueOf(++messageIds);
		message.articleid = call.param("articleid");
		message.userid = user.userid;
		message.touserid = accounts.users.containsKey(call.param("touserid")) ? call.param("touserid") : "";
		message.content = call.param("content");
		message.imglist = new ArrayList<String>(call.files.values());
		messages.put(message.messageid, message);
		return new Reply(101, "留言成功", null);
	}

	private void evaluate(Article article, User writer, String receiver, Call call, String type) {
		Evaluation evaluation = new Evaluation();
		evaluation.commentid = String.valueOf(++evaluationIds);
		evaluation.articleid = article.articleid;
		evaluation.userid = writer.userid;
		evaluation.receiver = receiver;
		evaluation.content = call.param("content");
		evaluation.img = new ArrayList<String>(call.files.values());
		evaluation.type = type;
		evaluations.put(evaluation.commentid, evaluation);
	}

	private Reply doComment(Call call) {
		User user = accounts.loggedIn(call);
		if (user == null) {
			return Accounts.RELOGIN;
		}
		Article article = articles.get(call.param("id"));
		if (article == null || !article.userid.equals(user.userid)) {
			return new Reply(100, "只能确认自己的帖子", null);
		}
		if (!article.status.equals("1")) {
			return new Reply(100, "该帖子已确认过", null);
		}
		User counterpart = accounts.byMobile(call.param("phone"));
		if (counterpart == null) {
			return new Reply(100, "该手机号未注册", null);
		}
		if (counterpart == user) {
			return new Reply(100, "不能填写自己的手机号", null);
		}
		if (call.param("content").isEmpty()) {
			return new Reply(100, "请输入评价", null);
		}
		article.status = "2";
		article.counterpart = counterpart.userid;
		evaluate(article, user, counterpart.userid, call, "1");
		user.point += 100;
		return new Reply(101, "确认成功，获得100积分", null);
	}

	private Reply reComment(Call call) {
		User user = accounts.loggedIn(call);
		if (user == null) {
			return Accounts.RELOGIN;
		}
		Article article = articles.get(call.param("articleid"));
		if (article == null || !article.status.equals("2") || !article.counterpart.equals(user.userid)) {
			return new Reply(100, "无需评价", null);
		}
		if (call.param("content").isEmpty()) {
			return new Reply(100, "请输入评价", null);
		}
		article.status = "3";
		evaluate(article, user, article.userid, call, "2");
		user.point += 50;
		return new Reply(101, "评价成功，获得50积分", null);
	}
}
