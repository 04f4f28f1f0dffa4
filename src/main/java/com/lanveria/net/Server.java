/*
 * TCP host for up to two players. open binds the port and starts an accept thread, which wraps
 * each connection in a Client, starts its receive thread and reports it through the listener.
 * broadCast writes one packet to every kept client. close shuts the clients and the server socket,
 * and that ends the accept loop.
 */
package com.lanveria.net;

import com.lanveria.entity.common.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;

import org.json.JSONObject;

public class Server {

	public static interface ServerListener {
		public void onOpen();
		public void onAccept(Client client);
		public void onConnectFailed();
		public void onClose();
	}

	private ServerListener mListener = null;
	private final int port;
	private ServerSocket serverSocket;
	private Thread mAcceptThread;
	/**
	 * Filled by the accept thread. Clients whose socket was closed stay here until refreshClients
	 * removes them.
	 */
	public HashSet<Client> clients = new HashSet<Client>();

	public Server(int port) {
		this.port = port;
	}

	/**
	 * 接收连接会阻塞，所以独立开一个线程监听
	 */
	private void startAccept() {
		mAcceptThread = new Thread() {
			@Override
			public void run() {
				Socket connectedClient = null;
				Log.i("LANVERIA", "start server listening...");
				boolean success = true;
				try {
					while (success) {
						connectedClient = serverSocket.accept();
						// A 3-second read timeout lets the client's receive thread wake up and
						// check the link.
						connectedClient.setSoTimeout(3000);
						Log.i("LANVERIA", "connected: clients size = " + clients.size());
						Log.i("LANVERIA", "connected:" + connectedClient.getRemoteSocketAddress());
						Client client = new Client(connectedClient);
						// Dropping closed clients first frees their seats before the count.
						refreshClients();
						if (clients.size() < 2) {
							clients.add(client);
							if (mListener != null)
								mListener.onAccept(client);
							// Receiving starts after onAccept, so a socket listener set there sees
							// the first packets.
							client.startRecvThread();
						} else {
							// the table is full: the third device is let go
							client.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		};
		mAcceptThread.start();
	}


	public void broadCast(Packet data) {
		for (Client client : clients) {
			client.send(data);
		}
	}

	public void broadCast(JSONObject json) {
		broadCast(new Packet(json));
	}

	/**
	 * Closing serverSocket makes the blocked accept throw, which ends the accept thread.
	 */
	public void close() {
		try {
			for (Client client : clients) {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			serverSocket.close();
			if (mListener != null)
				mListener.onClose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAcceptThread = null;
	}

	public int getClientsNum() {
		return clients.size();
	}

	/**
	 * If binding fails, the listener gets onConnectFailed instead of onOpen and no accept thread
	 * starts.
	 */
	public void open() {
		try {
			Log.i("server.open,port:" + port);
			serverSocket = new ServerSocket(port);
			if (mListener != null)
				mListener.onOpen();
			startAccept();
		} catch (IOException e) {
			e.printStackTrace();
			if (serverSocket != null)
				try {
					serverSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			if (mListener != null)
				mListener.onConnectFailed();
			return;
		}

	}

	public void refreshClients() {
		HashSet<Client> delete = new HashSet<Client>();
		for (Client client : clients) {
			// SocketBase.close clears the socket, so a null remote address marks a closed client.
			if (client.getSocketAddress() == null) {
				delete.add(client);
			}
		}
		clients.removeAll(delete);

	}

	public void setServerListener(ServerListener serverListener) {
		mListener = serverListener;
	}

}
