/*
 * Text helpers for HTML strings: stripping tags to plain text, finding every position of a
 * substring, and adding line-break tags around images. imgNewLine uses findAllIndex to find where
 * each image tag ends before rebuilding the string.
 */
package com.dalriren.ixnolor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLSpirit {

    /**
     * 删除html 标签
     * @param inputString
     * @return
     */
    public static String delHTMLTag(String inputString) {
        //过滤script标签
        String htmlStr = inputString;
        // Script and style blocks are removed with their contents before the generic tag pass;
        // otherwise their inner code would stay behind as text once the tags were gone. The lazy
        // [\s\S]*? stops at the first closing tag, so each block is removed on its own.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签
        //过滤style标签
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签
        //过滤html标签
        String regEx_html = "<[^>]+>";
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签
        // Only "&nbsp;" is removed; other entities stay as written.
        htmlStr = htmlStr.replaceAll("&nbsp;", "").trim();
        return htmlStr;
    }

    /**
     * 查询某个字符串中所有的完全匹配的字符串的具体位置
     * @param list   存放找到的位置
     * @param txt
     * @param index  开始查找的角标
     * @param str
     */
    public static void findAllIndex(List<Integer> list,final String txt, int index,String str) {
        // The search restarts one past each hit, so overlapping matches are found too, in
        // ascending order. Each match adds one level of recursion.
        int i=txt.indexOf(str,index);
        if(i!=-1){
            list.add(i);
            LogUtil.INSTANCE.e("测试","num = "+i);
            index=i+1;
            findAllIndex(list,txt,index,str);
        }

    }

    /**
     * 在 .jpg 图片标签后加换行
     * @param res
     * @return
     */
    public static String imgNewLine(String res){
        List<Integer> list=new ArrayList<>();
        StringBuffer stringBuffer=new StringBuffer();
        int start=0;
        findAllIndex(list,res,0,".jpg\" />");
        for(int i:list){
            // The marker .jpg" /> is 8 characters long, and with <br /> after it 14, so lastIndex
            // is where a following <br /> would end and start skips past the marker.
            int lastIndex=i+14;
            stringBuffer.append(res,start,i);
            start=i+8;

            // A marker already followed by <br /> is copied unchanged; any other gets one, e.g.
            // a.jpg" />b becomes a.jpg" /><br />b. When the 14-character window reaches or passes
            // the end, the marker is kept with no break added.
            if(lastIndex<res.length()){
                if(!res.substring(i,lastIndex).equals(".jpg\" /><br />")){
                    stringBuffer.append(".jpg\" /><br />");
                }else{
                    stringBuffer.append(".jpg\" />");
                }
            }else{
                stringBuffer.append(".jpg\" />");
            }
        }
        // Copies the tail after the last marker, or the whole input when no marker was found.
        stringBuffer.append(res,start,res.length());


        return stringBuffer.toString();
    }

    /**
     * 在 <img> 前加一个换行
     * @param res
     * @return
     */
    public static String imgTopLine(String res){
        String htmlStr = res;
        String regEx_html = "<img";
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        // Matching ignores case but the replacement is written in lowercase, so "<IMG" becomes
        // "<br /><img". Every tag gets a break, even one that already has a break in front of it.
        htmlStr = m_html.replaceAll("<br /><img").trim();

        return htmlStr;
    }
}
