package com.lanveria.entity.common;

import static org.junit.Assert.assertEquals;

import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.testing.AppTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class JsonUtilTest {
    @Test
    public void writesEscapedStringsNestedObjectsAndSkipsNulls() throws Exception {
        JsonUtil inner = new JsonUtil();
        inner.put("n", 5);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("text", "a\"b/\n\u0001");
        map.put("inner", inner);
        map.put("none", null);
        map.put("bytes", new byte[] {1});
        String text = new JsonUtil(map).toString();
        assertEquals("{\"text\":\"a\\\"b\\/\\n\\u0001\",\"inner\":{\"n\":\"5\"},\"bytes\":\"\"}", text);
        assertEquals("a\"b/\n\u0001", new JSONObject(text).getString("text"));
        assertEquals("{}", new JsonUtil().toString());
    }

    @Test
    public void toUnicodeEscapesOnlyNonAsciiWithFourHexDigits() throws Exception {
        String text = JsonUtil.getToUnicode("ab é中");
        assertEquals("ab \\u00e9\\u4e2d", text);
        assertEquals("ab é中", new JSONObject("{\"t\":\"" + text + "\"}").getString("t"));
    }
}
