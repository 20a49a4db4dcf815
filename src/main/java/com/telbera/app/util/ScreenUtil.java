package com.telbera.app.util;

public class ScreenUtil {
	public enum ScreenTypes {
		LEVEL_TWO
	}
}
