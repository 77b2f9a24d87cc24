/*
 * Keeps one shared SETP session that finds set-top boxes on the network, connects to one of them
 * and passes packets and connection events on to a listener. getSetpObject(port, uid, pwd) has to
 * run first, because the private constructor takes the transport for the static port and registers
 * this object as its packet handler. startDeviceDiscovery clears the static device list and sends
 * a packet carrying a SHA-1 digest of the current box's name and id. The callbacks
 * onSetpConnectionReceived and onDiscoveryCompleted then collect the accepted devices and freeze
 * them into devices. connect keeps only the chosen device's socket and starts its heartbeat, whose
 * pause, stop and send flags live here behind synchronized accessors.
 */
package com.pelvatix.wifios.kave.setp;

import android.util.Log;

import com.vz.android.service.mira.util.Utilities;

import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

public class Setp implements SetpPacketHandler, SetpCommands {
  String TAG = "Setp: ";
  /**
   * Fixed-size snapshot of deviceList taken by onDiscoveryCompleted; onSetpPacketReceived and
   * connect index into it, so both need a completed discovery that found at least one device.
   */
  public SetpDevice[] devices = null;
  /**
   * Static so the private constructor can read it; only the first getSetpObject(port, ...) call
   * sets it.
   */
  static int port;
  String displayName = null;
  /**
   * Byte size of a SHA-1 digest, the algorithm getDigestValue uses.
   */
  static int MAX_DIGEST_LENGTH = 20;
  int retryCount = 0;
  /**
   * Rows read by connect at the same index as the matching entry in devices.
   */
  static byte[][] matchedSTBs;
  SetpTransport transport;
  static Setp setpObject = null;
  /**
   * Listener for discovery and connection events; the constructor installs a no-op
   * DummySetpEvents, so callbacks have a target before registerEvents runs.
   */
  static SetpEvents eventsObj;
  boolean isPauseHeartBeat = false;
  boolean isStopHeartBeat = false;
  boolean isSendHeartBeat = true;

  static int noOfDevices;

  /**
   * Handed to every SetpDevice built by createSetpDevice; connect replaces both with the chosen
   * device's MAC.
   */
  static String uid;
  static String pwd;

  /**
   * Written by getValidDigestValue and by connect; the digest built during discovery is a local
   * variable that shadows this field.
   */
  static byte[] digest;

  /**
   * Devices accepted during the current discovery, shared by all callers; cleared at the start of
   * every startDeviceDiscovery.
   */
  static ArrayList<SetpDevice> deviceList = new ArrayList<SetpDevice>();
  static SetpPacket pkt;

  static boolean DEBUG=true;

  static byte[] wifiosLogo;

  public void setWifiosLogoData(byte[] wifiosLogo)
  {
      // The field is static, so this replaces the logo for every user of the class.
      this.wifiosLogo = wifiosLogo;
  }

  /**
   * Returns null until getSetpObject(port, uid, pwd) has created the instance.
   */
  static Setp getSetpObject()
  {
      return setpObject;
  }

  /**
   * Only the first call has any effect: it stores the credentials (both or neither) and the port,
   * then constructs the object. Later calls return that object and ignore their arguments; for
   * example, a call with port 5000 followed by one with 6000 leaves the port at 5000.
   */
  public static Setp getSetpObject(int port, String uid, String pwd) {
    if (setpObject == null) {
      if ((uid != null) && (pwd != null))
      {
        Setp.uid = new String(uid);
        Setp.pwd = new String(pwd);
      }
      Setp.port = port;
      setpObject = new Setp();
    }
    return setpObject;
  }

  /**
   * Unlike getSetpObject, stores the values as given, including null; only devices created
   * afterwards receive them.
   */
  public static void setUidAndPwd(String uid, String pwd) {
    Setp.uid = uid;
    Setp.pwd = pwd;
  }

  private Setp() {
    // port must already hold the value set by getSetpObject, and registering this handler routes
    // the transport's callbacks to this object.
    transport = SetpWifiTransport.getWifiTransport(port);
    transport.registerPacketHandler(this);
    eventsObj = new DummySetpEvents();
  }

  /**
   * A null name leaves any earlier name in place.
   */
  public void setDisplayname(String displayname) {
    if (displayname != null) {
      this.displayName = new String(displayname);
    }
  }

  public void onSetpConnectionReceived(SetpDevice deviceObj) {
    if (DEBUG) System.out.println(TAG + "onSetpConnectionReceived: Adding device to list");
    // Appends with no duplicate check, so a device reported twice appears twice in devices.
    deviceList.add(deviceObj);
  }


  /**
   * Hands each packet to every device in the snapshot, in discovery order; devices must already be
   * set by onDiscoveryCompleted.
   */
  public void onSetpPacketReceived(SetpPacket packet) {
    for (int i=0;i<devices.length;i++) {
      devices[i].onSetpPacketReceived(packet);
    }
  }

  /**
   * Copies the list into a new array on every call, so later list changes do not alter devices.
   * When nothing was found the listener receives null, not an empty array. An exception is only
   * logged, and if it happens before the listener call the listener is not told.
   */
  public void onDiscoveryCompleted() {
    try {
      if (deviceList.size() > 0) {
        this.devices = new SetpDevice[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
          devices[i] = deviceList.get(i);
        }

        if (DEBUG) System.out.println(TAG + "onDiscoveryCompleted: Discovery is completed !!!");
        eventsObj.onDeviceDetected(this.devices);
      } else {
        if (DEBUG) System.out.println(TAG + "onDiscoveryCompleted: No devices are discovered");
        eventsObj.onDeviceDetected(null);
      }
    } catch (Exception e) {
      if (DEBUG) System.out.println(TAG + "onDiscoveryCompleted: Error");
      if (DEBUG) e.printStackTrace();
    }
  }

        /**
         * Clears the pause flag and sets the send flag before telling the listener which MAC was
         * lost.
         */
        public void onSocketConnectionBroken(String mac)
        {
            setPauseHeartBeatFlag(false);
            setSendHeartBeatFlag(true);
            eventsObj.onConnectionLost(mac);
        }

  /**
   * A null listener is ignored and the previous one stays.
   */
  public void registerEvents(SetpEvents events) {
    if (events != null) {
      eventsObj = events;
    } else {
      if (DEBUG) System.out.println(TAG + "registerEvents: Error");
    }
  }

  /**
   * isDiscoveryForPreviousSTB chooses a packet sent straight to stbIP instead of a broadcast.
   * Anything is sent only when stbIdList is non-empty and the blackboard holds an STB name;
   * otherwise onDiscoveryCompleted runs at once and the listener receives null.
   */
  public void startDeviceDiscovery(boolean isDiscoveryForPreviousSTB, String stbIP, ArrayList<String> stbIdList) {
    if (DEBUG) System.out.println("======== In startDeviceDiscovery ====");
    if (DEBUG) System.out.println(TAG+"startDeviceDiscovery: stbIP: "+stbIP);
    deviceList.clear();
    SetpPacket setpPacket = createSetpPacket();

    // broadcast command
    setpPacket.cmd = 1;
    byte[] displayNameInByte;
    // Without a display name a single zero byte is written into authInfo; otherwise the name's
    // default-charset bytes are copied from index 0.
    if (displayName == null)
    {
      displayNameInByte = new byte[1];
      displayNameInByte[0] = 0x00;
    }
    else
    {
      displayNameInByte = new byte[displayName.getBytes().length];
      displayNameInByte = displayName.getBytes();
    }
    for (int i = 0; i < displayNameInByte.length; i++)
    {
      setpPacket.authInfo[i] = displayNameInByte[i];
    }
    // The time stamp has to be set here, before the digest is built, because it is part of the
    // digest input.
    setpPacket.timeStamp = setpPacket.getTimeStamp();
    int noOfStbPairs = 0;
    if (stbIdList != null)
    {
      noOfStbPairs = stbIdList.size();
    }
      // the digest needs a box id and the box's name (Utilities.getInputToDigest)
      if (noOfStbPairs > 0 && SetpBlackBoard.getInstance().getStbName() != null)
      {
        // a single digest is built for the current STB
        noOfStbPairs = 1;
        if (DEBUG) System.out.println(TAG+"startDeviceDiscovery: Total no. of STB Ids: "+ noOfStbPairs);
        if (DEBUG) for (int i = 0; i < noOfStbPairs; i++)
          if (DEBUG) System.out.println(TAG + "startDeviceDiscovery: STB Id: " + stbIdList.get(i));

        //create digest
        byte[] digest[] = new byte[noOfStbPairs][MAX_DIGEST_LENGTH];
        // Replaces the array allocated above with a one-row SHA-1 result, which is null if hashing
        // throws.
        digest = getDigestValue(Utilities.getInputToDigest(
                SetpBlackBoard.getInstance().getStbName(),
                SetpBlackBoard.getInstance().getStbId(),
                setpPacket.timeStamp));
        if (DEBUG)
        {
          for (int i = 0; i < digest.length; i++) {
            System.out.println("Broadcast: digest: i=" + i);
            for (int k = 0; k < digest[i].length; k++) {
              Log.v("Broadcast", "digest: ");
              System.out.println("[" + i + "][" + k + "]:" + digest[i][k]);
            }

          }
        }

        // Payload built from the fixed name "SR", the port as a short and the digest rows;
        // payloadLen is set from the encoded array's length.
        SetpBroadcastData unTunedBroadcastData = new SetpBroadcastData("SR", (short) port, digest);
        setpPacket.payload = unTunedBroadcastData.getDataAsByteArray();
        setpPacket.payloadLen = setpPacket.payload.length;


        // For a known box the packet goes straight to stbIP and socket accepting starts
        // afterwards; for a first connection accepting starts before the broadcast goes out.
        if (isDiscoveryForPreviousSTB)
        {
          if(DEBUG)Log.v("Setp", "startDeviceDiscovery :: isDiscoveryForPreviousSTB TRUE ===================");
          transport.sendBroadcastPacketToSTB(setpPacket, stbIP);
          if(DEBUG)Log.v("Setp", "startDeviceDiscovery :: result == 0 ===================");
          transport.acceptSockets(stbIdList, isDiscoveryForPreviousSTB);
          if(DEBUG)Log.v("Setp", "startDeviceDiscovery :: commenting out sending broadcast again ===================");
        }
        else
        {
          if (DEBUG) System.out.println(TAG + "startDeviceDiscovery: first STB connection");
          transport.acceptSockets(stbIdList, isDiscoveryForPreviousSTB);
          transport.sendBroadcastPacket(setpPacket);
        }
      }
      else
      {
        // nothing to look for: the discovery ends at once with no box found
        onDiscoveryCompleted();
      }
  }


  /**
   * Keeps only the device whose IP matches, ignoring case, and unregisters every other device's
   * socket. For the match, the digest comes from matchedSTBs at the same index, and uid and pwd
   * become its MAC when it has one. Needs devices from a completed discovery and a matchedSTBs row
   * for each index; a null device is only logged.
   */
  public void connect(SetpDevice device)
  {
    if (device != null)
    {
      SetpWifiTransport.setSocket(device.socket);
      for (int i=0; i<devices.length; i++)
      {
        if (!devices[i].ip.equalsIgnoreCase(device.ip))
        {
          if (DEBUG) System.out.println(TAG + "connect: Unregistering the device: " + device.ip);
          transport.unregisterSocket(devices[i].socket);
        }
        else
        {
          digest = matchedSTBs[i];
          if(devices[i].mac!=null){
            this.uid = this.pwd = devices[i].mac;
          }
          if (DEBUG) System.out.println(TAG + "connect: Connected to the STB: " + device.ip);
          if (DEBUG) System.out.println(TAG + "connect: Connected to the STB ID: " + this.uid);
        }
      }
      if (DEBUG) for (int i = 0; i < digest.length; i++) {
        if (DEBUG) System.out.println(TAG + "connect: Connected to the STB digest: " + digest[i]);
      }
      device.startHeartBeatThread();
    }
    else
    {
      if (DEBUG) System.out.println(TAG + "connect: Device object is null");
    }
  }

  /**
   * Hashes the default-charset bytes of nameID with SHA-1 and stores the 20-byte result in the
   * static digest as well as returning it; returns null if hashing throws.
   */
  static byte[] getValidDigestValue(String nameID) {
    MessageDigest md = null;
    try {

      md = MessageDigest.getInstance("SHA1");
      byte[] bytesOfMessage = nameID.getBytes();
      md.update(bytesOfMessage);
      digest = md.digest();

      return digest;
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
    }
    return null;
  }

  /**
   * Uses the same SHA-1 hash as getValidDigestValue but wraps the result as a single row, the
   * shape SetpBroadcastData takes, and leaves the static digest untouched.
   */
  static byte[][] getDigestValue(String nameID) {
    byte[][] digest = new byte[1][MAX_DIGEST_LENGTH];
    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance("SHA1");
      byte[] bytesOfMessage = nameID.getBytes();
      md.update(bytesOfMessage);
      digest[0] = md.digest();
      if (DEBUG) System.out.println("Setp: getDigestValue: input to digest: " + nameID);
      return digest;
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
    }
    return null;
  }

  /**
   * Credentials are read from the static fields at call time, so a later setUidAndPwd does not
   * change devices already created.
   */
  static SetpDevice createSetpDevice(Socket socket, String ip, int port, String mac, String zeroConName) {
    return new SetpDevice(uid, pwd, socket, ip, port, mac, zeroConName);
  }

  static SetpPacket createSetpPacket() {
    return new SetpPacket();
  }

  /**
   * static synchronized locks on the class, so calls through this method send one packet at a
   * time.
   */
  static synchronized boolean sendSetpPacket(Socket socket, SetpPacket pkt) {

    return SetpWifiTransport.sendSetpPacket(socket, pkt);
  }

  /**
   * Synchronized accessors, so a flag change made on one thread is seen by other threads that read
   * it through the getters.
   */
  synchronized void setPauseHeartBeatFlag(boolean value) {
    isPauseHeartBeat = value;
  }

  synchronized boolean getPauseHeartBeatFlag() {
    return isPauseHeartBeat;
  }

  synchronized void setStopHeartBeatFlag(boolean value) {
    isStopHeartBeat = value;
  }

  synchronized boolean getStopHeartBeatFlag() {
    return isStopHeartBeat;
  }

  synchronized void setSendHeartBeatFlag(boolean value) {
    isSendHeartBeat = value;
  }

  synchronized boolean getSendHeartBeatFlag() {
    return isSendHeartBeat;
  }

  /**
   * True for equal contents and also when both are null; arrays of different length never match.
   */
  static boolean compareDigest(byte[] digest1, byte[] digest2) {
    return Arrays.equals(digest1, digest2);
  }

  /**
   * No-op listener, so events that fire before registerEvents are dropped instead of reaching a
   * null listener.
   */
  private class DummySetpEvents implements SetpEvents {

    public void onDeviceDetected(SetpDevice[] device) {
    }

    public void onConnectionLost(String mac)
    {
    }

    public void onHeartBeatNotReceived() {

    }
  }
}
