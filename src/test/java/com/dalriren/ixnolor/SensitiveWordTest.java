package com.dalriren.ixnolor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalriren.ixnolor.util.sensitiveWord.SensitivewordFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The sensitive-word matching the jokes are filtered with. */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordTest {
    @Rule
    public final TestRule app = AppDriver.freshApp();


    /** Whole words are found anywhere in the text, one-letter words too, with the shortest and the longest match. */
    @Test
    public void findsWholeWordsWithBothMatchTypes() {
        SensitivewordFilter filter = new SensitivewordFilter(Arrays.asList("笨蛋", "笨蛋蛋", "坏"));
        for (int type : new int[]{SensitivewordFilter.minMatchType, SensitivewordFilter.maxMatchType}) {
            assertTrue(filter.isContaintSensitiveWord("你真是个笨蛋啊", type));
            assertTrue(filter.isContaintSensitiveWord("笨笨蛋", type));
            assertTrue(filter.isContaintSensitiveWord("太坏了", type));
            assertFalse(filter.isContaintSensitiveWord("有点笨", type));
            assertFalse(filter.isContaintSensitiveWord("好人好事", type));
        }
    }

    /** Without a word list (the server gave none) nothing is filtered. */
    @Test
    public void noWordListMatchesNothing() {
        assertFalse(new SensitivewordFilter(null).isContaintSensitiveWord("笨蛋", 1));
        assertFalse(new SensitivewordFilter(Arrays.asList("笨蛋")).isContaintSensitiveWord(null, 2));
    }
}
