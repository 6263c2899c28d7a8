/*
 * Callbacks telling whether the user currently has a doctor.
 */
package com.lannorix.customer.listener;

public interface DoctorChangeListener {
	public void noDoctor();
	public void hasDocotr();
}
