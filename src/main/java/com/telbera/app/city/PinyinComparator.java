package com.telbera.app.city;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityJavaBean> {  
    public int compare(CityJavaBean car1,CityJavaBean car2) {  
        String pinyin1 = car1.pinyin;  
        String pinyin2 = car2.pinyin;  
        return pinyin1.compareTo(pinyin2);  
    }  
}
