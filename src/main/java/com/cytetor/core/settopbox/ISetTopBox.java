package com.cytetor.core.settopbox;

/**
 *
 * Retrieves and sets the settop box information.
 */
public interface ISetTopBox 
{
	/**
	 * Get the id of the stb device
	 * @return String Device id
	 */
	public String getDeviceId();
	
	/**
	 * Get the name of the stb device
	 * @return String Device name
	 */
	public String getDeviceName();	
	
	/**
	 * Get the ip address of the stb device
	 * @return String Target ip
	 */
	public String getTargetIPAddr();
	
	/**
	 * Get the port of the stb device
	 * @return int port
	 */
	public int getPort();
	
	/**
	 * Get the key of the stb device
	 * @return String Device key
	 */
	public String getDeviceKey();

	/**
	 * Set the id of the stb device
	 * @param id String id
	 */
	public void setDeviceId(String id);
	
	/**
	 * Set the name of the stb device
	 * @param name String Device name
	 */
	public void setDeviceName(String name);	
	
	/**
	 * Set the ip address of the stb device
	 * @param ip String Target ip
	 */
	public void setTargetIPAddr(String ip);
	
	/**
	 * Set the port of the stb device
	 * @param port int port
	 */
	public void setPort(int port);
	
	/**
	 * Set the key of the stb device
	 * @param key String Device key
	 */
	public void setDeviceKey(String key);	
}
