/*
 * Stand-in for the pedometer's settings (name.bagi.levente.pedometer, served by no registry
 * here), written from its caller Activity_BDExeccise and StepService: the step length, the body
 * weight and whether the step service is running, kept in the given preferences.
 */
package name.bagi.levente.pedometer;

import android.content.SharedPreferences;

public class PedometerSettings {
	private final SharedPreferences settings;

	public PedometerSettings(SharedPreferences settings) {
		this.settings = settings;
	}

	/** A walk starts afresh when no step service is marked as running. */
	public boolean isNewStart() {
		return !isServiceRunning();
	}

	public boolean isServiceRunning() {
		return settings.getBoolean("service_running", false);
	}

	public void clearServiceRunning() {
		setServiceRunning(false);
	}

	void setServiceRunning(boolean running) {
		settings.edit().putBoolean("service_running", running).commit();
	}

	/** Metres per step. */
	float getStepLength() {
		return settings.getFloat("step_length", 0.7f);
	}

	/** Kilograms. */
	float getBodyWeight() {
		return settings.getFloat("body_weight", 60f);
	}
}
