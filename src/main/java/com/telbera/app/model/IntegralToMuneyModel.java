/*
 * Holds points, spoints, tojine, str, lowest and highest, each as a string read from JSON.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class IntegralToMuneyModel {
	@Expose
	public String points;
	@Expose
	public String spoints;
	@Expose
	public String tojine;
	@Expose
	public String str;
	@Expose
	public String lowest;
	@Expose
	public String highest;
}
