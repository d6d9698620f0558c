/*
 * Checks that a b built on an owner a and a listener leaves the owner's pendingReport null before
 * the listener hears of success or of a failure message.
 */
package com.instabug.library.interactor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbackWrapperTest {

	@Test
	public void bothOutcomesClearTheOwnerThenTellTheCallback() {
		final a owner = new a();
		final List<String> told = new ArrayList<String>();
		b wrapper = new b(owner, new a.a_2() {
			@Override
			public void a() {
				told.add("success, owner holds " + owner.pendingReport);
			}

			@Override
			public void a(String message) {
				told.add(message + ", owner holds " + owner.pendingReport);
			}
		});
		owner.pendingReport = "report";
		wrapper.a(new com.instabug.library.model.a());
		// The field is set again so the failure call is tested on its own, not on the null the
		// success call left.
		owner.pendingReport = "report";
		wrapper.a("failed");
		assertEquals("[success, owner holds null, failed, owner holds null]", told.toString());
	}
}
