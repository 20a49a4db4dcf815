package com.telbera.app;

/**
 * Supported city codes; BaseApp.city defaults to SJZ.
 */
public class AppConfig {
	public enum CityName {
		JI_NAN, YAN_TAI, WEI_FAN, SJZ, LIN_YI, WU_HAN, NAN_NING
	}
}
