/*
 * Byte codes for the three kinds of call event shown to a client device's user.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpCallEventCommands {
  byte CALLEVENT_INCOMINGCALL = 0x01;//  Used when an incoming call being notified to the client device’s user
  byte CALLEVENT_MISSEDCALL = 0x02;//Used when a call that was failed to be answered is notified to the client device’s user.
  byte CALLEVENT_CALLWAITING = 0x03;//Used when an incoming call being notified to the user while the user is already on a call.
}
