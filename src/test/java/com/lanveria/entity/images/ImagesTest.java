/*
 * Drives the image events of the Lua bridge against a LocalServer. Each test seeds the Lua
 * dictionary with setDict, fires a LuaEvent through Lua.call, and blocks in Lua.await until the
 * named callback arrives. It then reads the answers back with dict and checks the file on disk.
 * start serves a real PNG and a JSON reply before Games.start, and stop closes the server, so
 * every test gets a fresh server.
 */
package com.lanveria.entity.images;

import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.LocalServer;
import com.lanveria.testing.Lua;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Players' pictures: avatars downloaded into the engine's image directory, and a feedback picture uploaded. */
@RunWith(AppTestRunner.class)
public class ImagesTest {
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // ImageIO encodes a genuine 4x4 RGB PNG in memory, so /head.png serves real image bytes
        // rather than arbitrary ones.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // The three-argument answer gives a status and a raw byte body, and the two-argument one
        // gives a text body; paths not listed here, such as /none.png, are the failure cases.
        server = new LocalServer().answer("/head.png", 200, png.toByteArray()).answer("/feedback", "{\"ret\":1}");
        Games.start();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void downloadImageAnswersTheLuaEventWithTheSavedName() {
        setDict("DownloadImage", "imgUrl", server.url + "/head.png");
        setDict("DownloadImage", "imgName", "head_10086");
        Lua.call(LuaEvent::DownloadImage);
        // The bridge answers on its own schedule, so the asserts below are only valid after this
        // wait returns.
        Lua.await("event_call");
        assertEquals("DownloadImage", dict("LuaEventCall", "LuaEventCall"));
        assertEquals(0, dict("DownloadImage", "CallResult"));
        // The saved name is imgName with ".png" appended: "head_10086" becomes "head_10086.png",
        // and the file lands in the activity's image path.
        assertEquals("head_10086.png", dict("DownloadImage", "DownloadImage_result"));
        assertTrue(new File(AppActivity.mActivity.getImagePath(), "head_10086.png").exists());

        setDict("DownloadImage", "imgUrl", server.url + "/none.png");
        setDict("DownloadImage", "imgName", "none");
        Lua.call(LuaEvent::DownloadImage);
        // The count 2 waits for the second event_call overall, because the successful download
        // above already produced the first.
        Lua.await("event_call", 2);
        // A path the server does not answer is expected to give CallResult 1, where success gave
        // 0.
        assertEquals(1, dict("DownloadImage", "CallResult"));
    }

    @Test
    public void downloadImageExtReportsEachImageWithItsUrl() throws Exception {
        setDict("DownloadImage2", "imgUrl", server.url + "/head.png");
        setDict("DownloadImage2", "imgName", "head_2");
        // DownloadImageExt reads its request from the "DownloadImage2" keys and answers through
        // NativeEvent.onImageDownloadComplete, which carries both the URL and the saved name.
        Lua.call(LuaEvent::DownloadImageExt);
        Lua.await("NativeEvent.onImageDownloadComplete");
        assertEquals(server.url + "/head.png", dict("ImageDownloadComplete", "imgUrl"));
        assertEquals("head_2.png", dict("ImageDownloadComplete", "imgPath"));
        assertTrue(new File(AppActivity.mActivity.getImagePath(), "head_2.png").exists());

        // head_4 comes after the loop of head_3's task ended, before the task's end reaches the UI thread
        DownLoadImage2.getInstance().addData("{\"imgName\":\"head_3\",\"imgUrl\":\"" + server.url + "/head.png\"}");
        long end = System.currentTimeMillis() + 10000;
        // The loop polls until the main looper has pending work, meaning head_3's task has posted
        // its end to the UI thread. The 10 second deadline keeps the test from hanging if that
        // never happens.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        DownLoadImage2.getInstance().addData("{\"imgName\":\"head_4\",\"imgUrl\":\"" + server.url + "/head.png\"}");
        // The third completion overall covers head_2, head_3 and head_4. Reaching it shows that
        // head_4, queued in that narrow window, was not dropped.
        Lua.await("NativeEvent.onImageDownloadComplete", 3);
        assertEquals("head_4.png", dict("ImageDownloadComplete", "imgPath"));
    }

    @Test
    public void aFeedbackPictureIsPostedWithItsFieldsAndTheReplyReachesLua() throws Exception {
        File pic = new File(AppActivity.mActivity.getImagePath(), "feedback.png");
        // The picture body is the plain text "PNGDATA", not a real PNG, so the multipart check
        // below can find exactly those bytes passed through unchanged.
        Files.write(pic.toPath(), "PNGDATA".getBytes());
        setDict("sendFeedbackPicture", "url", server.url + "/feedback");
        setDict("sendFeedbackPicture", "method", "Feedback.sendPic");
        setDict("sendFeedbackPicture", "data", "{\"mid\":10086}");
        setDict("sendFeedbackPicture", "path", pic.getPath());
        Lua.call(LuaEvent::sendFeedbackPicture);
        Lua.await("NativeEvent.onSendFeedbackPicComplete");
        assertEquals(1, dict("onSendFeedbackPicComplete", "result"));
        assertEquals("{\"ret\":1}", dict("onSendFeedbackPicComplete", "desc"));
        // server.requests keeps each raw request as text, so the multipart fields can be matched
        // with their CRLF separators.
        String request = server.requests.get(0);
        assertTrue(request.contains("name=\"method\"\r\n\r\nFeedback.sendPic\r\n"));
        // The "data" value is sent under the form field name "api", not "data".
        assertTrue(request.contains("name=\"api\"\r\n\r\n{\"mid\":10086}\r\n"));
        assertTrue(request.contains("filename=\"feedback.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n"));
    }
}
