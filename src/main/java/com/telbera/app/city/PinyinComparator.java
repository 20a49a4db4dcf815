/*
 * Orders cities by their pinyin strings with String.compareTo, which compares character codes, so
 * upper and lower case sort apart.
 */
package com.telbera.app.city;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityJavaBean> {  
    public int compare(CityJavaBean city1,CityJavaBean city2) {  
        String pinyin1 = city1.pinyin;  
        String pinyin2 = city2.pinyin;  
        return pinyin1.compareTo(pinyin2);  
    }  
}
