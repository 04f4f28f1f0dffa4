/*
 * TCP client built on SocketBase, made either with a server address to dial through open or around
 * a socket the server already accepted.
 */
package com.lanveria.net;

import java.net.Socket;
import java.net.SocketAddress;

public class Client extends SocketBase{

	private int mServerPort;
	private String mServerIp;

	public Client(){
	}
	
	public Client(String serverIp, int serverPort) {
		mServerIp = serverIp;
		mServerPort = serverPort;
	}

	public Client(Socket socket) {
		setSocket(socket);
	}
	
	public SocketAddress getSocketAddress(){
		return mSocket != null ? mSocket.getRemoteSocketAddress() : null;
	}

	@Override
	public void open(){
		
		// Dials only when no socket exists and an address was given. super.open makes a fresh
		// socket, which connect then tries on its own thread.
		if(mSocket == null && mServerIp != null){
			super.open();
			connect(mServerIp, mServerPort);
		}
		
	}


}
