/*
 * Discovers a set-top box over the network and keeps a TCP link to it. A send-broadcast method
 * sends a UDP datagram to port 4538, then acceptSockets starts a one-shot TCP server that accepts
 * one box, exchanges Init request and response, checks the box's digest and hands the socket to
 * the registered handler as a device. The transport is a process-wide singleton whose own thread
 * loops forever, reading packets from the static socket once setSocket supplies one and sleeping
 * otherwise. Static flags shared by these threads, chiefly isDiscoveringSTB, decide whether a
 * dropped connection is reported to the handler.
 */
package com.pelvatix.wifios.kave.setp;

import android.content.Context;

import com.jalrotor.appcollection.R;
import com.vz.android.service.mira.IVzMobileRemoteServiceImpl;
import com.vz.android.service.mira.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

//Send UDP Broadcast packets and listen for TCP connections
public class SetpWifiTransport extends Thread implements SetpTransport,SetpCommands,SetpGlobal
{
	String TAG = "SetpWifiTransport: ";
	/**
	 * Taken from the service when the instance is built; it is used only to read the broadcast
	 * address resource.
	 */
	private Context mCtx = IVzMobileRemoteServiceImpl.getContext();
	int port;
	/**
	 * Set by acceptSockets only when it gets a non-empty list; SetpServer reads it only for debug
	 * logging.
	 */
	static boolean isPreviousConnection;
	/**
	 * Set to true by both send-broadcast methods and cleared on every exit path of SetpServer;
	 * while it is true, readTcpData does not report a dropped connection.
	 */
	static boolean isDiscoveringSTB;
	SetpPacketHandler handler;
	/**
	 * The singleton; the static sendSetpPacket reaches the handler through it, so getWifiTransport
	 * must have run first.
	 */
	static SetpWifiTransport transport;
	/**
	 * The socket read by the run loop; null means there is nothing to read, and readTcpData sets
	 * it to null when the peer closes before sending any header byte.
	 */
	static Socket socket;
	/**
	 * Holds the one socket accepted by the latest discovery.
	 */
	Socket socketList;
	/**
	 * Index of the expected-digest row that matched, written by compareStbDigestVal.
	 */
	public static int iMatchedStbId = 0;

	/**
	 * Starting the thread here means reading begins at once; until registerPacketHandler runs,
	 * every callback goes to the no-op handler.
	 */
	private SetpWifiTransport(int port)
	{
		this.port = port;
		this.handler = new DummyPacketHandler();
		this.start();
	}

	/**
	 * Lazy singleton: the port of the first call is kept, and later calls return the same instance
	 * whatever port they pass.
	 */
	static SetpWifiTransport getWifiTransport(int port)
	{
		if(transport == null)
			transport = new SetpWifiTransport(port);

		return transport;
	}

	/**
	 * Replaced only by a non-empty list; SetpServer checks only its size.
	 */
	static ArrayList<String> inSetpWifiStbIdList = new ArrayList<String>();
	/**
	 * Null or empty arguments keep the list and flag from an earlier call. A new SetpServer thread
	 * is started and the method returns at once; the result arrives later through
	 * onSetpConnectionReceived and onDiscoveryCompleted.
	 */
	@Override
	public void acceptSockets(ArrayList<String> inSetpWifiStbIdList, boolean isPreviousConnection) 
	{
		try
		{
			if(inSetpWifiStbIdList != null)
			{
				if(inSetpWifiStbIdList.size()>0)
				{
					SetpWifiTransport.inSetpWifiStbIdList = inSetpWifiStbIdList;
					SetpWifiTransport.isPreviousConnection = isPreviousConnection;
				}
			}

			SetpServer server = new SetpServer();
			server.start();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * One discovery round: accept, Init request, Init response, digest check, Init ACK, then the
	 * device callback. Every path ends by clearing isDiscoveringSTB and calling
	 * onDiscoveryCompleted.
	 */
	private class SetpServer extends Thread
	{
		public void run()
		{
			try
			{
				ServerSocket serverSocket = new ServerSocket(port);
				serverSocket.setSoTimeout(5000); // Socket Accept time out 5secs

				// Only one box is served per round; the server socket closes after the first
				// connection.
				int totalConnectionsBySTBs = 1;

				if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: - Total no. of STBs: " + totalConnectionsBySTBs);
				ArrayList<Socket> accpetedSockets = new ArrayList<Socket>();

				try
				{					
					// accept blocks for up to the 5 second timeout; on timeout the catch closes
					// the server socket and the list stays empty.
					Socket sockets = serverSocket.accept();
					accpetedSockets.add(sockets);
					if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: Connection is accepted");				

					if(accpetedSockets.size() == totalConnectionsBySTBs)
					{
						if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: no of devices is equal to no of STBs, so close the socket");
						serverSocket.close();
					}
				}
				catch(Exception e)
				{
					if(Setp.DEBUG) e.printStackTrace();
					serverSocket.close();
				}

				// With no connection, discovery ends without any device callback.
				if(accpetedSockets.size() == 0)
				{
					if(Setp.DEBUG)System.out.println(TAG+"SetpServer: No STB is detected !");
					isDiscoveringSTB = false;
					handler.onDiscoveryCompleted();
					return;
				}

				socketList = new Socket();
				// Sized by the accepted count, which is always one here; only row 0 is filled,
				// after a successful digest check.
				Setp.matchedSTBs = new byte[accpetedSockets.size()][Setp.MAX_DIGEST_LENGTH];
				socketList = accpetedSockets.get(0);
				if(SetpWifiTransport.inSetpWifiStbIdList.size()>0)
				{
					byte[][] arrDigestValue = new byte[1][Setp.MAX_DIGEST_LENGTH];
				}

				// The local timestamp of this request is kept because the expected digest is
				// computed from it, not from the box's timestamp.
				SetpPacket broadcastPkt = Setp.createSetpPacket();
				broadcastPkt.cmd = 3;
				broadcastPkt.timeStamp = broadcastPkt.getTimeStamp();
				int Set_time_stamp = broadcastPkt.timeStamp;

				SetpInitData initData = new SetpInitData("SR",null);
				broadcastPkt.payload = initData.getDataAsByteArray();
				broadcastPkt.payloadLen = broadcastPkt.payload.length;
				sendSetpPacket(socketList, broadcastPkt);

				if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: Init request is sent");
				// readTcpData waits up to 10 seconds and returns a cmd 4 packet directly, without
				// passing it to the handler.
				SetpPacket initMsgResponse = readTcpData(socketList);
				if(initMsgResponse==null)
				{
					if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: readTcpData returned null");
					socketList.close();
				}

				if(initMsgResponse.cmd == 4)
				{
					if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: Init response is received");
					SetpInitData setpInit = new SetpInitData(initMsgResponse.payload);
					int remoteTimeStamp = initMsgResponse.timeStamp;
					// A zero header timestamp falls back to the timestamp inside the Init payload;
					// this remote value feeds the ACK digest below.
					if(remoteTimeStamp==0)
					{
						if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: timestamp in InitResponse header is 0");
						remoteTimeStamp = setpInit.timeStamp;
						if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: remoteTimeStamp: " + remoteTimeStamp);
					}

					// The expected digest is built from the stored box name, box id and local
					// request timestamp, then compared with the digest the box sent in its
					// payload.
					String str = Utilities.getInputToDigest(SetpBlackBoard.getInstance().getStbName(), SetpBlackBoard.getInstance().getStbId(), Set_time_stamp);
					byte digestValue[][] = Setp.getDigestValue(str);

					boolean digestFlag = compareStbDigestVal(setpInit.digest, digestValue);
					if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: digestFlag: " + digestFlag);
					if(digestFlag == true)
					{
						if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: STB is authenticated !");
						String matchedStbIdAndTimestamp = SetpBlackBoard.getInstance().getStbId();
						if(Setp.DEBUG)	System.out.println(TAG+ "SetpServer: the "+iMatchedStbId+"th STB ID:"+matchedStbIdAndTimestamp+" is matched");
						// The input is the id written twice and then the remote timestamp; for
						// example, id "AB" with timestamp 57 gives "ABAB57".
						byte[] matchedStbDigest = Setp.getValidDigestValue
								(new StringBuilder(String.valueOf(matchedStbIdAndTimestamp)).append(matchedStbIdAndTimestamp).append(remoteTimeStamp).toString());

						Setp.matchedSTBs[0] = matchedStbDigest;
						if(Setp.DEBUG)
						{
							System.out.println(TAG+"SetpServer: matched STB Digest length : "+matchedStbDigest.length);
						}

						// The ACK reuses cmd 4 with subCommand 1 and carries the digest derived
						// from the box's timestamp.
						SetpPacket broadcastAckPkt = Setp.createSetpPacket();
						broadcastAckPkt.cmd = 4;
						broadcastAckPkt.subCommand = 1;

						SetpInitData initAckData = new SetpInitData("SR",matchedStbDigest);
						broadcastAckPkt.payload = initAckData.getDataAsByteArray(); 
						broadcastAckPkt.payloadLen = broadcastAckPkt.payload.length;
						sendSetpPacket(socketList, broadcastAckPkt);

						if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: Init ACK is sent to STB");
					}
					else
					{
						// On a digest mismatch the socket is closed and discovery ends without a
						// device.
						if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: STB is not authenticated, invalid digest value in Init response");
						socketList.close();
						isDiscoveringSTB = false;
						handler.onDiscoveryCompleted();
						return;
					}		
				}
				else
				{
					// Any reply other than cmd 4 also closes the socket and ends discovery without
					// a device.
					socketList.close();
					isDiscoveringSTB = false;
					handler.onDiscoveryCompleted();
					return;
				}

				if(Setp.DEBUG)
				{
					if(isPreviousConnection == false)
						System.out.println(TAG+ "SetpServer: accept STB connection ");
					else
						System.out.println(TAG+ "SetpServer: accept previous STB connection");
				}

				if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: isPreviousConnection "+isPreviousConnection);

				if(Setp.DEBUG)System.out.println(TAG+ "SetpServer: MAC address: "+ SetpBlackBoard.getInstance().getStbId() +" DeviceName: "+ SetpBlackBoard.getInstance().getStbName());

				System.out.println(TAG+ "SetpServer: IP "+ socketList.getInetAddress().getHostAddress());

				//Callback from base service to handle the accepted connection
				SetpDevice device = Setp.createSetpDevice(socketList,socketList.getInetAddress().getHostAddress(),socketList.getPort(), SetpBlackBoard.getInstance().getStbId(), SetpBlackBoard.getInstance().getStbName());
				// The device is reported before onDiscoveryCompleted, so a handler sees it first.
				// The run loop reads this socket only after setSocket is given it.
				handler.onSetpConnectionReceived(device);

				isDiscoveringSTB = false;
				handler.onDiscoveryCompleted();
			}
			catch (Exception e) 
			{
				if(Setp.DEBUG)e.printStackTrace();
				// no port, no Init answer, a broken socket: the discovery ends with what it found
				isDiscoveringSTB = false;
				handler.onDiscoveryCompleted();
			}
		}
	}

	/**
	 * Marks discovery as running before sending, so connection drops during discovery go
	 * unreported. Sends to the address in a string resource and always returns 0; failures are
	 * only printed in debug mode.
	 */
	@Override
	public int sendBroadcastPacket(SetpPacket packet)
	{
		try
		{
			isDiscoveringSTB = true;
			packet.setBigendianByteOrder();
			packet.setBroadcastOriginatorFlag();
			byte broadcastMessage [] = packet.getDataAsByteArray();
			// Overwrites byte 3 after serialization, so it replaces whatever the packet fields
			// wrote there.
			broadcastMessage[3] = 2; 

			DatagramSocket socket = new DatagramSocket();
			InetAddress ipAddr = InetAddress.getByName(mCtx.getString(R.string.setp_broadcast_address));
			DatagramPacket pkt = new DatagramPacket(broadcastMessage,broadcastMessage.length,ipAddr,4538);
			socket.send(pkt);

			if(Setp.DEBUG)System.out.println("Broadcast packet is sent");
		}
		catch(Exception e)
		{
			if(Setp.DEBUG)e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Same as sendBroadcastPacket, but sent to one given IP address instead of the configured
	 * address.
	 */
	@Override
	public void sendBroadcastPacketToSTB(SetpPacket packet, String stbIp)
	{
		try
		{
			isDiscoveringSTB = true;
			packet.setBigendianByteOrder();
			packet.setBroadcastOriginatorFlag();
			byte broadcastMessage [] = packet.getDataAsByteArray();
			broadcastMessage[3] = 2; 

			DatagramSocket socket = new DatagramSocket();
			InetAddress ipAddr = InetAddress.getByName(stbIp);
			DatagramPacket pkt = new DatagramPacket(broadcastMessage,broadcastMessage.length,ipAddr,4538);
			socket.send(pkt);

			if(Setp.DEBUG)System.out.printf(TAG+"sendBroadcastPacketToSTB: Broadcast packet is sent to ip : %s", stbIp);
		}
		catch(Exception e)
		{
			if(Setp.DEBUG)e.printStackTrace();
		}
	}

	boolean unregister(Socket socket)
	{
		return true;
	}

	boolean registerSocket(Socket socket)
	{
		return true;
	}

	/**
	 * A null socket or a failed close is caught and only printed in debug mode.
	 */
	@Override
	public void unregisterSocket(Socket socket)
	{
		try
		{
			//CLOSE THE SOCKET CONNECTED TO STB
			socket.close();
		}
		catch(Exception e)
		{
			if(Setp.DEBUG)e.printStackTrace();
		}	
	}

	@Override
	public void registerPacketHandler(SetpPacketHandler handler) 
	{
		this.handler = handler;
	}

	/**
	 * Any protocolId other than 86 yields null, which readTcpData treats as a malformed packet.
	 */
	private SetpPacket parsePacket(byte []buffer)
	{
		SetpPacket newPacket = new SetpPacket(buffer);
		if(newPacket.protocolId == 86)
			return newPacket;
		else
			return null;
	}

	/**
	 * Serializes big-endian with the proprietary flag set and returns true only if the write and
	 * flush succeed; any exception returns false.
	 */
	public static boolean sendSetpPacket(Socket socket, SetpPacket packet)
	{
		try
		{
			packet.setBigendianByteOrder();
			packet.setProprietaryFlag();
			if(Setp.DEBUG)System.out.println("SetpWifiTransport: sendSetpPacket: Setp pkt is sent");
			socket.getOutputStream().write(packet.getDataAsByteArray());
			socket.getOutputStream().flush();
			return true;
		}
		catch(Exception e)
		{
			// Report the broken connection only while the heart beat is paused and no discovery is running
			if(Setp.getSetpObject().getPauseHeartBeatFlag() && !isDiscoveringSTB){
				// Clearing the pause flag after reporting means a later failure is not reported
				// again until that flag is set once more.
				transport.handler.onSocketConnectionBroken(socket.getInetAddress().getHostAddress());
				Setp.getSetpObject().setPauseHeartBeatFlag(false);
			}
			if(Setp.DEBUG)
			{
				System.out.println("SetpWifiTransport: sendSetpPacket: Error in sending the Setp packet") ;
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public int sendSetpPacket(SetpPacket packet) {

		return 0;
	}

	/**
	 * Reads a 70-byte header and then payloadLen bytes, with a 10 second timeout. Packets with cmd
	 * 4, cmd 34, and cmd 25 other than subCommand 1 are returned to the caller. Heartbeat replies,
	 * 205, 206 and all other commands go to the handler, and the method returns null. Timeout, a
	 * short header, a bad protocolId, a short payload or any exception also return null.
	 */
	private SetpPacket readTcpData(Socket socket)
	{
		try
		{	
			socket.setSoTimeout(10000);
			InputStream is = socket.getInputStream();
			// The loop is needed because a TCP read may return fewer bytes than asked for.
			byte []pktHeader = new byte[70];
			int totByteRead = 0;

			try
			{
				while(totByteRead < 70)
				{
					int n = is.read(pktHeader, totByteRead, 70 - totByteRead);
					if(n == -1)
					{
						// The -1 marker separates "closed before any byte" from a partial header.
						// Only that case clears the static socket and may report a broken
						// connection; for example, 30 bytes followed by end of stream just returns
						// null.
						if(totByteRead == 0)
							totByteRead = -1;
						break;
					}
					totByteRead += n;
				}
			}
			catch(SocketTimeoutException e)
			{
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Socket operation is timed out");
				return null;
			}

			if(totByteRead < 70)
			{
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Byte Read = " + totByteRead);
				if(totByteRead == -1)
				{
					if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Socket Connection Broken and isDiscoveringSTB is " + isDiscoveringSTB);
					// With the static socket cleared, the run loop goes back to sleeping instead
					// of reading a closed stream.
					SetpWifiTransport.socket = null;
					
					if(isDiscoveringSTB == false)
						handler.onSocketConnectionBroken(socket.getInetAddress().getHostAddress());
				}
				return null;
			}
			else
			{
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Bytes Read at first: " + totByteRead);
			}

			Setp.createSetpPacket();
			SetpPacket pkt = parsePacket(pktHeader);

			if(pkt == null)
			{
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Malformed pkt is received");
				return null;
			}

			// Reset so that a packet with zero payload length carries a null payload.
			pkt.payload = null;
			if(pkt.payloadLen > 0)
			{
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: payload length: "+ pkt.payloadLen);
				//Parse payload
				int r=0;
				ByteArrayOutputStream p = new ByteArrayOutputStream();
				byte[] buff = new byte[4096];
				int totalReadBytes = 0; 
				int readAtOnce = 0;
				do 
				{
					// Reads in chunks of at most 4096 bytes; a payloadLen of 10000 takes at least
					// reads of 4096, 4096 and 1808.
					int toRead = Math.min(buff.length, pkt.payloadLen - r);
					if(Setp.DEBUG)System.out.println(TAG+"readTcpData: readTcpData: waiting for data ..."+(pkt.payloadLen - r));
					try
					{
						readAtOnce = is.read(buff, 0, toRead);
					}
					catch(SocketTimeoutException e)
					{
						if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Socket read is timed out");
						break;
					}
	
					// An end-of-stream -1 falls through to the break and leaves the total unequal
					// to payloadLen, so the length check below drops the packet.
					totalReadBytes += readAtOnce;
					if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Bytes read from tcp channel: " + readAtOnce);

					if(readAtOnce > 0)
					{
						p.write(buff, 0, readAtOnce);

						r+=readAtOnce;
						if(r != pkt.payloadLen)
						{
							continue;
						}
					}
					break;
				}while(true);

				// A timeout or early end of stream leaves a partial payload, and the whole packet
				// is discarded.
				if(totalReadBytes != pkt.payloadLen)
				{
					if(Setp.DEBUG)System.out.println(TAG+"readTcpData: payload length and payload data are not matched");
					return null;
				}

				pkt.payload = p.toByteArray();
			}
			else
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: There is no payload in Setp Packet");

			//Pass to registered listener
			if(pkt.cmd == 4)
			{
				if(Setp.DEBUG)System.out.println(TAG + "readTcpData: Setp Init response received");
				return pkt;
			}
			else if(pkt.cmd == 34)
			{
				if(Setp.DEBUG)System.out.println(TAG + "readTcpData: Setp Device response received");
				return pkt;
			}
			
			else if(pkt.cmd == 25 && pkt.subCommand == 1)
			{
				if(Setp.DEBUG)System.out.println(TAG + "readTcpData: Setp General response and other command received ");
				//Set the heartBeat Received flag to true for socket in deviceList with same IP as of received packet 

				if (Setp.deviceList != null && Setp.deviceList.size() > 0) {
					// Marks a heartbeat reply on the first device whose IP equals the socket's
					// peer address; the packet then still goes to the handler.
					for (int i = 0; i < Setp.deviceList.size(); i++) {
						if(Setp.DEBUG) System.out.println(TAG + "readTcpData: Setp.deviceList.get(i).ip " + Setp.deviceList.get(i).ip);
						if(Setp.DEBUG) System.out.println(TAG + "readTcpData: socket.getInetAddress().getHostAddress() " + socket.getInetAddress().getHostAddress());
						
						if (Setp.deviceList.get(i).ip.equals(socket.getInetAddress().getHostAddress()))
						{
							if(Setp.DEBUG) System.out.println(TAG + "readTcpData: setting heartBeatResponse true " );
							Setp.deviceList.get(i).heartBeatResponse = true;
							break;
						}
					}
				if(Setp.DEBUG)System.out.println(TAG+"readTcpData: Parsed HeartBeat Response");
				}
			}
			else if( pkt.cmd == 205 )
			{
				if(Setp.DEBUG)System.out.println(TAG + "readTcpData: SETP_COMMAND_FIOSTVLAUNCHVOD response received ");
			}
			else if( pkt.cmd == 206)
			{
				if(Setp.DEBUG)System.out.println(TAG + "readTcpData: SETP_COMMAND_FIOSTVLAUNCHDVR response received " );
			}
			else if(pkt.cmd == 25)
			{
				if(Setp.DEBUG)System.out.println(TAG + "readTcpData: Setp General response received ");
				return pkt;
			}

			// Reached for every packet not returned above.
			handler.onSetpPacketReceived(pkt);
		} 
		catch (Exception e) 
		{
			if(Setp.DEBUG)
			{
				System.out.println(TAG+"readTcpData: Error in reading the data") ;
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Never exits. Each pass reads at most one packet from the static socket, so an idle socket
	 * costs one 10 second timeout per pass. A null socket sleeps 5 seconds, so a socket given to
	 * setSocket is picked up within that time.
	 */
	@Override
	public void run() 
	{
		if(Setp.DEBUG)System.out.println(TAG+"Thread is started");

		while(true)
		{
			if(socket != null)
			{
				if(Setp.DEBUG)System.out.println(TAG+"waiting for data");
				readTcpData(socket);
			}
			else
			{
				try
				{
					Thread.sleep(5000L);
				}
				catch(Exception e)
				{
					if(Setp.DEBUG)System.out.println(TAG+"read thread is interrupted");
				}
			}
		}
	}

	/**
	 * The default handler, so callbacks never reach a null handler before registerPacketHandler
	 * runs.
	 */
	private class DummyPacketHandler implements SetpPacketHandler
	{
		@Override
		public void onSetpPacketReceived(SetpPacket pkt){}
		@Override
		public void onSetpConnectionReceived(SetpDevice device){}
		@Override
		public void onDiscoveryCompleted(){}
		@Override
		public void onSocketConnectionBroken(String ip) {}
	}

	/**
	 * Replaces the socket the run loop reads; the old socket is not closed here, and passing null
	 * stops reading.
	 */
	public static void setSocket(Socket SetSocket) {
		try{
			SetpWifiTransport.socket = SetSocket; // initialized
			if(Setp.DEBUG) System.out.println("SetpWifiTransport: setSocket: Transport socket is set");
		} catch ( Exception e ) {
			if(Setp.DEBUG) e.printStackTrace();
		}
	}

	public static Socket getSocket() {
		return socket;
	}
	
	/**
	 * The first matching row wins and its index goes into iMatchedStbId; an empty array returns
	 * false and leaves that index unchanged.
	 */
	private boolean compareStbDigestVal(byte[] obtainedDigest, byte[][] arrDigestValue)
	{		
		for(int i=0;i<arrDigestValue.length;i++)
		{
			boolean isMatch = Setp.compareDigest(obtainedDigest, arrDigestValue[i]);		
			if(isMatch)
			{
				iMatchedStbId = i;
				return true;
			}
		}
		return false;
	}
}
