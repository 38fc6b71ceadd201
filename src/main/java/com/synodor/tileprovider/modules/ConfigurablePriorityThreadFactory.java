package com.synodor.tileprovider.modules;

import java.util.concurrent.ThreadFactory;

/**
 * Class to provide a ThreadFactory that has configurable priority and names
 * the Threads it creates with a supplied name.
 */
public class ConfigurablePriorityThreadFactory implements ThreadFactory {
	/* Our priority. */
	private final int priority;
	/* Name for created Threads. */
	private final String threadName;
	
	// ===========================================================
		// Constructors
		// ===========================================================

	/**
	 * Create a ThreadFactory that creates Thread's with a priority and
	 * a Thread name. If a null name is passed then the Threads are
	 * not renamed.
	 * 
	 * @param priority Thread priority.
	 * @param name Thread name, or null for no renaming.
	 */
	public ConfigurablePriorityThreadFactory(final int priority, final String name) {
		this.priority = priority;
		this.threadName = name;
	}
	
	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	/*
	 * (Non-Javadoc)
	 * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
	 */
	@Override
	public Thread newThread(final Runnable r) {
		// Every thread gets the same name, so names do not tell threads apart.
		final Thread t = new Thread(r);
		// setPriority throws if the value is outside Thread.MIN_PRIORITY..MAX_PRIORITY.
		t.setPriority(this.priority);
		if (this.threadName != null)
			t.setName(threadName);
		return t;
	}

}
