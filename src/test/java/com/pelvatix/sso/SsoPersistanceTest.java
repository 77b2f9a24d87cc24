package com.pelvatix.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;

/** The saved SSO login: encrypted password and the session cookie. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SsoPersistanceTest {

	@Test
	public void passwordIsStoredEncryptedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		SsoPersistance.saveAccount(context, "john", "s3cret!", true, true, true);
		assertEquals("john", SsoPersistance.getUsername(context));
		assertEquals("s3cret!", SsoPersistance.getPassword(context));
		assertTrue(SsoPersistance.getRememberMe(context));
		assertTrue(SsoPersistance.getIsUserLoggedIn(context));
		String stored = SsoPersistance.getUserData(context, "password");
		assertFalse(stored.contains("s3cret"));
		assertEquals(3, stored.split("]").length);

		// a stored value that no longer decrypts (here its ciphertext part is missing) is dropped
		SsoPersistance.updateUserData(context, "password", stored.substring(0, stored.lastIndexOf(']')));
		assertEquals("", SsoPersistance.getPassword(context));
		assertEquals("", SsoPersistance.getUserData(context, "password"));
	}

	@Test
	public void sessionCookieIsSavedAndRestored() {
		Context context = RuntimeEnvironment.getApplication();
		BasicCookieStore store = new BasicCookieStore();
		BasicClientCookie other = new BasicClientCookie("other", "x");
		other.setExpiryDate(new Date(System.currentTimeMillis() + 1000));
		store.addCookie(other);
		BasicClientCookie session = new BasicClientCookie("dotcomsid", "abc123");
		Date expiry = new Date(System.currentTimeMillis() + 3600000L);
		session.setExpiryDate(expiry);
		session.setDomain(".example.com");
		session.setPath("/");
		store.addCookie(session);
		SsoPersistance.saveCookie(context, store);

		Cookie restored = SsoPersistance.getSavedCookie(context, false);
		assertEquals("dotcomsid", restored.getName());
		assertEquals("abc123", restored.getValue());
		assertEquals(".example.com", restored.getDomain());
		assertEquals(expiry, restored.getExpiryDate());

		// an expiry already passed is pushed a year ahead instead of expiring the session
		session.setExpiryDate(new Date(System.currentTimeMillis() - 1000));
		SsoPersistance.saveCookie(context, store);
		long ahead = SsoPersistance.getSavedCookie(context, false).getExpiryDate().getTime()
				- System.currentTimeMillis();
		assertTrue(ahead > 360L * 24 * 3600 * 1000);

		SsoPersistance.clearSSOCookie(context);
		assertEquals("", SsoPersistance.getSavedCookie(context, false).getValue());
	}
}
