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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
		public long time;
		public String status = "1";
		public String counterpart = "";
		public final Set<String> likers = new HashSet<String>();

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
		public long time;
		public final Set<String> likers = new HashSet<String>();
	}

	public static class Evaluation {
		public String commentid;
		public String articleid;
		public String userid;
		public String receiver;
		public String content;
		public List<String> img;
		public String type;
		public long time;
	}

	private final Accounts accounts;
	private final List<Map<String, String>> categories;
	public final LinkedHashMap<String, Article> articles = new LinkedHashMap<String, Article>();
	public final LinkedHashMap<String, Message> messages = new LinkedHashMap<String, Message>();
	public final LinkedHashMap<String, Evaluation> evaluations = new LinkedHashMap<String, Evaluation>();
	private int articleIds, messageIds, evaluationIds;
	private long lastTime;

	Posts(ApiServer server, Accounts accounts) {
		this.accounts = accounts;
		categories = new Gson().fromJson(new InputStreamReader(Posts.class.getResourceAsStream("/categories.json"),
				StandardCharsets.UTF_8), new TypeToken<List<Map<String, String>>>() {
				}.getType());
		server.route("User/CategoryList", call -> new Reply(101, "获取成功", categories));
		server.route("Article/AddArticle", accounts.protect(this::addArticle));
		server.route("Article/EditArticle", accounts.protect(this::editArticle));
		server.route("User/PostMessagePic", accounts.protect(this::postMessage));
		server.route("Index/DoComment", accounts.protect(this::doComment));
		server.route("User/ReComment", accounts.protect(this::reComment));
		server.route("Index/index", this::index);
		server.route("Index/IndexOther", this::indexOther);
		server.route("Index/ArticleDetail", this::articleDetail);
		server.route("Index/LikeMostList", this::likeMostList);
		server.route("Index/AddLike", accounts.protect(this::addLike));
		server.route("Index/DelMessage", accounts.protect(this::delMessage));
		server.route("Index/ArticleUpdate", accounts.protect(this::articleUpdate));
		server.route("Index/ArticleDel", accounts.protect(this::articleDel));
		server.route("Index/AddArticleLike", accounts.protect(this::addArticleLike));
		server.route("User/MyComment", accounts.protect((call, user) -> received(call, user.userid)));
		server.route("User/MyCommentOther", call -> received(call, call.param("userid")));
	}

	/** Now, later than any time given before, so that the newest comes first. */
	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	static String time(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private List<Message> messagesOf(Article article) {
		List<Message> found = new ArrayList<Message>();
		for (Message message : messages.values()) {
			if (message.articleid.equals(article.articleid)) {
				found.add(message);
			}
		}
		Collections.reverse(found);
		return found;
	}

	Map<String, Object> articleRow(Article article, String viewer, String base) {
		User author = accounts.users.get(article.userid);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("articleid", article.articleid);
		row.put("userid", article.userid);
		row.put("username", author.username);
		row.put("pic", author.headpic);
		row.put("sex", author.sex);
		row.put("time", time(article.time));
		row.put("content", article.content);
		row.put("img", article.img);
		row.put("cityname", article.cityname);
		row.put("citycode", "");
		row.put("catid", article.catid);
		row.put("catname", article.catname);
		row.put("num", String.valueOf(messagesOf(article).size()));
		row.put("likenum", String.valueOf(article.likers.size()));
		row.put("status", article.status);
		row.put("astatus", article.likers.contains(viewer) ? "1" : "0");
		row.put("httpaddr", base + "/share/" + article.articleid);
		return row;
	}

	private Map<String, Object> messageRow(Message message, String viewer) {
		User writer = accounts.users.get(message.userid);
		String likes = String.valueOf(message.likers.size());
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("messageid", message.messageid);
		row.put("userid", message.userid);
		row.put("imid", message.userid);
		row.put("username", writer.username);
		row.put("pic", writer.headpic);
		row.put("time", time(message.time));
		row.put("content", message.content);
		row.put("imglist", message.imglist);
		row.put("num", likes);
		row.put("likenum", likes);
		row.put("mstatus", message.likers.contains(viewer) ? "1" : "0");
		if (!message.touserid.isEmpty()) {
			row.put("touserid", message.touserid);
			row.put("tousername", accounts.users.get(message.touserid).username);
		}
		return row;
	}

	private static int number(String value, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The page of the list that the call asks for. */
	static <T> List<T> slice(List<T> all, Call call) {
		int size = number(call.param("pagesize"), 15);
		int from = Math.min((number(call.param("page"), 1) - 1) * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	/** The page that the call asks for, newest first, as rows for the viewer. */
	List<Map<String, Object>> page(List<Article> found, Call call, String viewer) {
		found.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
				: Integer.compare(Integer.parseInt(b.articleid), Integer.parseInt(a.articleid)));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Article article : slice(found, call)) {
			rows.add(articleRow(article, viewer, call.base));
		}
		return rows;
	}

	/** The posts of the user of that kind and status, for a center's lists. */
	private Reply centerList(Call call, String userid, String viewer) {
		if (!call.param("id").matches("[12]")) {
			return new Reply(100, "参数错误", null);
		}
		boolean give = call.param("id").equals("1");
		String status = call.param("status");
		List<Article> found = new ArrayList<Article>();
		for (Article article : articles.values()) {
			if (article.userid.equals(userid) && article.give == give && (status.equals("3")
					? !article.status.equals("1") : article.status.equals(status))) {
				found.add(article);
			}
		}
		return new Reply(101, "获取成功", page(found, call, viewer));
	}

	/** A center's own list when the call names a userid, else the public feed. */
	private Reply index(Call call) {
		return call.params.containsKey("userid")
				? accounts.protect((own, user) -> centerList(own, user.userid, user.userid)).answer(call) : feed(call);
	}

	/** 给你 ("1") or 想要 ("2"), filtered by category, week or month, keyword and city. */
	private Reply feed(Call call) {
		if (!call.param("id").matches("[12]")) {
			return new Reply(100, "参数错误", null);
		}
		String time = call.param("time");
		long since = time.equals("week") ? 7 : time.equals("month") ? 30 : -1;
		since = since < 0 ? Long.MIN_VALUE : System.currentTimeMillis() - since * 24 * 3600 * 1000;
		String keyword = call.param("keyword").toLowerCase();
		List<Article> found = new ArrayList<Article>();
		for (Article article : articles.values()) {
			if (article.give == call.param("id").equals("1") && article.time >= since
					&& (call.param("catid").isEmpty() || article.catid.equals(call.param("catid")))
					&& (article.content.toLowerCase().contains(keyword) || article.keyword.toLowerCase().contains(keyword))
					&& article.cityname.contains(call.param("cityname"))) {
				found.add(article);
			}
		}
		return new Reply(101, "获取成功", page(found, call, call.param("viewerid")));
	}

	private Reply addArticleLike(Call call, User user) {
		Article article = articles.get(call.param("articleid"));
		if (article == null) {
			return new Reply(100, "帖子不存在", null);
		}
		if (article.userid.equals(user.userid)) {
			return new Reply(100, "不能给自己点赞", null);
		}
		return toggle(article.likers, user.userid);
	}

	/** The evaluations that the user received, newest first, paged. */
	private Reply received(Call call, String userid) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Evaluation> found = new ArrayList<Evaluation>();
		for (Evaluation evaluation : evaluations.values()) {
			if (evaluation.receiver.equals(userid)) {
				found.add(0, evaluation);
			}
		}
		for (Evaluation evaluation : slice(found, call)) {
			User writer = accounts.users.get(evaluation.userid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("articleid", evaluation.articleid);
			row.put("userid", evaluation.userid);
			row.put("username", writer.username);
			row.put("pic", writer.headpic);
			row.put("headpic", writer.headpic);
			row.put("content", evaluation.content);
			row.put("img", evaluation.img);
			row.put("time", time(evaluation.time));
			row.put("status", articles.get(evaluation.articleid).status);
			row.put("type", evaluation.type);
			rows.add(row);
		}
		return new Reply(101, "获取成功", rows);
	}

	private Reply indexOther(Call call) {
		return centerList(call, call.param("userid"), "");
	}

	private Reply articleDetail(Call call) {
		Article article = articles.get(call.param("id"));
		if (article == null) {
			return new Reply(100, "帖子不存在", null);
		}
		String viewer = call.param("userid");
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		for (Evaluation evaluation : evaluations.values()) {
			if (evaluation.articleid.equals(article.articleid)) {
				User writer = accounts.users.get(evaluation.userid);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("commentid", evaluation.commentid);
				row.put("userid", evaluation.userid);
				row.put("username", writer.username);
				row.put("pic", writer.headpic);
				row.put("time", time(evaluation.time));
				row.put("content", evaluation.content);
				comments.add(row);
			}
		}
		List<Map<String, Object>> messageRows = new ArrayList<Map<String, Object>>();
		for (Message message : messagesOf(article)) {
			messageRows.add(messageRow(message, viewer));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("articlelist", articleRow(article, viewer, call.base));
		data.put("commentlist", comments);
		data.put("messagelist", messageRows);
		return new Reply(101, "获取成功", data);
	}

	private Reply likeMostList(Call call) {
		Article article = articles.get(call.param("articleid"));
		if (article == null) {
			return new Reply(100, "帖子不存在", null);
		}
		List<Message> found = messagesOf(article);
		found.sort((a, b) -> Integer.compare(b.likers.size(), a.likers.size()));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Message message : found) {
			rows.add(messageRow(message, call.param("userid")));
		}
		return new Reply(101, "获取成功", rows);
	}

	private Reply addLike(Call call, User user) {
		Message message = messages.get(call.param("id"));
		if (message == null) {
			return new Reply(100, "留言不存在", null);
		}
		if (message.userid.equals(user.userid)) {
			return new Reply(100, "不能给自己点赞", null);
		}
		return toggle(message.likers, user.userid);
	}

	/** Likes carry no on or off: the same call likes and unlikes. */
	static Reply toggle(Set<String> likers, String userid) {
		if (likers.remove(userid)) {
			return new Reply(101, "取消点赞", null);
		}
		likers.add(userid);
		return new Reply(101, "点赞成功", null);
	}

	private Reply delMessage(Call call, User user) {
		Message message = messages.get(call.param("messageid"));
		if (message == null) {
			return new Reply(100, "留言不存在", null);
		}
		if (!message.userid.equals(user.userid) && !articles.get(message.articleid).userid.equals(user.userid)) {
			return new Reply(100, "不能删除别人的留言", null);
		}
		messages.remove(message.messageid);
		return new Reply(101, "删除成功", null);
	}

	/** The post of the call's id if the caller wrote it, else null. */
	private Article own(Call call, User user) {
		Article article = articles.get(call.param("id"));
		return article != null && article.userid.equals(user.userid) ? article : null;
	}

	private Reply articleUpdate(Call call, User user) {
		Article article = own(call, user);
		if (article == null) {
			return new Reply(100, "只能刷新自己的帖子", null);
		}
		article.time = now();
		return new Reply(101, "刷新成功", null);
	}

	private Reply articleDel(Call call, User user) {
		Article article = own(call, user);
		if (article == null) {
			return new Reply(100, "只能删除自己的帖子", null);
		}
		articles.remove(article.articleid);
		messages.values().removeIf(message -> message.articleid.equals(article.articleid));
		evaluations.values().removeIf(evaluation -> evaluation.articleid.equals(article.articleid));
		return new Reply(101, "删除成功", null);
	}

	private String catname(String catid) {
		for (Map<String, String> category : categories) {
			if (category.get("catid").equals(catid)) {
				return category.get("catname");
			}
		}
		return "";
	}

	private Reply addArticle(Call call, User user) {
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
		article.time = now();
		articles.put(article.articleid, article);
		return new Reply(101, "发布成功", Map.of("articleid", article.articleid));
	}

	private Reply editArticle(Call call, User user) {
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

	private Reply postMessage(Call call, User user) {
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
		message.time = now();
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
		evaluation.time = now();
		evaluations.put(evaluation.commentid, evaluation);
	}

	private Reply doComment(Call call, User user) {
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

	private Reply reComment(Call call, User user) {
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
