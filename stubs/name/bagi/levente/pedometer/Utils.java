/*
 * Stand-in for the pedometer's Utils (name.bagi.levente.pedometer, served by no registry here),
 * written from its caller Activity_BDExeccise: the one instance and the spoken-announcements flag.
 * This stand-in announces nothing; the flag is only kept.
 */
package name.bagi.levente.pedometer;

public class Utils {
	private static final Utils instance = new Utils();
	private boolean speak;

	public static Utils getInstance() {
		return instance;
	}

	public void setSpeak(boolean speak) {
		this.speak = speak;
	}
}
