/*
 * Serializable holder for one credited person's name and role.
 */
package com.cytetor.core.data;

import java.io.Serializable;

public class CytetorActor implements Serializable {
	private static final long serialVersionUID = 8407914097499076162L;
	public String name;
	public String role;
}
