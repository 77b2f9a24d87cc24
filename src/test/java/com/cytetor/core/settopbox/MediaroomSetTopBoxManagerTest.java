package com.cytetor.core.settopbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Pairing codes, the keys they give, and the encoded frames of the set-top box link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaroomSetTopBoxManagerTest {

	@Test
	public void pairingCodeGivesAddressPortKeyAndStableId() {
		MediaroomSetTopBox box = MediaroomSetTopBoxManager.parsePairingCode("C0A8 0164 1F90 A1B2 C3D4");
		assertEquals("192.168.1.100", box.getTargetIPAddr());
		assertEquals(8080, box.getPort());
		assertEquals("A1B2C3D4", box.getDeviceKey());
		assertEquals(box.getDeviceId(), MediaroomSetTopBoxManager.parsePairingCode("c0a801641f90a1b2c3d4").getDeviceId());

		MediaroomSetTopBox shortForm = MediaroomSetTopBoxManager.parsePairingCode("0A00 0002 0102 0304");
		assertEquals("10.0.0.2", shortForm.getTargetIPAddr());
		assertEquals(MediaroomSetTopBoxManager.DEFAULT_PORT, shortForm.getPort());
		assertEquals("01020304", shortForm.getDeviceKey());
		assertNotEquals(box.getDeviceId(), shortForm.getDeviceId());

		assertNull(MediaroomSetTopBoxManager.parsePairingCode(null));
		assertNull(MediaroomSetTopBoxManager.parsePairingCode("C0A8 0164 1F90 A1B2 C3D"));
		assertNull(MediaroomSetTopBoxManager.parsePairingCode("C0A8 0164 1F90 A1B2 C3DG"));
		assertNull(MediaroomSetTopBoxManager.parsePairingCode("C0A8 0164 0000 A1B2 C3D4"));

		int[] key = MediaroomSetTopBoxManager.parveKey(box);
		assertEquals(0xA1, key[0]);
		assertEquals(0xD4, key[3]);
		assertEquals(192, key[4]);
		assertEquals(100, key[7]);
	}

	@Test
	public void framesDecodeOnlyWithTheSameBoxAndUnaltered() throws IOException {
		MediaroomSetTopBox box = MediaroomSetTopBoxManager.parsePairingCode("C0A8 0164 1F90 A1B2 C3D4");
		byte[] frame = MediaroomSetTopBoxManager.encodeFrame(box, "KEY 316".getBytes("UTF-8"));
		assertEquals(4 + 4 + 16 + 16, frame.length);
		assertEquals("KEY 316", new String(
				MediaroomSetTopBoxManager.readFrame(box, new ByteArrayInputStream(frame)), "UTF-8"));

		MediaroomSetTopBox otherKey = MediaroomSetTopBoxManager.parsePairingCode("C0A8 0164 1F90 A1B2 C3D5");
		otherKey.setDeviceId(box.getDeviceId());
		assertRefused(otherKey, frame);
		assertRefused(MediaroomSetTopBoxManager.parsePairingCode("C0A8 0165 1F90 A1B2 C3D4"), frame);
		for (int i = 24; i < frame.length; i++) {
			byte[] altered = frame.clone();
			altered[i] ^= 0x10;
			assertRefused(box, altered);
		}
	}

	private static void assertRefused(ISetTopBox box, byte[] frame) {
		try {
			MediaroomSetTopBoxManager.readFrame(box, new ByteArrayInputStream(frame));
			fail("frame accepted");
		} catch (IOException expected) {
		}
	}

	@Test
	public void pairsWithABoxAndSendsItKeys() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final String code = String.format("7F000001%04X0BADCAFE", server.getLocalPort());
		final MediaroomSetTopBox expectedBox = MediaroomSetTopBoxManager.parsePairingCode(code);
		final BlockingQueue<String> requests = new ArrayBlockingQueue<String>(4);
		final String[] answers = { "OK", "OK", "ERR busy" };
		Thread fakeBox = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (String answer : answers) {
						Socket client = server.accept();
						requests.add(new String(MediaroomSetTopBoxManager.readFrame(expectedBox, client.getInputStream()), "UTF-8"));
						client.getOutputStream().write(MediaroomSetTopBoxManager.encodeFrame(expectedBox, answer.getBytes("UTF-8")));
						client.close();
					}
				} catch (IOException e) {
					requests.add("box failed: " + e.getMessage());
				}
			}
		});
		fakeBox.start();

		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);
		MediaroomSetTopBoxManager manager = MediaroomSetTopBoxManager.getInstance(RuntimeEnvironment.getApplication());
		manager.setSetTopBoxListener(new ISetTopBoxListener() {
			@Override
			public void onSuccess(Object response) {
				results.add(response);
			}

			@Override
			public void onError(String message) {
				results.add("error: " + message);
			}
		});

		manager.addSetTopBox("Den", "1234");
		assertEquals("error: Invalid pairing code", results.poll(5, TimeUnit.SECONDS));

		manager.addSetTopBox("Den", code);
		assertEquals("PAIR Den", requests.poll(5, TimeUnit.SECONDS));
		assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof MediaroomSetTopBox);
		ISetTopBox current = manager.getCurrentSetTopBox();
		assertEquals(expectedBox.getDeviceId(), current.getDeviceId());
		assertEquals("Den", current.getDeviceName());

		manager.sendCommand(current, ISetTopBoxManager.STBRemoteKey.REMOTE_EXIT);
		assertEquals("KEY 316", requests.poll(5, TimeUnit.SECONDS));
		assertEquals("OK", results.poll(5, TimeUnit.SECONDS));

		manager.sendCommand(current, ISetTopBoxManager.STBRemoteKey.REMOTE_MENU);
		assertEquals("KEY 324", requests.poll(5, TimeUnit.SECONDS));
		assertEquals("error: ERR busy", results.poll(5, TimeUnit.SECONDS));

		assertTrue(manager.renameSetTopBox(current, "Kitchen"));
		int last = manager.getSetTopBoxes().size() - 1;
		assertEquals("Kitchen", manager.getSetTopBoxes().get(last).getDeviceName());
		manager.removeSetTopBox(last);
		for (ISetTopBox box : manager.getSetTopBoxes()) {
			assertNotEquals(expectedBox.getDeviceId(), box.getDeviceId());
		}
		server.close();
	}
}
