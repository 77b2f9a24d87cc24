package com.pelvatix.wifios.kave.db;

/**
 * A widget's saved login on the set-top box: the widget, the user name and the password (kept
 * encrypted in the store, decrypted here).
 */
public class WidgetData {

	private int id;
	private String name;
	private String username;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
