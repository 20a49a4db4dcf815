/*
 * Plain holder for one city entry, filled by Gson from the bundled JSON list.
 */
package com.telbera.app.city;

public class CityJavaBean{
    public String city;//城市名
    public String code;//城市编码
    public String pinyin;//城市名拼音
    public String province;//省份名

}
