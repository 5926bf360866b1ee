/*
 * Builds a character trie of nested HashMaps from a list of words, so that later text can be
 * matched one character at a time. initKeyWord first deduplicates the list into a set, then walks
 * each word character by character, reusing or creating child maps. Each node stores Character
 * keys for its children plus a String "isEnd" flag ("0" or "1") marking where a word ends. The
 * finished root is kept in the public field and also returned.
 */
package com.dalriren.ixnolor.util.sensitiveWord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 初始化敏感词库，将敏感词加入到HashMap中，构建DFA算法模型
 */

public class SensitiveWordInit {


    /**
     * 敏感词库的HashMap
     */
    public HashMap sensitiveWordMap;
    private  String ENCODING = "UTF-8";    //字符编码


    /**
     * 初始化敏感词库
     */
    private void addSensitiveWordToHashMap(Set<String> keyWordSet) {
        // The root is replaced on every call, so words from an earlier call are discarded.
        sensitiveWordMap = new HashMap(keyWordSet.size());     //初始化DFA算法模型的敏感词库

        for (String key : keyWordSet) {
            // Every word restarts from the root, so words with a shared prefix share nodes.
            Map nowMap = sensitiveWordMap;
            for (int i = 0; i < key.length(); i++) {
                char keyChar = key.charAt(i);       //转换成char型

                Object wordMap = nowMap.get(keyChar);       //获取

                if (wordMap != null) {        //如果存在该key，直接赋值
                    nowMap = (Map) wordMap;
                } else {     //不存在则，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                    // A new node starts as "0". Only the last character of a word sets it to "1",
                    // at the check below.
                    Map<String,String> newWorMap = new HashMap<>();
                    newWorMap.put("isEnd", "0");

                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }

                // An already marked node keeps "1". For example, after "ab" the b node is "1", and
                // adding "abc" walks through it without resetting it. An empty word adds nothing.
                if (i == key.length() - 1) {
                    nowMap.put("isEnd", "1");    //如果是最后一个，设置isEnd为1
                }
            }
        }

    }






    /**
     * 读取敏感词库中的内容，将内容添加到set集合中
     */
    private Set<String> readSensitiveWordFile(List<String> keyWordList){
        Set<String> set = new HashSet<>();

        // A null list gives an empty set and so an empty root map.
        if(keyWordList != null) {
            set.addAll(keyWordList);
        }

        System.out.println("敏感词的数量："+"+readSensitiveWordFile"+set.size());
        return set;

    }







    public Map initKeyWord(List<String> keyWordList){
        try {
            //读取敏感词库
            Set<String> keyWordSet = readSensitiveWordFile(keyWordList);
            //将敏感词库加入到HashMap中
            addSensitiveWordToHashMap(keyWordSet);
        } catch (Exception e) {
            // The exception is only printed, and whatever map was built so far is still returned.
            e.printStackTrace();
        }

        return sensitiveWordMap;
    }
}
