/*
 * Carries length-prefixed Packets over one TCP socket, for both Client and server-side
 * connections. A socket comes either from open plus connect, which dials on a background thread,
 * or from setSocket. startRecvThread then loops on recv until the stream ends or a bad frame
 * arrives. send may be called from any thread, and events go to the optional SocketListener.
 */
package com.lanveria.net;

import com.lanveria.entity.common.Log;
import com.lanveria.hotpot.HotPotSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketBase {
	public final static int ERROR_SEND = 1;
	public final static int ERROR_RECV = 2;
	public final static int ERROR_OPEN = 3;
	public final static int ERROR_CONNECT = 4;
	public final static int ERROR_DISCONNECT = 5;
	/**
	 * These sentinel packets are compared by identity, so the receive loop can tell them from real
	 * messages that carry the same text.
	 */
	public static Packet errorPacket = new Packet("error");
	public static Packet emptyPacket = new Packet("empty");
	public static Packet endPacket = new Packet("end");

	public static interface SocketListener {
		public void onOpen();

		public void onConnect();

		public void onSend(Packet packet);
		
		public void onRecv(Packet packet);
		
		public void onError(int errorcode);
		
		public void onClose();
	}

	protected SocketListener mSocketListener;
	private InputStream in;
	private OutputStream out;
	protected Socket mSocket;
	private Thread mThread;
	/**
	 * Guards send so that frames written from different threads never interleave.
	 */
	private final Object lock_write = new Object();
	
	protected boolean connected = false;

	public SocketBase() {
	}
	
	/**
	 * Clearing mSocket lets Client.open dial again and lets Server.refreshClients drop this
	 * client. onClose fires only when there was a socket.
	 */
	public void close() {
		if (mSocket != null) {
			try {
				mSocket.shutdownInput();
				mSocket.shutdownOutput();
				mSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mSocketListener != null)
				mSocketListener.onClose();
			mSocket = null;
		}
		mThread = null;
	}

	public void connect(String serverIp, int serverPort) {
		final InetSocketAddress ia = new InetSocketAddress(serverIp, serverPort);
		new Thread() {
			@Override
			public void run() {
				connected = false;
				int count = 3;
				// Makes three tries at most, and a null mSocket, as after close, stops retrying.
				// The 3-second timeout applies to later reads, not to connect.
				while (count-- > 0 && mSocket != null) {
					try {
						mSocket.setSoTimeout(3 * 1000);
						mSocket.setKeepAlive(true);
						mSocket.connect(ia);
						in = mSocket.getInputStream();
						out = mSocket.getOutputStream();
						if (mSocketListener != null)
							{
							mSocketListener.onConnect();
							}
						startRecvThread();
						connected = true;
						break;
					} catch (Exception e) {
						//socket连接可能超时....
						e.printStackTrace();
						// a failed connect closes the socket, so the next try takes a new one
						if (count > 0 && mSocket != null && mSocket.isClosed()) {
							mSocket = new Socket();
						}
					}
				}
				// When every try has failed, the listener gets ERROR_CONNECT.
				if(!connected){
					if (mSocketListener != null)
						mSocketListener.onError(ERROR_CONNECT);
				}
			}
		}.start();
	}

	public void open() {
		close();
		mSocket = new Socket();
	}

	/**
	 * Reads one frame: a 4-byte length, then the body. A header of {0, 0, 0, 5} reads 5 bytes into
	 * a Packet and reports onRecv. A length of 0 gives emptyPacket. A negative length or a short
	 * header gives errorPacket, and end of stream gives endPacket.
	 */
	public Packet recv() throws IOException {
		Packet packet;
		byte[] headBuf = new byte[4];
		int ret = in.read(headBuf);
		// a header split across segments is read whole
		if (ret > 0 && ret < 4) {
			byte[] rest = readBody(4 - ret);
			if (rest != null) {
				System.arraycopy(rest, 0, headBuf, ret, rest.length);
				ret = 4;
			}
		}
		if(ret == 4){
			int dataLen = Packet.byte2int(headBuf);
			// 按实际到达的数据逐块读取包体
			if(dataLen > 0){
				byte[] dataBuffer = readBody(dataLen);
				if (dataBuffer == null) {
					packet = endPacket;
				} else {
					packet = new Packet(dataBuffer);
					if (mSocketListener != null)
						mSocketListener.onRecv(packet);
				}
			}else if(dataLen == 0){
				packet = emptyPacket;
			}else{
				Log.i("dataLen:" + dataLen);
				packet = errorPacket;
			}
		}else if(ret == -1){
			packet = endPacket;
		}else{
			Log.i("\u5305\u5934\u957f\u5ea6\u4e0d\u5bf9:" + ret);
			packet = errorPacket;
		}

		return packet;
	}

	/**
	 * Loops until dataLen bytes have arrived, reading at most 8192 at a time. Returns null if the
	 * stream ends midway, which recv turns into endPacket.
	 */
	private byte[] readBody(int dataLen) throws IOException {
		byte[] chunk = new byte[Math.min(dataLen, 8192)];
		ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
		int remaining = dataLen;
		while (remaining > 0) {
			int n;
			try {
				n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			} catch (SocketTimeoutException e) {
				// a timeout within a packet keeps what has come and waits for the rest while the link holds
				if (mSocket.isClosed() || !mSocket.isConnected() || !HotPotSetting.isWifiConnectedOrHotOpen()) {
					throw e;
				}
				continue;
			}
			if (n == -1) {
				return null;
			}
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}

	/**
	 * Writes header and body in one write under the lock. A failure is reported as ERROR_SEND and
	 * not thrown.
	 */
	public void send(Packet packet) {
		synchronized (lock_write) {
			try {
				out.write(packet.getData());
				Log.i("LANVERIA", "socket out send data");
				if (mSocketListener != null)
					mSocketListener.onSend(packet);
			} catch (IOException e) {
				e.printStackTrace();
				if (mSocketListener != null)
					mSocketListener.onError(ERROR_SEND);
			}
		}
	}

	/**
	 * Used for sockets that are already connected, so the streams are taken at once; connect does
	 * the same for sockets it dials.
	 */
	public void setSocket(Socket connectedClient) {
		mSocket = connectedClient;
		if (mSocket != null) {
			try {
				Log.i("\u5f00\u59cb\u4ece\u5ba2\u6237\u7aef\u8bfb\u53d6\u6570\u636e");
				in = mSocket.getInputStream();
				out = mSocket.getOutputStream();
				Log.i("\u83b7\u53d6\u5ba2\u6237\u7aef\u8f93\u5165\u8f93\u51fa\u6d41\u6210\u529f");
			} catch (IOException e) {
				e.printStackTrace();
				if (mSocketListener != null)
					mSocketListener.onError(ERROR_OPEN);
			}
		}
	}

	public void setSocketListener(SocketListener socketListener) {
		mSocketListener = socketListener;
	}

	public void startRecvThread() {
		
		if (mThread != null) {
			mThread.stop();
		}
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Packet re = emptyPacket;
				try {
					// Keeps reading while packets are real or empty. A read timeout leaves re as
					// it was and loops again while the socket and the Wi-Fi or hotspot link are
					// up; otherwise it reports ERROR_DISCONNECT and returns.
					do {
						try {
							re = recv();
						} catch (SocketTimeoutException e) {
							Log.i("LANVERIA", "SocketTimeoutException...");
							if(mSocket.isClosed() || !mSocket.isConnected() || !HotPotSetting.isWifiConnectedOrHotOpen()){
								Log.i("LANVERIA", "connecting error happened...");
								if (mSocketListener != null)
									mSocketListener.onError(ERROR_DISCONNECT);
								return;
							}
						}
						Log.i("LANVERIA", "startRecvThread package recved..." + re);
					} while (re == emptyPacket || (re != errorPacket && re != endPacket));
					//收到错误包或者结束包
					if (mSocketListener != null)
						mSocketListener.onError(ERROR_DISCONNECT);
				} catch (Exception e1) {
					e1.printStackTrace();
					if (mSocketListener != null)
						mSocketListener.onError(ERROR_DISCONNECT);
				}
			}
		});
		mThread.start();
	}

}
