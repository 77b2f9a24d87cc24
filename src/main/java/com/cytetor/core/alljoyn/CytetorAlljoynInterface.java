package com.cytetor.core.alljoyn;

import org.alljoyn.bus.BusException;

/**
 * The bus interface two devices expose to each other. Each command returns one result per
 * listener on the receiving side; an empty result means the command was handled.
 */
public interface CytetorAlljoynInterface {

	String[] objectCommand(String command, byte[] data) throws BusException;

	String[] stringCommand(String command, String value) throws BusException;

	String[] keyEventCommand(String command, int key) throws BusException;

	void disconnect() throws BusException;
}
