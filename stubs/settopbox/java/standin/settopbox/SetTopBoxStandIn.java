/*
 * Stand-in for the set-top boxes on the home network. A separate small program, not linked into
 * the app: it serves on 127.0.0.1 only and speaks the two protocols as the app's code speaks them.
 *
 * - SETP (the remote service's boxes): it answers the discovery broadcast on UDP 4538 when the
 *   digest in it is made from one of the set-top box ids of stubs/backend/data/accounts.json,
 *   connects back to the phone's TCP port named in the broadcast (4532), answers the Init request
 *   with that box's digest and each heartbeat with a general response, and prints every remote
 *   key and every channel it is tuned to (the digits of "watch on TV" come as number keys).
 * - The Mediaroom frame protocol of MediaroomSetTopBoxManager: a box on a TCP port that prints the
 *   pairing code for its loopback address and a key of this run, and answers PAIR, KEY, INFO and
 *   ACTIVITY from its own state (power, channel, volume, mute), printing each key.
 *
 * Both ends share the wire formats of the app's libraries: the key names are read from
 * SetpRemoteControlCommands and STBRemoteKey, and the Mediaroom frames are built and checked by
 * MediaroomSetTopBoxManager's own frame codec, so the app's classes must be on the class path.
 *
 * Run: mvn -q exec:java -Dexec.mainClass=standin.settopbox.SetTopBoxStandIn -Dexec.classpathScope=test
 *      [-Dexec.args="<mediaroom port> <accounts.json>"] (defaults 8082 and
 *      stubs/backend/data/accounts.json), in the network namespace of the app's run (README).
 */
package standin.settopbox;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.ISetTopBoxManager.STBRemoteKey;
import com.cytetor.core.settopbox.MediaroomSetTopBox;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvatix.wifios.kave.setp.SetpRemoteControlCommands;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SetTopBoxStandIn {

    public static final int SETP_DISCOVERY_PORT = 4538;
    public static final int MEDIAROOM_DEFAULT_PORT = 8082;
    private static final int SETP_HEADER = 70;
    private static final byte SETP_PROTOCOL_ID = 0x56;
    private static final int CMD_DISCOVERY = 1, CMD_INIT = 3, CMD_INIT_RESPONSE = 4, CMD_CHANNEL_CHANGE = 0x11,
            CMD_GENERAL_RESPONSE = 25, CMD_REMOTE_KEY = 0x1d, CMD_KEYPAD = 35, CMD_HEARTBEAT = 41;

    private final Map<String, String> boxNames = new LinkedHashMap<>();
    private final Map<Integer, String> setpKeys = new LinkedHashMap<>();
    private final PrintStream out;
    private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private final DatagramSocket discovery;
    private final ServerSocket mediaroom;
    private final MediaroomSetTopBox mediaroomBox;
    private final String pairingCode;
    private volatile boolean running = true;

    // the Mediaroom box's state, changed by its keys
    private boolean awake = true, muted;
    private int channel = 505, volume = 20;
    private final StringBuilder digits = new StringBuilder(), mediaroomDigits = new StringBuilder();

    /** @param mediaroomPort the Mediaroom box's port, 0 for any free one */
    public SetTopBoxStandIn(int mediaroomPort, File accounts, PrintStream out) throws IOException {
        this.out = out;
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(accounts.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            for (JsonElement box : account.getAsJsonObject().getAsJsonArray("setTopBoxes")) {
                JsonObject b = box.getAsJsonObject();
                boxNames.put(b.get("stbId").getAsString(), b.get("display").getAsString());
            }
        }
        for (Field field : SetpRemoteControlCommands.class.getFields()) {
            if (field.getName().startsWith("RC_")) {
                try {
                    setpKeys.put(field.getInt(null) & 0xff, field.getName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        discovery = new DatagramSocket(new InetSocketAddress(loopback, SETP_DISCOVERY_PORT));
        mediaroom = new ServerSocket(mediaroomPort, 8, loopback);
        int port = mediaroom.getLocalPort();
        byte[] address = loopback.getAddress();
        StringBuilder code = new StringBuilder();
        for (byte b : address) {
            code.append(String.format("%02X", b & 0xff));
        }
        if (port != MEDIAROOM_DEFAULT_PORT) {
            code.append(String.format("%04X", port));
        }
        String key = String.format("%08X", new SecureRandom().nextInt());
        code.append(key);
        pairingCode = code.toString();
        mediaroomBox = new MediaroomSetTopBox(loopback.getHostAddress(),
                UUID.nameUUIDFromBytes(pairingCode.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase(), key);
        mediaroomBox.setPort(port);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : MEDIAROOM_DEFAULT_PORT;
        File accounts = new File(args.length > 1 ? args[1] : "stubs/backend/data/accounts.json");
        new SetTopBoxStandIn(port, accounts, System.out).start();
        // serves until the program is stopped
        Thread.currentThread().join();
    }

    public void start() {
        print("SETP boxes " + boxNames.keySet() + " answer discovery on udp 127.0.0.1:" + SETP_DISCOVERY_PORT);
        print("Mediaroom box on tcp 127.0.0.1:" + mediaroom.getLocalPort() + ", pairing code " + spaced(pairingCode));
        daemon(this::discover);
        daemon(this::serveMediaroom);
    }

    public void stop() {
        running = false;
        discovery.close();
        try {
            mediaroom.close();
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (sockets) {
            for (Socket socket : sockets) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
        }
    }

    /** The Mediaroom box's pairing code, hex digits without spaces. */
    public String getPairingCode() {
        return pairingCode;
    }

    /** Every line printed so far. */
    public List<String> printed() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    private void print(String line) {
        printed.add(line);
        if (out != null) {
            out.println("[set-top box] " + line);
        }
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body, "set-top box stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static String spaced(String code) {
        return code.replaceAll("(.{4})(?!$)", "$1 ");
    }

    // ---------------------------------------------------------------------------------------
    // SETP
    // ---------------------------------------------------------------------------------------

    private void discover() {
        byte[] buffer = new byte[4096];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                discovery.receive(packet);
            } catch (IOException e) {
                return;
            }
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            if (data.length < SETP_HEADER || data[0] != SETP_PROTOCOL_ID || data[5] != CMD_DISCOVERY) {
                continue;
            }
            int timeStamp = ByteBuffer.wrap(data, 7, 4).getInt();
            List<byte[]> digests = new ArrayList<>();
            int phonePort = -1;
            // name-length-value entries: name (1 byte), length (2 bytes, big-endian), value
            for (int i = SETP_HEADER; i + 3 <= data.length; ) {
                int name = data[i] & 0xff;
                int length = ByteBuffer.wrap(data, i + 1, 2).getShort() & 0xffff;
                if (name == 0 || i + 3 + length > data.length) {
                    break;
                }
                if (name == 7 && length >= 20) {
                    digests.add(Arrays.copyOfRange(data, i + 3, i + 23));
                } else if (name == 9 && length == 2) {
                    phonePort = ByteBuffer.wrap(data, i + 3, 2).getShort() & 0xffff;
                }
                i += 3 + length;
            }
            String boxId = null;
            for (String id : boxNames.keySet()) {
                for (byte[] digest : digests) {
                    if (Arrays.equals(digest, digest(id, timeStamp))) {
                        boxId = id;
                    }
                }
            }
            if (boxId == null || phonePort <= 0) {
                print("discovery from " + packet.getAddress().getHostAddress() + " names none of this home's boxes");
                continue;
            }
            String id = boxId;
            InetSocketAddress phone = new InetSocketAddress(packet.getAddress(), phonePort);
            print("discovery for " + id + " (" + boxNames.get(id) + "); connecting to " + phone.getAddress().getHostAddress() + ":" + phonePort);
            daemon(() -> session(id, phone));
        }
    }

    /** SHA-1 of the box id twice and the time stamp, as Utilities.getInputToDigest builds it. */
    private static byte[] digest(String stbId, int timeStamp) {
        try {
            return MessageDigest.getInstance("SHA-1").digest((stbId + stbId + timeStamp).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void session(String stbId, InetSocketAddress phone) {
        Socket socket = null;
        // the phone opens its port as it broadcasts, so the first tries may come too early
        for (int attempt = 0; socket == null && attempt < 30 && running; attempt++) {
            try {
                socket = new Socket();
                socket.connect(phone, 1000);
            } catch (IOException e) {
                socket = null;
                sleep(100);
            }
        }
        if (socket == null) {
            print("could not connect back to " + phone);
            return;
        }
        sockets.add(socket);
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (running) {
                byte[] header = new byte[SETP_HEADER];
                in.readFully(header);
                int cmd = header[5] & 0xff;
                int subCommand = header[61] & 0xff;
                int timeStamp = ByteBuffer.wrap(header, 7, 4).getInt();
                byte[] payload = new byte[ByteBuffer.wrap(header, 66, 4).getInt()];
                in.readFully(payload);
                if (cmd == CMD_INIT) {
                    out.write(packet(CMD_INIT_RESPONSE, 0, initData(boxNames.get(stbId), digest(stbId, timeStamp))));
                    print("Init from the phone answered as " + stbId);
                } else if (cmd == CMD_INIT_RESPONSE) {
                    print("connected to the phone as " + stbId + " (" + boxNames.get(stbId) + ")");
                } else if (cmd == CMD_HEARTBEAT) {
                    out.write(packet(CMD_GENERAL_RESPONSE, 1, new byte[0]));
                } else if (cmd == CMD_REMOTE_KEY || cmd == CMD_KEYPAD) {
                    String name = setpKeys.get(subCommand);
                    print((cmd == CMD_KEYPAD ? "keypad " : "key ") + (name == null ? "?" : name)
                            + String.format(" (0x%02X)", subCommand));
                    tuneDigit(name);
                } else if (cmd == CMD_CHANNEL_CHANGE && payload.length >= 7) {
                    print("tune to channel " + ByteBuffer.wrap(payload, 3, 4).getInt());
                } else {
                    print("command " + cmd + "/" + subCommand + " from the phone");
                }
                out.flush();
            }
        } catch (IOException e) {
            print("the phone closed the connection of " + stbId);
        } finally {
            sockets.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    /** Number keys tune the box: the digits entered make the channel once no digit follows. */
    private synchronized void tuneDigit(String keyName) {
        if (keyName != null && keyName.matches("RC_KEY_[0-9]")) {
            digits.append(keyName.charAt(7));
            String entered = digits.toString();
            daemon(() -> {
                sleep(2500);
                synchronized (SetTopBoxStandIn.this) {
                    if (digits.toString().equals(entered)) {
                        digits.setLength(0);
                        print("tuned to channel " + Integer.parseInt(entered));
                    }
                }
            });
        }
    }

    /** The Init answer as SetpInitData lays it out: data model, name, algorithm, nonce, key limit, key. */
    private static byte[] initData(String name, byte[] digest) {
        ByteBuffer data = ByteBuffer.allocate(64 + name.length() * 4);
        nlv(data, 18, new byte[]{2});
        nlv(data, 1, name.getBytes(StandardCharsets.UTF_8));
        nlv(data, 4, new byte[]{1});
        nlv(data, 5, new byte[]{0});
        nlv(data, 6, new byte[]{0, 0, 0, 19});
        nlv(data, 7, Arrays.copyOf(digest, 32));
        return Arrays.copyOf(data.array(), data.position());
    }

    private static void nlv(ByteBuffer data, int name, byte[] value) {
        data.put((byte) name).putShort((short) value.length).put(value);
    }

    /** A SETP packet: the 70-byte header (big-endian, proprietary flag) and the payload. */
    private static byte[] packet(int cmd, int subCommand, byte[] payload) {
        ByteBuffer packet = ByteBuffer.allocate(SETP_HEADER + payload.length);
        packet.put(SETP_PROTOCOL_ID).put((byte) 2).put((byte) 2).put((byte) 1).put((byte) 0).put((byte) cmd).put((byte) 0);
        packet.putInt(time());
        packet.position(61);
        packet.put((byte) subCommand).put((byte) (0x08 | 0x02)).put(new byte[3]).putInt(payload.length).put(payload);
        return packet.array();
    }

    /** Local hours, minutes and seconds in the low three bytes, as SetpCommandPacket stamps them. */
    private static int time() {
        java.time.LocalTime now = java.time.LocalTime.now();
        return (now.getHour() << 16) | (now.getMinute() << 8) | now.getSecond();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Mediaroom
    // ---------------------------------------------------------------------------------------

    private void serveMediaroom() {
        while (running) {
            try (Socket socket = mediaroom.accept()) {
                socket.setSoTimeout(5000);
                String request = new String(frame("readFrame", mediaroomBox, socket.getInputStream()), StandardCharsets.UTF_8);
                String answer = answer(request);
                socket.getOutputStream().write(frame("encodeFrame", mediaroomBox, answer.getBytes(StandardCharsets.UTF_8)));
                socket.getOutputStream().flush();
            } catch (IOException e) {
                if (running) {
                    print("Mediaroom request refused: " + e.getMessage());
                }
            }
        }
    }

    /** Calls the app's Mediaroom frame codec, which both ends of the link share. */
    private static byte[] frame(String name, ISetTopBox box, Object argument) throws IOException {
        try {
            Method method = MediaroomSetTopBoxManager.class.getDeclaredMethod(name, ISetTopBox.class,
                    argument instanceof InputStream ? InputStream.class : byte[].class);
            method.setAccessible(true);
            return (byte[]) method.invoke(null, box, argument);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String answer(String request) {
        if (request.startsWith("PAIR ")) {
            print("paired with \"" + request.substring(5) + "\"");
            return "OK";
        } else if (request.startsWith("KEY ")) {
            STBRemoteKey key = null;
            for (STBRemoteKey k : STBRemoteKey.values()) {
                if (String.valueOf(keyType(k)).equals(request.substring(4).trim())) {
                    key = k;
                }
            }
            if (key == null) {
                return "ERR unknown key " + request.substring(4);
            }
            print("Mediaroom key " + key.name() + " (" + keyType(key) + ")");
            press(key);
            return "OK";
        } else if (request.equals("INFO")) {
            return "<info><program title=\"Channel " + channel + "\" ch=\"" + channel + "\" status=\""
                    + (awake ? "playing" : "off") + "\" hd=\"true\" blocked=\"false\"/></info>";
        } else if (request.equals("ACTIVITY")) {
            return "<activity><item name=\"awake\" value=\"" + awake + "\"/><item name=\"channel\" value=\"" + channel
                    + "\"/><item name=\"volume\" value=\"" + volume + "\"/><item name=\"mute\" value=\"" + muted + "\"/></activity>";
        }
        return "ERR unknown request";
    }

    private void press(STBRemoteKey key) {
        String name = key.name();
        if (key == STBRemoteKey.REMOTE_POWER) {
            awake = !awake;
        } else if (key == STBRemoteKey.REMOTE_MUTE) {
            muted = !muted;
        } else if (key == STBRemoteKey.REMOTE_VOLUMEUP || key == STBRemoteKey.REMOTE_VOLUMEDOWN) {
            volume = Math.max(0, Math.min(100, volume + (key == STBRemoteKey.REMOTE_VOLUMEUP ? 1 : -1)));
        } else if (key == STBRemoteKey.REMOTE_CHANNELUP || key == STBRemoteKey.REMOTE_CHANNELDOWN) {
            channel = Math.max(1, channel + (key == STBRemoteKey.REMOTE_CHANNELUP ? 1 : -1));
        } else if (keyType(key) >= keyType(STBRemoteKey.REMOTE_ONE) && keyType(key) <= keyType(STBRemoteKey.REMOTE_ZERO)) {
            int digit = (keyType(key) - keyType(STBRemoteKey.REMOTE_ONE) + 1) % 10;
            channel = Integer.parseInt((mediaroomDigits.length() < 4 ? mediaroomDigits.append(digit) : mediaroomDigits).toString());
            print("Mediaroom channel " + channel + " (" + name + ")");
            return;
        }
        mediaroomDigits.setLength(0);
    }

    private static int keyType(STBRemoteKey key) {
        try {
            Field type = STBRemoteKey.class.getDeclaredField("type");
            type.setAccessible(true);
            return type.getInt(key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
