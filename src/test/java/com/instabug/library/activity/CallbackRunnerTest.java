/*
 * Checks that each run() of a c built on a b holding an a runs the a's routine once, giving two
 * runs.
 */
package com.instabug.library.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class CallbackRunnerTest {

	@Test
	public void runRunsTheOwnersRoutineEachTime() {
		AtomicInteger runs = new AtomicInteger();
		c runner = new c(new b(new a(runs::incrementAndGet)));
		runner.run();
		runner.run();
		assertEquals(2, runs.get());
	}
}
