package com.pelvatix.ssostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Which shared SSO account a store sees, and when its renew token still counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidAccountStoreTest {

	private static final String TYPE = "com.pelvatix.sso.user2";
	private static final String ENV = "com.pelvatix.sso.USER_DATA_COOKIE_ENVIRONMENT";
	private static final String REMEMBER = "com.pelvatix.sso.USER_DATA_REMEMBER_ME_KEY";
	private static final String TOKEN = "com.pelvatix.sso.USER_DATA_RENEW_TOKEN_ID";
	private static final String EXPIRES = "com.pelvatix.sso.USER_DATA_RENEW_TOKEN_EXPIRES_ON";

	private static Account account(Context context, String name, String env, String token, long expires) {
		AccountManager manager = AccountManager.get(context);
		Account account = new Account(name, TYPE);
		manager.addAccountExplicitly(account, null, null);
		manager.setUserData(account, ENV, env);
		manager.setUserData(account, REMEMBER, "y");
		manager.setUserData(account, TOKEN, token);
		manager.setUserData(account, EXPIRES, expires < 0 ? "soon" : Long.toString(expires));
		return account;
	}

	@Test
	public void storeSeesOnlyItsEnvironmentAndLiveTokens() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		account(context, "prod.user", "prod", "token-1", now + 60000);
		account(context, "qa.user", "QA", "token-2", now - 1);

		AndroidAccountStore prod = new AndroidAccountStore(context, "PROD");
		assertEquals("prod.user", prod.getUserId());
		assertEquals("token-1", prod.getRenewToken());
		assertTrue(prod.getRememberMe());

		AndroidAccountStore qa = new AndroidAccountStore(context, "qa");
		assertEquals("qa.user", qa.getUserId());
		assertNull("expired token", qa.getRenewToken());

		AndroidAccountStore dev = new AndroidAccountStore(context, "dev");
		assertFalse(dev.accountExists());
		assertNull(dev.getRenewToken());
		assertFalse(dev.getRememberMe());

		account(context, "dev.user", "dev", "", now + 60000);
		assertNull("empty token", dev.getRenewToken());

		qa.removeAccounts();
		ShadowLooper.idleMainLooper();
		assertFalse(qa.accountExists());
		assertTrue(prod.accountExists());
	}

	@Test
	public void parsingAndHexHelpers() {
		assertEquals(42, SsoStoreUtils.tryParseInt("42", -1));
		assertEquals(-1, SsoStoreUtils.tryParseInt("4x2", -1));
		assertEquals(-1, SsoStoreUtils.tryParseInt(null, -1));
		assertEquals(-1, SsoStoreUtils.tryParseInt("", -1));
		assertEquals(1700000000000L, SsoStoreUtils.tryParseLong("1700000000000", -1));
		assertEquals(-1L, SsoStoreUtils.tryParseLong("soon", -1));

		assertEquals("00FF7F80", SsoStoreUtils.toHex(new byte[] { 0, -1, 127, -128 }));
		assertEquals("", SsoStoreUtils.toHex((byte[]) null));
		assertEquals("user:pass", SsoStoreUtils.fromHex(SsoStoreUtils.toHex("user:pass")));
		assertEquals(-128, SsoStoreUtils.toByte("80")[0]);
	}
}
