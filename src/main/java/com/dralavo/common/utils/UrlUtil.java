/*
 * Splits a URL at its first ? into a path and a query, parses the query into a map of raw,
 * still-encoded values, and strips whitespace from strings.
 */
package com.dralavo.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL匹配
 *
 */
public class UrlUtil {
        public UrlUtil(){

        }
        /**
         * 获取url中?之前的路径部分
         *
         * @param
         * strURL url地址
         * @return url路径
         */
        public static String urlPage(String strURL) {
                // Returns null when the string has no ?; otherwise the path is everything before
                // the first ?.
                String strPage = null;
                String s = strURL.trim();
                String[] arrSplit = s.split("[?]");
                // 解析那个URL
                if (s.length() > 0 && arrSplit.length > 1) {
                        if (arrSplit[0] != null) {
                                strPage = arrSplit[0];
                        }
                }
                return strPage;
        }

        /**
         * 截取url中?以后部分
         *
         * @param
         * strURL 地址
         * @return 截取url？完以后部分
         */
        private static String truncateUrlPage(String strURL) {
                String strAllParam = null;
                String s = strURL.trim();
                // The limit of 2 keeps any later ? inside the query, so a?x=1?y leaves x=1?y.
                String[] arrSplit = s.split("[?]", 2);
                // 解析那个URL
                if (s.length() > 1 && arrSplit.length > 1) {
                        if (arrSplit[1] != null) {
                                strAllParam = arrSplit[1];
                        }
                }
                return strAllParam;
        }

        /**
         * 解析url中的每个参数
         *
         * @param
         * url 地址
         * @return 参数名与参数值的映射
         */
        public static Map<String, String> urlRequest(String url) {
                Map<String, String> mapRequest = new HashMap<String, String>();
                String strUrlParam = truncateUrlPage(url);
                if (strUrlParam != null) {
                        String[] arrSplit = strUrlParam.split("[&]");
                        for (int i=0;i<arrSplit.length;i++) {
                                String strSplit = arrSplit[i];
                                // 内嵌的URL参数带有userId时，把后面的Md5userId一并拼回去
                                if(strSplit.startsWith("URL")&&strSplit.contains("userId")&&i+1<arrSplit.length&&arrSplit[i+1].contains("Md5userId")){
                                        strSplit=strSplit+"&"+arrSplit[i+1];
                                }
                                String[] arrSplitEqual = null;
                                // Each piece splits at its first = only, so a value may itself
                                // contain =. A repeated name keeps its last value.
                                arrSplitEqual = strSplit.split("[=]", 2);

                                // 解析出键值
                                if (arrSplitEqual.length > 1) {
                                        // 正确解析
                                        mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                                } else {
                                        // A piece without = is dropped unless it is empty, as in
                                        // a?x=1&&y=2, which stores an empty name with an empty
                                        // value.
                                        if ("".equals(arrSplitEqual[0])) {
                                                mapRequest.put(arrSplitEqual[0], "");
                                        }
                                }

                        }
                }
                return mapRequest;
        }

        /**
         * 去掉空格，回车，制表符
         *
         * @param str
         * @return
         */
        public static String replanceBlank(String str) {
                String dest = "";
                if (str != null) {
                        // The pattern matches runs of whitespace, so replaceAll removes every
                        // whitespace character: "a b\n" becomes "ab". A null input gives an empty
                        // string.
                        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher m = p.matcher(str);
                        dest = m.replaceAll("");
                }
                return dest;
        }
}
