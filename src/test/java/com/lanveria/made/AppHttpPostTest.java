/*
 * Sends Lua's HttpPost to a LocalServer that answers one path. The form body must arrive
 * unchanged, and the reply comes back as the HttpPost event with CallResult 0 and the body as
 * HttpPost_result. A second post to a path the server does not answer gives CallResult 1.
 * Try-with-resources closes the server even when an assertion fails.
 */
package com.lanveria.made;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;

import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.LocalServer;
import com.lanveria.testing.Lua;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Lua's HttpPost: the form data goes to the url and the reply comes back as the HttpPost event. */
@RunWith(AppTestRunner.class)
public class AppHttpPostTest {

    @Test
    public void theReplyAnswersTheLuaEventAndAFailureSaysSo() throws Exception {
        try (LocalServer server = new LocalServer().answer("/api", "{\"ret\":0,\"money\":500}")) {
            Games.start();
            setDict("HttpPost", "url", server.url + "/api");
            setDict("HttpPost", "data", "api=%7B%22mid%22%3A1%7D");
            Lua.call(LuaEvent::HttpPost);
            Lua.await("event_call");
            assertEquals("api=%7B%22mid%22%3A1%7D", server.requests.get(0));
            assertEquals("HttpPost", dict("LuaEventCall", "LuaEventCall"));
            assertEquals(0, dict("HttpPost", "CallResult"));
            assertEquals("{\"ret\":0,\"money\":500}", dict("HttpPost", "HttpPost_result"));

            setDict("HttpPost", "url", server.url + "/none");
            Lua.call(LuaEvent::HttpPost);
            // The count of 2 takes in the event_call from the first post.
            Lua.await("event_call", 2);
            assertEquals(1, dict("HttpPost", "CallResult"));
        }
    }
}
