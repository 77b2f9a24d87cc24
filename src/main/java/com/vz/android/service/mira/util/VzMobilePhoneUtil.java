/*
 * Keeps a static list of per-session entries (session id, box id, mute wish, pause wish) and
 * listens for phone call state changes through TelephonyManager while entries exist. When a call
 * goes off-hook, the listener sends a toggle command (byte 1 for mute, byte 30 for pause) through
 * the service interface to the session latched for each action. When the phone returns to idle
 * after that, it sends the same toggles again to undo them and clears the flags. register(sid,
 * ...) adds an entry and starts listening, and unRegister(sid, ...) removes entries and stops
 * listening once the list is empty.
 */
package com.vz.android.service.mira.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vz.android.service.mira.IVzFiOSMobileRemoteService;
import com.vz.android.service.mira.IVzMobileRemoteServiceInterface;

import java.util.LinkedList;
import java.util.List;

public class VzMobilePhoneUtil {

	/**
	 * Static, so every instance of this class shares one list, and the listener rescans it on each
	 * call state change.
	 */
	private static List<VzMobileCallEventInfo> callEventList = new LinkedList<VzMobileCallEventInfo>();
	MyPhoneStateListener listener = null;
	TelephonyManager manager = null;
	Context mContext;
		
	/**
	 * Set on off-hook and cleared only on the following idle; it marks that toggles were sent and
	 * still need undoing.
	 */
	boolean isCallStateConnected = false;
	/**
	 * While true, muteSid and muteStb name the target of the mute toggle, and no other entry can
	 * take the mute action.
	 */
	boolean isTeleTvMuteOn = false;
	boolean isTeleTvPauseOn = false;
	boolean isRegistered = false;
	IVzMobileRemoteServiceInterface.Stub mrServiceInterface = null;

	static VzMobileRemoteLogger mrLogger;

	String muteSid = "";
	String pauseSid = "";
	String muteStb = "";
	String pauseStb = "";

	public final int PHONEEVENT_ACTION_PAUSE = 0x01;
	public final int PHONEEVENT_ACTION_MUTE = 0x02;
	public final int PHONEEVENT_ACTION_PAUSE_OFF = 0x00;
	public final int PHONEEVENT_ACTION_NOACTION = 0x01;

	/**
	 * Leaves manager unset, so the listen calls made by the register and unRegister methods need
	 * the constructor that takes a Context.
	 */
	VzMobilePhoneUtil() {
		mrLogger = IVzFiOSMobileRemoteService.log;
		mrLogger.info("PhoneUtils: PhoneUtils: Initializing Telephony Manager");
		listener = new MyPhoneStateListener();
	}

	public VzMobilePhoneUtil(IVzMobileRemoteServiceInterface.Stub mrInterface, Context mContext) {
		mrLogger = IVzFiOSMobileRemoteService.log;
		mrLogger.info("PhoneUtils: PhoneUtils: Initializing Telephony Manager");

		this.mrServiceInterface = mrInterface;
		this.mContext = mContext;
		listener = new MyPhoneStateListener();
		// Every listen call goes through this manager with the same listener object.
		manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

	}

	void register() {

		manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

		isRegistered = true;

	}

	void unRegister() {

		manager.listen(listener, PhoneStateListener.LISTEN_NONE);
		isRegistered = false;

	}

	public void register(String sid, String stb, boolean tvMuteFlag,
			boolean tvPauseFlag) {

		System.out
				.println("===============Adding Session Related Call Event Info to CallEventInfo========= "
						+ sid
						+ ", "
						+ stb
						+ ", "
						+ tvMuteFlag
						+ " ," + tvPauseFlag);
		VzMobileCallEventInfo callEventInfo = new VzMobileCallEventInfo(sid,
				stb, tvMuteFlag, tvPauseFlag);

		// replace any existing entry for the same session
		for (int km = 0; km < callEventList.size(); km++) {
			VzMobileCallEventInfo info = callEventList.get(km);
			if (sid.equals(info.sid)) {
				callEventList.remove(info);
			}
		}

		callEventList.add(callEventInfo);
		// isRegistered guards against subscribing again while a subscription is active; it is
		// cleared only when the list empties.
		if (!isRegistered) {
			register();
		}

	}

	public void unRegister(String sid, String stb, boolean tvMuteFlag,
			boolean tvPauseFlag) {

		System.out.println("Removing Session Related Call Event Info from CallEventInfo");

		for (int km = 0; km < callEventList.size(); km++) {
			VzMobileCallEventInfo info = callEventList.get(km);
			if (sid.equals(info.sid)) {
				callEventList.remove(info);
				// Outside a call, the session's latched flag is cleared so another entry can take
				// the action; during a call it stays set so the idle event still sends the undo
				// toggle.
				if (sid.equals(muteSid) && !isCallStateConnected) {
					isTeleTvMuteOn = false;
				}
				if (sid.equals(pauseSid) && !isCallStateConnected) {
					isTeleTvPauseOn = false;
				}
			}
		}

		// Listening stops only once no session entries remain.
		if (callEventList.size() <= 0) {
			unRegister();
		}

	}

	/**
	 * Sets a flag without choosing a target, so the toggle goes to whatever muteSid or pauseSid
	 * last held.
	 */
	void register(int action) {

		System.out.println("Registering Phone Listener");

		if (action == PHONEEVENT_ACTION_MUTE) {
			isTeleTvMuteOn = true;
		} else if (action == PHONEEVENT_ACTION_PAUSE) {
			isTeleTvPauseOn = true;
		}

		manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	void unRegister(int action) {
		System.out.println("UnRegistering Phone Listener");
		// PHONEEVENT_ACTION_PAUSE and PHONEEVENT_ACTION_NOACTION share a value, so both clear
		// pause here.
		if (action == PHONEEVENT_ACTION_MUTE) {
			isTeleTvMuteOn = false;
		} else if (action == PHONEEVENT_ACTION_PAUSE || action == PHONEEVENT_ACTION_PAUSE_OFF) {
			isTeleTvPauseOn = false;
		}

		// For example, with mute and pause both on, unRegister(PHONEEVENT_ACTION_MUTE) keeps
		// listening, because pause still needs its undo.
		if (!isTeleTvMuteOn && !isTeleTvPauseOn) {
			manager.listen(listener, PhoneStateListener.LISTEN_NONE);
		}

	}

	public class MyPhoneStateListener extends PhoneStateListener {
		Context context;

		/**
		 * Each flag latches onto the first session that asks for it; later sessions wanting the
		 * same action are not used until the call ends, or that session unregisters outside a
		 * call, and clears the flag.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {

			System.out.println("============== on call state changed========");

			try {
				// TelePhoneActions
				for (int lm = 0; lm < callEventList.size(); lm++) {
					VzMobileCallEventInfo callEventInfo = callEventList.get(lm);
					// The scan runs before the state check, so the first entry in list order that
					// wants mute wins, and an already-set flag keeps its target.
					if (callEventInfo.tvMuteFlag && !isTeleTvMuteOn) {
						muteSid = callEventInfo.sid;
						muteStb = callEventInfo.stb;

						System.out.println("Mute : Sid : " + muteSid
								+ "STB : " + muteStb);
						isTeleTvMuteOn = true;
					}

					if (callEventInfo.tvPauseFlag && !isTeleTvPauseOn) {
						pauseSid = callEventInfo.sid;
						pauseStb = callEventInfo.stb;

						System.out.println("Pause : Sid : "+pauseSid + "STB : "+pauseStb);

						isTeleTvPauseOn = true;
					}

				}

				// Off-hook means a call is dialing, active or on hold, so both answered and placed
				// calls trigger the toggles.
				if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					System.out.println("============== in call state 2=========");
					// Call established...
					isCallStateConnected = true;
					if (callEventList.size() > 0) {
						if (isTeleTvMuteOn) {
							System.out.println("Mute : State 2 : Sid : "+muteSid + "STB : "+muteStb);
							mrServiceInterface.iTSendRemoteControlCommand(
									muteSid,
									muteStb,
									(byte) 1);//Mute toggle.
						}

						if (isTeleTvPauseOn) {
							System.out.println("Pause : State 2 : Sid : "+pauseSid + "STB : "+pauseStb);
							mrServiceInterface.iTSendRemoteControlCommand(
									pauseSid,
									pauseStb,
									(byte) 30);//0x1E//Pause toggle.
						}
					}
				} else if ((state == TelephonyManager.CALL_STATE_IDLE)
						&& isCallStateConnected) {
					System.out.println("================  in state 0 and call connected=========");
					// Call disconnected...
					if (callEventList.size() > 0) {
						if (isTeleTvMuteOn) {
							System.out.println("Mute : State 0 : Sid : "+muteSid + " STB : "+muteStb);
							mrServiceInterface.iTSendRemoteControlCommand(
									muteSid,
									muteStb,
									(byte) 1);//Mute toggle.
							// Clearing the flag lets the next call latch a target afresh from the
							// list.
							isTeleTvMuteOn = false;
						}

						if (isTeleTvPauseOn) {
							System.out.println("Pause : State 0 : Sid : "+pauseSid + " STB : "+pauseStb);
							mrServiceInterface.iTSendRemoteControlCommand(
									pauseSid,
									pauseStb,
									(byte) 30);//Pause toggle.
							isTeleTvPauseOn = false;
						}
					}
					// Reset even when the list emptied during the call, so a later idle without an
					// off-hook does nothing.
					isCallStateConnected = false;

				}

			} catch (Exception x) {
				// A failing remote command ends this event early; any flags already set before the
				// failure stay as they are.
				System.out.println("================ call listener exception ========");
				x.printStackTrace();
			}
		}

	}
}
