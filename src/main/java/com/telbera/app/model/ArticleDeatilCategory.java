/*
 * Groups an article's detail payload: its comment list, the single article record and its message
 * list.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ArticleDeatilCategory {
	@Expose
	public ArrayList<ArticleCommentlist> commentlist;
	@Expose
	public ArticleDetailList articlelist;
	@Expose
	public ArrayList<ArticleDetailMessagelist> messagelist;
}
