/*
 * Checks how PHPRequest.postURL sorts a reply into the PHPResult it is given. A JSON body gives
 * code 0 with the parsed object in obj. A JSON body with an "error" key gives -3 and that message.
 * A body that is not JSON gives -2 and "parse json error".
 */
package com.lanveria.entity.php;

import static org.junit.Assert.assertEquals;

import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.LocalServer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PHPRequestTest {

    @Test
    public void aJsonReplyIsTheResultAnErrorReplyOrTextThatIsNotJsonIsAnError() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (LocalServer server = new LocalServer().answer("/ok", "{\"ret\":0}")
                .answer("/error", "{\"error\":\"no such table\"}").answer("/text", "not json")) {
            Games.start();
            // One PHPResult is reused for all three posts, so each call has to overwrite code and
            // error itself for these asserts to pass.
            PHPResult result = new PHPResult();
            new PHPRequest().postURL(server.url + "/ok", result, Collections.emptyMap(), 0);
            assertEquals(0, result.code);
            assertEquals(0, ((JSONObject) result.obj).getInt("ret"));
            new PHPRequest().postURL(server.url + "/error", result, Collections.emptyMap(), 0);
            assertEquals(-3, result.code);
            assertEquals("no such table", result.error);
            new PHPRequest().postURL(server.url + "/text", result, Collections.emptyMap(), 0);
            assertEquals(-2, result.code);
            assertEquals("parse json error", result.error);
        }
    }
}
