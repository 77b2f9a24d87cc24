/*
 * Command codes for remote control and keypad control requests and responses, and the key codes
 * those commands carry. Key codes run from 0x00 to 0x34 with no gaps. Command codes and key codes
 * share a numeric range, so 0x1D is both a request command and RC_KEY_STOP. The field a byte sits
 * in decides its meaning.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpRemoteControlCommands {
	/**
	 * Each response code is one more than its request code: 0x1d to 0x1e here, and 0x23 to 0x24
	 * for keypad control.
	 */
	public final byte SETP_COMMAND_REMOTECONTROLREQUEST = 0x1d;
	public final byte SETP_COMMAND_REMOTECONTROLRESPONSE = 0x1e;
	public final byte SETP_COMMAND_KEYPADCONTROLREQUEST = 0x23;
	public final byte SETP_COMMAND_KEYPADCONTROLRESPONSE = 0x24;
	
	public final byte RC_KEY_POWER = 0x00; // Toggles the power STB on/off
	public final byte RC_KEY_MUTE = 0x01; // Toggles between muting/un-muting STB			
	/**
	 * Device selection keys for STB, AUX, DVD and TV occupy 0x02 to 0x05.
	 */
	public final byte RC_DEVICEKEY_STB = 0x02;			
	public final byte RC_DEVICEKEY_AUX = 0x03;			
	public final byte RC_DEVICEKEY_DVD = 0x04;			
	public final byte RC_DEVICEKEY_TV = 0x05;			
	public final byte RC_KEY_MENU = 0x06; // Launches main menu on STB			
	public final byte RC_KEY_GUIDE = 0x07; // Launches program guide on STB			
	public final byte RC_KEY_INFO = 0x08; // Launches info menu on STB			
	public final byte RC_CONTROL_UP = 0x09; // Specifies navigation up one level in menu structure of STB			
	public final byte RC_CONTROL_DOWN = 0x0A; // Specifies navigation down one level in menu structure of STB			
	public final byte RC_CONTROL_LEFT = 0x0B; // Specifies navigation left one level in menu structure of STB			
	public final byte RC_CONTROL_RIGHT = 0x0C; // Specifies navigation right one level in menu structure of STB		
	public final byte RC_CONTROL_OK = 0x0D; // Specifies navigation to select current menu item on STB			
	public final byte RC_KEY_EXIT = 0x0E;			
	public final byte RC_KEY_OPTIONS = 0x0F; // Launches the options menu on STB			
	public final byte RC_KEY_WIDGETS = 0x10; // Launches VZONE/Widgets on STB		
	public final byte RC_KEY_ONDEMAND = 0x11;		// Launches On Demand application on STB		
	public final byte RC_KEY_FAVOURITES = 0x12; // Launches Favorites menu on STB			
	public final byte RC_KEY_JUMP = 0x13; // Launches jump channel service on STB			
	public final byte RC_KEY_FIOSTV = 0x14; // Launches FiOS TV					
	public final byte RC_KEY_CHANNELUP = 0x15; // Increases channel by one step			
	public final byte RC_KEY_CHANNELDOWN = 0x16; // Decreases channel by one step	
	public final byte RC_KEY_VOLUMEUP = 0x17; // Options increases volume on STB			
	public final byte RC_KEY_VOLUMEDOWN = 0x18; // Options decreases volume on STB		
	public final byte RC_KEY_SKIPBACK = 0x19; // Skip backward through content on STB	
	public final byte RC_KEY_SKIPFORWARD = 0x1A; // Skip forward through content on STB	
	public final byte RC_KEY_DVR = 0x1B; // Options launches DVR menu on STB			
	public final byte RC_KEY_PLAY = 0x1C; // Plays currently selected content on STB	
	public final byte RC_KEY_STOP = 0x1D; // Stops currently selected content on STB			
	public final byte RC_KEY_PAUSE = 0x1E; // Pauses currently selected content on STB			
	public final byte RC_KEY_FORWARD = 0x1F; // Fast forwards currently selected content	
	public final byte RC_KEY_BACKWARD = 0x20; // Rewinds currently selected content on STB			
	public final byte RC_KEY_REC = 0x21; // Records currently viewing channel on STB
	/**
	 * For a digit d from 1 to 9 the code is 0x21 + d, so 5 maps to 0x26; zero is placed after nine
	 * at 0x2B rather than before one.
	 */
	public final byte RC_KEY_1 = 0x22; //Keypad value 1		
	public final byte RC_KEY_2 = 0x23; //Keypad value 2		
	public final byte RC_KEY_3 = 0x24; //Keypad value 3		
	public final byte RC_KEY_4 = 0x25; //Keypad value 4		
	public final byte RC_KEY_5 = 0x26; //Keypad value 5		
	public final byte RC_KEY_6 = 0x27; //Keypad value 6		
	public final byte RC_KEY_7 = 0x28; //Keypad value 7			
	public final byte RC_KEY_8 = 0x29; //Keypad value 8			
	public final byte RC_KEY_9 = 0x2A; //Keypad value 9			
	public final byte RC_KEY_0 = 0x2B; //Keypad value 0			
	public final byte RC_KEY_ASTERISK = 0x2C; // Keypad value *	
	public final byte RC_KEY_HASH = 0x2D; //Keypad value #			
	public final byte RC_CONTROLKEY_A = 0x2E; // Device dependent utility		
	public final byte RC_CONTROLKEY_B = 0x2F; // Device dependent utility		
	public final byte RC_CONTROLKEY_C = 0x30; // Device dependent utility		
	public final byte RC_CONTROLKEY_D = 0x31; // Device dependent utility		
	public final byte RC_KEY_INPUT = 0x32;			
	public final byte RC_KEY_PIP = 0x33; // Toggles picture-in-picture on STB and/or TV	
	public final byte RC_KEY_PIPCHANGE = 0x34; // Picture-in-picture changes channel lists

}
