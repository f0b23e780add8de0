/*
 * Drives the login screen against the test backend. A ten-digit number is refused before any code
 * is sent, and a valid number gets an SMS code. Only the code the backend issued signs in: the
 * mobile and token are saved and the Me tab's button changes to logout. The second test opens
 * login from the settings row and then the agreement page from the login screen. `toasted` is
 * shared with MyInfoViewTest and reads only the latest toast, so each check must follow the action
 * that raised it.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * True only when the most recent toast has exactly this text; a matching toast followed by any
	 * other reads as false.
	 */
	static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMeTabLogsInWithTheSmsCodeAfterTheNumberCheckAndTheAgreement() {
		String mobile = "13800060001";
		MainActivity main = Account.meTab(Account.start(""));
		main.findViewById(R.id.btn).performClick();
		ActivityController<LoginActivity> c = Backend.open(LoginActivity.class);
		LoginActivity login = c.get();
		TextView tel = login.findViewById(R.id.tel_et), code = login.findViewById(R.id.code_et);
		Button getCode = login.findViewById(R.id.get_code_btn), btn = login.findViewById(R.id.btn_login);

		// One digit short of the valid number below, so the number check must reject it before any
		// request is made.
		tel.setText("1380006000");
		getCode.performClick();
		assertTrue(toasted(login.getString(R.string.dialog_mobile_error_value)));

		tel.setText(mobile);
		getCode.performClick();
		Account.await(() -> toasted("验证码已发送，请注意查收"));
		// After a successful send the button's text must end with two single quotes followed by
		// the get-code label, so the plain label alone fails.
		assertTrue(getCode.getText().toString().endsWith("''" + login.getString(R.string.login_view_get_value)));

		// Picks a code sure to differ from the issued one: if the backend issued 000000 the test
		// types 111111, otherwise it types 000000.
		code.setText(server().codeFor(mobile).equals("000000") ? "111111" : "000000");
		// Number and code are both filled, yet login stays disabled until the agreement box is
		// ticked.
		assertFalse(btn.isEnabled());
		((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
		assertTrue(btn.isEnabled());
		// The click goes to the `btn_ll` layout, not to the `btn_login` button whose enabled state
		// was checked above.
		login.findViewById(R.id.btn_ll).performClick();
		Account.await(() -> toasted("验证码错误"));
		assertFalse(login.isFinishing());

		code.setText(server().codeFor(mobile));
		login.findViewById(R.id.btn_ll).performClick();
		Account.await(login::isFinishing);
		assertEquals(mobile, Account.session().loadMobile());
		assertFalse(Account.session().loadToken().isEmpty());
		// The Me tab's button is read only after the login controller is destroyed, and even then
		// it is awaited rather than read at once.
		c.destroy();
		Button meBtn = main.findViewById(R.id.btn);
		Account.await(() -> meBtn.getText().toString().equals(main.getString(R.string.person_logout_value)));
	}

	@Test
	public void theAgreementOpensFromTheLoginScreen() {
		MainActivity main = Account.meTab(Account.start(""));
		main.findViewById(R.id.my_setting_ll).performClick();
		LoginActivity login = Backend.next(LoginActivity.class);
		login.findViewById(R.id.protocol_tv).performClick();
		// `Backend.next` returns the activity the previous click started, here the agreement page
		// whose web view and title are checked.
		ProtocolActivity protocol = Backend.next(ProtocolActivity.class);
		assertEquals("http://203.0.113.10:9110/app/page/user-page/protocol.jsp",
				shadowOf((android.webkit.WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(protocol.getString(R.string.my_order_doctor_six_value), protocol.getmTitleTV().getText().toString());
	}
}
