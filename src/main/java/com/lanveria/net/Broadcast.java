/*
 * Holds the static UDP state for LAN discovery. broadCast sends a JSON announcement of mIP, a port
 * and a name to the subnet broadcast address. broadcastEnd sends a closing notice and releases the
 * send socket. startRecv runs a thread that hands each received datagram to a listener as a
 * Packet. mIP must be set before broadCast runs, and broadcastEnd sends to the mCastPort left by
 * the last broadCast.
 */
package com.lanveria.net;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.lanveria.entity.common.APNUtil;
import com.lanveria.made.AppActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

public class Broadcast {

	public static String mIP;
	private static Thread mThread;
	private static DatagramSocket mSendSocket;
	private static DatagramSocket mRecvSocket;
	private static boolean mRecving = false;
	private static int mRecvPort = 0;
	private static WifiManager.MulticastLock mRecvLock;
	private static int mCastPort = 0;

	public static interface BroadcastListener {
		void receive(Packet data);
	}

	public static synchronized void broadCast(InetAddress broadIp, int broadPort, int port, String name) throws SocketException {
		Log.i("LANVERIA", "mIp = " + mIP + " broadIp = " + broadIp + " broadPort = " + broadPort + " port = " + port);
		mCastPort = broadPort;
		// The send socket is bound to the broadcast port and reused across calls until
		// broadcastEnd closes it.
		if (mSendSocket == null) {
			mSendSocket = new DatagramSocket(mCastPort);
		}
		DatagramSocket socket = mSendSocket;
		socket.setBroadcast(true);
		JSONObject bean = new JSONObject();
		try {
			bean.put("ip", mIP);
			bean.put("port", port);
			bean.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] sendData = null;
		try {
			sendData = bean.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DatagramPacket data = new DatagramPacket(sendData, sendData.length);
		data.setAddress(broadIp);
		data.setPort(mCastPort);
		try {
			socket.send(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no announcement has been sent. The socket is closed and cleared in finally
	 * even if the send fails, so a later broadCast binds a new one.
	 */
	public static synchronized void broadcastEnd() {
		DatagramSocket socket = null;
		try {
			socket = mSendSocket;
			if (socket != null) {
				socket.setBroadcast(true);
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		if (socket != null) {
			JSONObject bean = new JSONObject();
			try {
				bean.put("ip", APNUtil.getLocalIpAddress());
				bean.put("closing", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			byte[] sendClosing = bean.toString().getBytes();
			DatagramPacket data = new DatagramPacket(sendClosing, sendClosing.length);
			InetAddress addr = null;
			try {
				addr = getBroadcastAddress();
			} catch (IOException e) {
				e.printStackTrace();
			}
			data.setAddress(addr);
			data.setPort(mCastPort);
			if (socket != null) {
				try {
					socket.send(data);
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					socket.disconnect();
					socket.close();
					mSendSocket = null;
				}
			}
		}
	}

	public static InetAddress getBroadcastAddress() throws IOException{
		WifiManager wifi = (WifiManager) AppActivity.mActivity.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		if (dhcp != null) {
			int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
			byte[] quads = new byte[4];
			for (int k = 0; k < 4; k++) {
				quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
			}
			return InetAddress.getByAddress(quads);
		} else {
			// Null is returned when Wi-Fi reports no DHCP info.
			return null;
		}
	}
	
	public static void startRecv(int port, final BroadcastListener listener) {
		// Rebinding happens only when the port changes or no socket is open, and the old lock and
		// socket are dropped first.
		if(port !=  mRecvPort || mRecvSocket == null){
			mRecvPort = port;
			if(mRecvLock != null){
				try {
					mRecvLock.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRecvLock = null;
			}
			if(mRecvSocket != null){
				try {
					mRecvSocket.close();
					mRecvSocket = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				WifiManager wifi = (WifiManager) AppActivity.mActivity.getSystemService(Context.WIFI_SERVICE);
				// While held, the multicast lock lets broadcast datagrams through to the app;
				// stopRecv releases it.
				mRecvLock = wifi.createMulticastLock("LanveriaLandLordWifiBattleMulticastLock");
				mRecvLock.acquire();
				mRecvSocket = new DatagramSocket(port);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			mRecving = true;
			// each thread keeps to its own socket and ends once that socket is closed
			final DatagramSocket socket = mRecvSocket;
			mThread = new Thread() {
				@Override
				public void run() {
					// Each pass blocks in receive. Closing this socket makes receive throw, and
					// this check then ends the thread. Datagrams longer than 1024 bytes are cut
					// off.
					while (mRecving && !socket.isClosed()) {
						try {
							byte[] buf = new byte[1024];
							DatagramPacket ds = new DatagramPacket(buf, buf.length);
							socket.receive(ds);
							Packet data = new Packet(ds.getData());
							// This is checked again after the blocking receive, so nothing is
							// delivered after stopRecv.
							if (mRecving) {
								listener.receive(data);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				};
			};
			mThread.start();
		}
	}

	/**
	 * Clearing the flag and closing the socket ends the receive thread. The port reset and the
	 * null socket make the next startRecv bind afresh.
	 */
	public static void stopRecv() {
		try {
			mRecvLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRecvLock = null;
		mRecving = false;
		mRecvPort = 0;
		if(mRecvSocket != null){
			try {
				mRecvSocket.close();
				mRecvSocket = null;
				mThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
