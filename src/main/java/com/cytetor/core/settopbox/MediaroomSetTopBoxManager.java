package com.cytetor.core.settopbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pairs with Mediaroom set-top boxes and sends them remote control commands.
 *
 * The pairing code a box shows holds its address and its key in hex digits, spaces ignored:
 * 16 digits are IPv4 address (8) and key (8), using the default port; 20 digits are address (8),
 * port (4) and key (8). The key and the address together make the 8 byte Parve key of the box.
 *
 * Every request and answer is one frame over a TCP connection to the box: the length of the rest
 * (4 bytes, little-endian), the length of the text (4 bytes, little-endian), the 16 byte device
 * GUID, then the Parve 64 encoded text. The text is padded with zeros to a multiple of 8 bytes and
 * followed by an 8 byte MAC slot of zeros; the run that encodes it is created over the GUID, so
 * both ends build the same run. A decoded frame whose MAC slot does not come back as zeros was
 * encoded with another key or altered, and is refused. Requests are "PAIR name", "KEY code",
 * "INFO" and "ACTIVITY"; an answer starting with "ERR" is a refusal.
 */
public class MediaroomSetTopBoxManager implements ISetTopBoxManager {

	private static final String TAG = "MediaroomSTBManager";
	private static final String PREFS_NAME = "cytetor.settopboxes";
	private static final String PREFS_BOXES = "boxes";
	private static final String PREFS_CURRENT = "current";
	static final int DEFAULT_PORT = 8082;
	private static final int TIMEOUT_MS = 5000;
	private static final int MAX_FRAME = 1 << 20;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static MediaroomSetTopBoxManager sInstance;

	private final SharedPreferences mPrefs;
	private final ArrayList<ISetTopBox> mBoxes = new ArrayList<ISetTopBox>();
	private int mCurrent = -1;
	private volatile ISetTopBoxListener mListener;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static synchronized MediaroomSetTopBoxManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MediaroomSetTopBoxManager(context.getApplicationContext());
		}
		return sInstance;
	}

	private MediaroomSetTopBoxManager(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		load();
	}

	// ----------------------------------------------------------------------------------------
	// Boxes
	// ----------------------------------------------------------------------------------------

	@Override
	public void setSetTopBoxListener(ISetTopBoxListener stbListener) {
		mListener = stbListener;
	}

	@Override
	public synchronized ArrayList<ISetTopBox> getSetTopBoxes() {
		return new ArrayList<ISetTopBox>(mBoxes);
	}

	@Override
	public synchronized ISetTopBox getCurrentSetTopBox() {
		return (mCurrent >= 0 && mCurrent < mBoxes.size()) ? mBoxes.get(mCurrent) : null;
	}

	@Override
	public synchronized void setCurrentSetTopBox(int index) {
		if (index >= 0 && index < mBoxes.size()) {
			mCurrent = index;
			save();
		}
	}

	@Override
	public synchronized void removeSetTopBox(int index) {
		if (index < 0 || index >= mBoxes.size()) {
			return;
		}
		mBoxes.remove(index);
		if (mCurrent == index) {
			mCurrent = mBoxes.isEmpty() ? -1 : 0;
		} else if (mCurrent > index) {
			mCurrent--;
		}
		save();
	}

	@Override
	public synchronized boolean renameSetTopBox(ISetTopBox stb, String newName) {
		if (stb == null || newName == null || newName.trim().length() == 0) {
			return false;
		}
		for (ISetTopBox box : mBoxes) {
			if (box.getDeviceId().equals(stb.getDeviceId())) {
				box.setDeviceName(newName.trim());
				stb.setDeviceName(newName.trim());
				save();
				return true;
			}
		}
		return false;
	}

	/**
	 * Pairs with the box whose pairing code is given (the parameter holds the code, which carries
	 * the box's address). The box is kept, and made current, only when it accepts the pairing.
	 */
	@Override
	public void addSetTopBox(final String stbName, final String strIP) {
		final MediaroomSetTopBox box = parsePairingCode(strIP);
		if (box == null) {
			notifyError("Invalid pairing code");
			return;
		}
		box.setDeviceName(stbName);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					exchange(box, "PAIR " + stbName);
				} catch (IOException e) {
					notifyError(e.getMessage());
					return;
				}
				synchronized (MediaroomSetTopBoxManager.this) {
					for (int i = 0; i < mBoxes.size(); i++) {
						if (mBoxes.get(i).getDeviceId().equals(box.getDeviceId())) {
							mBoxes.remove(i);
							break;
						}
					}
					mBoxes.add(box);
					mCurrent = mBoxes.size() - 1;
					save();
				}
				notifySuccess(box);
			}
		});
	}

	// ----------------------------------------------------------------------------------------
	// Requests
	// ----------------------------------------------------------------------------------------

	@Override
	public void sendCommand(final ISetTopBox currentSetTopBox, final STBRemoteKey select) {
		if (currentSetTopBox == null || select == null) {
			notifyError("No set-top box selected");
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					notifySuccess(new String(exchange(currentSetTopBox, "KEY " + select.type), UTF8));
				} catch (IOException e) {
					notifyError(e.getMessage());
				}
			}
		});
	}

	@Override
	public void getInfoResponse(final ISetTopBoxInfoListener stbInfoListener) {
		final ISetTopBox box = getCurrentSetTopBox();
		if (box == null) {
			notifyError("No set-top box selected");
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					stbInfoListener.onInfoResponse(new MediaroomSetTopBoxInfoResponse(toInts(exchange(box, "INFO"))));
				} catch (IOException e) {
					notifyError(e.getMessage());
				}
			}
		});
	}

	@Override
	public void getActivityResponse(final ISetTopBoxActivityListener stbInfoListener) {
		final ISetTopBox box = getCurrentSetTopBox();
		if (box == null) {
			notifyError("No set-top box selected");
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					stbInfoListener.onActivityResponse(
							new MediaroomSetTopBoxActivityResponse(toInts(exchange(box, "ACTIVITY"))));
				} catch (IOException e) {
					notifyError(e.getMessage());
				}
			}
		});
	}

	private void notifySuccess(Object response) {
		ISetTopBoxListener listener = mListener;
		if (listener != null) {
			listener.onSuccess(response);
		}
	}

	private void notifyError(String message) {
		Log.e(TAG, "Set-top box request failed: " + message);
		ISetTopBoxListener listener = mListener;
		if (listener != null) {
			listener.onError(message);
		}
	}

	/**
	 * Sends one request to the box and returns the text of its answer; a refusal, a frame that
	 * fails its check or a network failure ends in IOException.
	 */
	static byte[] exchange(ISetTopBox box, String request) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(box.getTargetIPAddr(), box.getPort()), TIMEOUT_MS);
			socket.setSoTimeout(TIMEOUT_MS);
			OutputStream out = socket.getOutputStream();
			out.write(encodeFrame(box, request.getBytes(UTF8)));
			out.flush();
			byte[] answer = readFrame(box, socket.getInputStream());
			if (new String(answer, UTF8).startsWith("ERR")) {
				throw new IOException(new String(answer, UTF8));
			}
			return answer;
		} finally {
			socket.close();
		}
	}

	// ----------------------------------------------------------------------------------------
	// Pairing codes, keys and frames
	// ----------------------------------------------------------------------------------------

	/**
	 * The box a pairing code describes, or null when the code is not 16 or 20 hex digits (spaces
	 * ignored) or names port 0. Its device id is derived from the code, so pairing the same box
	 * twice gives the same id.
	 */
	static MediaroomSetTopBox parsePairingCode(String code) {
		if (code == null) {
			return null;
		}
		String digits = code.replaceAll("\\s", "").toUpperCase();
		if (!digits.matches("[0-9A-F]{16}|[0-9A-F]{20}")) {
			return null;
		}
		long address = Long.parseLong(digits.substring(0, 8), 16);
		int port = DEFAULT_PORT;
		String key = digits.substring(8);
		if (digits.length() == 20) {
			port = Integer.parseInt(digits.substring(8, 12), 16);
			key = digits.substring(12);
		}
		if (port == 0) {
			return null;
		}
		String ip = ((address >> 24) & 0xff) + "." + ((address >> 16) & 0xff) + "."
				+ ((address >> 8) & 0xff) + "." + (address & 0xff);
		String deviceId = UUID.nameUUIDFromBytes(digits.getBytes(UTF8)).toString().toUpperCase();
		MediaroomSetTopBox box = new MediaroomSetTopBox(ip, deviceId, key);
		box.setPort(port);
		return box;
	}

	/** The 8 byte Parve key of a box: its 4 key bytes, then the 4 bytes of its IPv4 address. */
	static int[] parveKey(ISetTopBox box) {
		int[] result = new int[CS64Defs.KEY_SIZE];
		long key = Long.parseLong(box.getDeviceKey(), 16);
		String[] address = box.getTargetIPAddr().split("\\.");
		for (int i = 0; i < 4; i++) {
			result[i] = (int) ((key >> (24 - 8 * i)) & 0xff);
			result[4 + i] = Integer.parseInt(address[i]) & 0xff;
		}
		return result;
	}

	/** The device GUID bytes, in the order the device id string writes them. */
	static GUID deviceGuid(ISetTopBox box) {
		UUID uuid = UUID.fromString(box.getDeviceId());
		GUID guid = new GUID();
		for (int i = 0; i < 8; i++) {
			guid.Data[i] = (int) ((uuid.getMostSignificantBits() >>> (56 - 8 * i)) & 0xff);
			guid.Data[8 + i] = (int) ((uuid.getLeastSignificantBits() >>> (56 - 8 * i)) & 0xff);
		}
		return guid;
	}

	/**
	 * The Parve run of a box: its context (S-box and key words drawn from the BV4 key state of the
	 * Parve key) and a run created over the device GUID.
	 */
	private static CSParve64 createRun(ISetTopBox box) throws IOException {
		int[] key = parveKey(box);
		BV4Key state = new BV4Key(key, 0, key.length);
		// Key words stay below the modulus 2^31 - 1, as the context's modular stages expect.
		long[] words = new long[20];
		for (int i = 1; i < words.length; i++) {
			words[i] = state._y[i - 1] % CS64Defs.MODULUS;
		}
		Object[] context = new Object[1];
		if (CSParve64.CSParve64_OpenContext(context, words, state._s.clone()) != CSParve64.CSPARVE64_OK) {
			throw new IOException("Parve context refused");
		}
		Object[] run = new Object[1];
		int[] guid = deviceGuid(box).Data.clone();
		if (CSParve64.CSParve64_Create(context[0], key, guid, guid.length, new long[1], new long[1], run)
				!= CSParve64.CSPARVE64_OK) {
			throw new IOException("Parve run refused");
		}
		return (CSParve64) run[0];
	}

	/** A whole frame, length prefix included, carrying the given text. */
	static byte[] encodeFrame(ISetTopBox box, byte[] text) throws IOException {
		int cmx = ((text.length + CS64Defs.BLK_SIZE - 1) / CS64Defs.BLK_SIZE + 1) * CS64Defs.BLK_SIZE;
		int[] data = new int[cmx];
		for (int i = 0; i < text.length; i++) {
			data[i] = text[i] & 0xff;
		}
		if (CSParve64.CSParve64_Encode(createRun(box), data, cmx, new long[1], new long[1]) != CSParve64.CSPARVE64_OK) {
			throw new IOException("Parve encode refused");
		}
		int[] guid = deviceGuid(box).Data;
		int rest = 4 + guid.length + cmx;
		byte[] frame = new byte[4 + rest];
		writeInt32(rest, frame, 0);
		writeInt32(text.length, frame, 4);
		for (int i = 0; i < guid.length; i++) {
			frame[8 + i] = (byte) guid[i];
		}
		for (int i = 0; i < cmx; i++) {
			frame[8 + guid.length + i] = (byte) data[i];
		}
		return frame;
	}

	/** Reads one frame and returns its text; a frame that fails its check ends in IOException. */
	static byte[] readFrame(ISetTopBox box, InputStream in) throws IOException {
		DataInputStream input = new DataInputStream(in);
		byte[] head = new byte[4];
		input.readFully(head);
		int rest = readInt32(head, 0);
		if (rest < 4 + 16 + CS64Defs.BLK_SIZE || rest > MAX_FRAME) {
			throw new IOException("Bad frame length " + rest);
		}
		byte[] body = new byte[rest];
		input.readFully(body);
		int textLength = readInt32(body, 0);
		int cmx = rest - 4 - 16;
		if (cmx % CS64Defs.BLK_SIZE != 0 || textLength < 0 || textLength > cmx - CS64Defs.BLK_SIZE) {
			throw new IOException("Bad frame layout");
		}
		int[] guid = deviceGuid(box).Data;
		for (int i = 0; i < guid.length; i++) {
			if ((body[4 + i] & 0xff) != guid[i]) {
				throw new IOException("Frame is for another device");
			}
		}
		int[] data = new int[cmx];
		for (int i = 0; i < cmx; i++) {
			data[i] = body[20 + i] & 0xff;
		}
		CSParve64.CSParve64_Decode(createRun(box), data, cmx, new long[1], new long[1]);
		for (int i = cmx - CS64Defs.BLK_SIZE; i < cmx; i++) {
			if (data[i] != 0) {
				throw new IOException("Frame failed its MAC check");
			}
		}
		return Utils.getByteArray(data, 0, textLength);
	}

	private static int[] toInts(byte[] bytes) {
		int[] result = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			result[i] = bytes[i] & 0xff;
		}
		return result;
	}

	private static void writeInt32(int value, byte[] buffer, int offset) {
		for (int i = 0; i < 4; i++) {
			buffer[offset + i] = (byte) (value >>> (8 * i));
		}
	}

	private static int readInt32(byte[] buffer, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value |= (buffer[offset + i] & 0xff) << (8 * i);
		}
		return value;
	}

	// ----------------------------------------------------------------------------------------
	// Storage
	// ----------------------------------------------------------------------------------------

	private void load() {
		try {
			JSONArray boxes = new JSONArray(mPrefs.getString(PREFS_BOXES, "[]"));
			for (int i = 0; i < boxes.length(); i++) {
				JSONObject jo = boxes.getJSONObject(i);
				MediaroomSetTopBox box = new MediaroomSetTopBox(jo.getString("ip"), jo.getString("id"),
						jo.getString("key"));
				box.setPort(jo.getInt("port"));
				box.setDeviceName(jo.optString("name"));
				mBoxes.add(box);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Stored set-top boxes unreadable, starting without: " + e.getMessage());
			mBoxes.clear();
		}
		mCurrent = Math.min(mPrefs.getInt(PREFS_CURRENT, mBoxes.isEmpty() ? -1 : 0), mBoxes.size() - 1);
	}

	private void save() {
		JSONArray boxes = new JSONArray();
		try {
			for (ISetTopBox box : mBoxes) {
				JSONObject jo = new JSONObject();
				jo.put("id", box.getDeviceId());
				jo.put("name", box.getDeviceName());
				jo.put("ip", box.getTargetIPAddr());
				jo.put("port", box.getPort());
				jo.put("key", box.getDeviceKey());
				boxes.put(jo);
			}
		} catch (JSONException e) {
			// put only fails for non-finite numbers
		}
		mPrefs.edit().putString(PREFS_BOXES, boxes.toString()).putInt(PREFS_CURRENT, mCurrent).apply();
	}
}
