/*
 * Exercises the native networking layer through the Lua bridge: each test puts inputs into the
 * shared dict, fires a LuaEvent, then waits for the NativeNet callback and reads its outputs back
 * from the dict. The @Before method opens a TCP server on a freshly found port and @After closes
 * it, so every test starts with one listening table whose handle is in the server field. Some
 * tests skip Lua and talk to the server with raw sockets writing 4-byte length-prefixed frames, or
 * drive Broadcast directly for UDP listening. Counting entries in calls shows that a callback did
 * not fire again.
 */
package com.lanveria.net;

import static com.lanveria.testing.ShadowAppActivity.calls;
import static com.lanveria.testing.ShadowAppActivity.dict;
import static com.lanveria.testing.ShadowAppActivity.setDict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanveria.made.AppActivity;
import com.lanveria.made.LuaEvent;
import com.lanveria.testing.AppTestRunner;
import com.lanveria.testing.Games;
import com.lanveria.testing.Lua;

import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The LAN game: a phone opens a table (TCP server), others join it and the players' moves go both ways. */
@RunWith(AppTestRunner.class)
public class LanGameTest {
    /**
     * TCP port the table listens on, found free for each test.
     */
    private int port;
    /**
     * Handle returned by NewServer; DelServer and the server-side callback checks refer to it.
     */
    private int server;

    @Before
    public void openTable() throws Exception {
        Games.start();
        // links idle for 3 s stay up only while Wi-Fi is connected
        ConnectivityManager cm = (ConnectivityManager) AppActivity.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Binding to port 0 makes the OS choose a free port; the socket is closed at once so
        // NewServer can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        setDict("NewServer", "port", port);
        // NewServer reads its port from the dict and writes the handle back right away, while the
        // open itself is reported later through onServerOpen, which await blocks for.
        Lua.call(LuaEvent::NewServer);
        server = (Integer) dict("NewServer", "handle");
        Lua.await("NativeNet.onServerOpen");
        assertEquals(server, dict("onServerOpen", "handle"));
    }

    @After
    public void closeTable() {
        setDict("DelServer", "handle", server);
        Lua.call(LuaEvent::DelServer);
        // the closes DelServer queued for Lua run now, not in the next test
        Lua.call(() -> { });
    }

    /**
     * The client is opened through Lua on loopback, so both ends of the link belong to the native
     * layer: onClientConnect carries the client handle and onServerAccept carries the server
     * handle plus a separate handle for the server's end of the link.
     */
    @Test
    public void aPlayerJoinsSendsAMoveAndLeaves() {
        setDict("NewClient", "ip", "127.0.0.1");
        setDict("NewClient", "port", port);
        Lua.call(LuaEvent::NewClient);
        int client = (Integer) dict("NewClient", "handle");
        Lua.await("NativeNet.onClientConnect");
        Lua.await("NativeNet.onServerAccept");
        assertEquals(client, dict("onClientConnect", "handle"));
        assertEquals(server, dict("onServerAccept", "handle"));
        // Handle of the server's end of the link; packets the server receives are reported under
        // it, not under the client handle.
        int accepted = (Integer) dict("onServerAccept", "client");

        setDict("ClientSend", "handle", client);
        setDict("ClientSend", "packet", "出牌 3 3 3");
        Lua.call(LuaEvent::ClientSend);
        // 1 is the result the test expects from a successful send.
        assertEquals(1, dict("ClientSend", "result"));
        // The packet lands on the server side, so onClientRecv names the accepted handle, and the
        // non-ASCII text must come through unchanged.
        Lua.await("NativeNet.onClientRecv");
        assertEquals(accepted, dict("onClientRecv", "handle"));
        assertEquals("出牌 3 3 3", dict("onClientRecv", "packet"));

        setDict("DelClient", "handle", client);
        Lua.call(LuaEvent::DelClient);
        assertEquals(1, dict("DelClient", "result"));
        // Closing the client is expected to raise both onClientClose and onClientError, the latter
        // with ERROR_DISCONNECT.
        Lua.await("NativeNet.onClientClose");
        assertEquals(client, dict("onClientClose", "handle"));
        Lua.await("NativeNet.onClientError");
        assertEquals(SocketBase.ERROR_DISCONNECT, dict("onClientError", "error"));

        // closeTable runs here so onServerClose can be awaited inside the test; @After then runs
        // DelServer again with the same handle.
        closeTable();
        Lua.await("NativeNet.onServerClose");
        assertEquals(server, dict("onServerClose", "handle"));
    }

    /**
     * The frame is written by hand to test reassembly: the reader must keep partial header and
     * body bytes across a 200 ms gap and a 3.5 s gap and still hand over the whole text once.
     */
    @Test
    public void aFrameArrivesWholeThoughItsBodyComesInPiecesAfterAKeepAlive() throws Exception {
        try (Socket player = new Socket("127.0.0.1", port)) {
            Lua.await("NativeNet.onServerAccept");
            DataOutputStream out = new DataOutputStream(player.getOutputStream());
            byte[] body = "叫地主 2".getBytes(StandardCharsets.UTF_8);
            // A length of 0 with no body, sent ahead of the real frame.
            out.writeInt(0);
            // the header comes in two pieces, and the rest of the body after the 3 s read timeout
            byte[] head = ByteBuffer.allocate(4).putInt(body.length).array();
            out.write(head, 0, 2);
            out.flush();
            Thread.sleep(200);
            out.write(head, 2, 2);
            // Only the first 4 body bytes travel with the second half of the header; the remaining
            // bytes follow after the sleep.
            out.write(body, 0, 4);
            out.flush();
            Thread.sleep(3500);
            out.write(body, 4, body.length - 4);
            out.flush();
            Lua.await("NativeNet.onClientRecv");
            assertEquals("叫地主 2", dict("onClientRecv", "packet"));
        }
    }

    @Test
    public void aThirdPlayerIsLeftOutOfAFullTable() throws Exception {
        // join waits for the accept count to reach 1 and then 2 before returning, so the third
        // connect is certainly the one beyond the first two players.
        try (Socket first = join(1); Socket second = join(2); Socket third = new Socket("127.0.0.1", port)) {
            // the table closes the third player's link
            third.setSoTimeout(2000);
            // read returns -1 only when the server closes the link; a link left open would instead
            // throw SocketTimeoutException after 2000 ms and fail the test.
            assertEquals(-1, third.getInputStream().read());
            send(first, "first");
            Lua.await("NativeNet.onClientRecv");
            // The pause gives a second receive time to appear, and the empty Lua.call drains
            // queued callbacks before the counts are checked.
            Thread.sleep(300);
            Lua.call(() -> { });
            assertEquals("first", dict("onClientRecv", "packet"));
            // Exactly one receive and two accepts, so the third link produced neither.
            assertEquals(1, Collections.frequency(calls, "NativeNet.onClientRecv"));
            assertEquals(2, Collections.frequency(calls, "NativeNet.onServerAccept"));
        }
    }

    @Test
    public void tableSearchHearsABroadcastAndStopsAtOnce() throws Exception {
        try (DatagramSocket phone = new DatagramSocket()) {
            int free;
            // Same free-port method as for TCP, here for a UDP port the listener can bind.
            try (DatagramSocket s = new DatagramSocket()) {
                free = s.getLocalPort();
            }
            setDict("StartRecvBroadcast", "port", free);
            Lua.call(LuaEvent::StartRecvBroadcast);
            byte[] table = "{\"ip\":\"10.0.0.5\",\"port\":7000}".getBytes(StandardCharsets.UTF_8);
            DatagramPacket packet = new DatagramPacket(table, table.length, InetAddress.getLoopbackAddress(), free);
            phone.send(packet);
            Lua.await("NativeNet.onRecvBroadcast");
            assertEquals("{\"ip\":\"10.0.0.5\",\"port\":7000}", dict("onRecvBroadcast", "packet"));

            // StopRecvBroadcast must return within one second, so it cannot wait out a long
            // blocking receive.
            long start = System.currentTimeMillis();
            Lua.call(LuaEvent::StopRecvBroadcast);
            assertTrue(System.currentTimeMillis() - start < 1000);
            // A datagram sent after the stop must not produce a second onRecvBroadcast.
            phone.send(packet);
            Thread.sleep(300);
            Lua.call(() -> { });
            assertEquals(1, Collections.frequency(calls, "NativeNet.onRecvBroadcast"));
        }
    }

    /**
     * Starting a second receiver on a new port must replace the first: all 5 datagrams to the new
     * port reach the new consumer, none reach the old one, and no listener thread may die with an
     * exception.
     */
    @Test
    public void tableSearchMovedToAnotherPortHearsOnlyThere() throws Exception {
        List<Packet> old = new CopyOnWriteArrayList<>();
        List<Packet> now = new CopyOnWriteArrayList<>();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on a listener thread would only reach the default handler, so it is swapped
        // to collect such errors and restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try (DatagramSocket phone = new DatagramSocket()) {
            Broadcast.startRecv(freeUdpPort(), old::add);
            int port = freeUdpPort();
            Broadcast.startRecv(port, now::add);
            byte[] table = "{\"ip\":\"10.0.0.5\",\"port\":7000}".getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 5; i++) {
                phone.send(new DatagramPacket(table, table.length, InetAddress.getLoopbackAddress(), port));
            }
            // Gives the listener thread time to deliver all 5 datagrams before the lists are read.
            Thread.sleep(300);
        } finally {
            // Runs in finally so the listener is stopped even if a send fails.
            Broadcast.stopRecv();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(5, now.size());
        assertEquals(0, old.size());
        assertEquals(Collections.emptyList(), crashes);
    }

    private static int freeUdpPort() throws Exception {
        try (DatagramSocket s = new DatagramSocket()) {
            return s.getLocalPort();
        }
    }

    /**
     * players is the total number of onServerAccept calls to wait for, earlier ones included, so
     * join(2) returns once the second player has been accepted.
     */
    private Socket join(int players) throws Exception {
        Socket s = new Socket("127.0.0.1", port);
        Lua.await("NativeNet.onServerAccept", players);
        return s;
    }

    /**
     * Writes one frame: a 4-byte big-endian byte count, then the UTF-8 bytes.
     */
    private static void send(Socket s, String text) throws Exception {
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }
}
