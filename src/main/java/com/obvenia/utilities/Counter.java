package com.obvenia.utilities;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Count of the messages received from the server since start-up, numbered in the JMS log.
 */
public class Counter {

	private static final AtomicLong countB = new AtomicLong();

	public static void IncCountB() {
		countB.incrementAndGet();
	}

	public static long GetCountB() {
		return countB.get();
	}
}
