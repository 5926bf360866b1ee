package com.dalriren.ixnolor.util.sensitiveWord;

import java.util.List;
import java.util.Map;

/**
 * Sensitive-word check on the DFA map built by SensitiveWordInit: from each position of the text
 * the word tree is walked character by character until a word ends ("isEnd" = "1") or the tree
 * has no next character.
 */
public class SensitivewordFilter {

    /** Stop at the shortest word found at a position. */
    public static final int minMatchType = 1;
    /** Go on to the longest word found at a position. */
    public static final int maxMatchType = 2;

    private final Map sensitiveWordMap;

    public SensitivewordFilter(List<String> words) {
        sensitiveWordMap = new SensitiveWordInit().initKeyWord(words);
    }

    /**
     * True when the text contains any sensitive word. Null or empty text contains none.
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        if (txt == null || sensitiveWordMap == null || sensitiveWordMap.isEmpty()) {
            return false;
        }
        for (int i = 0; i < txt.length(); i++) {
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Length of the sensitive word that starts at beginIndex, or 0 when none starts there. With
     * minMatchType the first (shortest) word counts; otherwise the longest one.
     */
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        int matchLength = 0;
        Map nowMap = sensitiveWordMap;
        for (int i = beginIndex; i < txt.length(); i++) {
            Object next = nowMap.get(txt.charAt(i));
            if (!(next instanceof Map)) {
                break;
            }
            nowMap = (Map) next;
            if ("1".equals(nowMap.get("isEnd"))) {
                matchLength = i - beginIndex + 1;
                if (matchType == minMatchType) {
                    break;
                }
            }
        }
        return matchLength;
    }
}
