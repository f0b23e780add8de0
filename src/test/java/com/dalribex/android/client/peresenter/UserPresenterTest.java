/*
 * Drives UserPresenter's sign-in against the stub. The code is sent first, read back from the
 * stub, then used to log in. A wrong code fails, and a token can later be used to read the profile
 * back.
 */
package com.dalribex.android.client.peresenter;

import static com.dalribex.android.client.Backend.call;
import static com.dalribex.android.client.Backend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalribex.android.client.service.BaseService;
import com.dalribex.android.client.service.model.IdentifyRes;
import com.dalribex.android.client.service.model.LoginRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPresenterTest {

	static LoginRes logIn(String mobile) {
		IdentifyRes sent = (IdentifyRes) call(l -> UserPresenter.identifyPresenter(l, mobile));
		// Logging in relies on the code having been sent, so a failed send stops the test here.
		assertEquals(1, sent.status);
		return (LoginRes) call(l -> UserPresenter.loginPresenter(l, mobile, server().codeFor(mobile), "1", "dev", "1.0", ""));
	}

	@Test
	public void loginNeedsTheCodeThatWasSent() {
		String mobile = "13800000001";
		call(l -> UserPresenter.identifyPresenter(l, mobile));
		// Picks whichever of the two fixed codes differs from the one sent, so the code is always
		// wrong.
		String wrong = server().codeFor(mobile).equals("000000") ? "111111" : "000000";
		// A failed login delivers null through call, and the error goes into BaseService.errorRes
		// with status 0 and a non-empty message.
		assertNull(call(l -> UserPresenter.loginPresenter(l, mobile, wrong, "1", "dev", "1.0", "")));
		assertEquals(0, BaseService.errorRes.status);
		assertFalse(BaseService.errorRes.message.isEmpty());

		LoginRes login = logIn(mobile);
		assertEquals(1, login.status);
		assertEquals(mobile, login.data.mobile);
		assertFalse(login.data.token.isEmpty());
	}

	@Test
	public void profileIsReadBackByToken() {
		String token = logIn("13800000002").data.token;
		LoginRes profile = (LoginRes) call(l -> UserPresenter.loginInfoPresenter(l, token));
		assertEquals(1, profile.status);
		assertEquals("13800000002", profile.data.mobile);

		// A token the stub never issued must come back with the error code asserted below, not
		// with a profile.
		LoginRes expired = (LoginRes) call(l -> UserPresenter.loginInfoPresenter(l, "0badc0de"));
		assertEquals(2000, expired.errCode);
	}
}
