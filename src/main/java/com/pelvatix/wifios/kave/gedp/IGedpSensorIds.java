/*
 * Sensor id values carried in byte 2 of a GEDP packet.
 */
package com.pelvatix.wifios.kave.gedp;

/**
 * Sensor Id based on the sensorType will tell what kind of Sensor Data is
 * embedded inside GEDP packet.
 * 
 */
public interface IGedpSensorIds
{
	public static final byte GEDP_GYRO_CONTROL = 0x02;
	public static final byte GEDP_ACCELEROMETER_CONTROL = 0x03;
	/**
	 * This is the only id the parser decodes a payload for; packets with any other id get no
	 * payload object.
	 */
	public static final byte GEDP_KEYBOARD_CONTROL = 0x04;
	public static final byte GEDP_TOUCH_CONTROL = 0x05;	
	public static final byte GEDP_PROXIMITY_CONTROL = 0x06;
	public static final byte GEDP_LIGHT_CONTROL = 0x07;
	public static final byte GEDP_TEMPERATURE_CONTROL = 0x08;
	public static final byte GEDP_MAGNETIC_CONTROL = 0x9;
	public static final byte GEDP_MOUSE_CONTROL = 0xA;
	public static final byte GEDP_INFORMATION_FROM_CONSOLE = 0xB;
}
