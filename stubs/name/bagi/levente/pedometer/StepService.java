/*
 * Stand-in for the pedometer's StepService (name.bagi.levente.pedometer, served by no registry
 * here), written from its caller Activity_BDExeccise: a Service that counts steps from the
 * accelerometer with a simple peak detector and reports, through the registered callback, the
 * steps, the pace (steps a minute), the distance (steps × step length, km), the speed (km/h) and
 * the calories. The counts live in the "state" preferences between runs, so a walk paused and
 * continued goes on counting; resetValues() zeroes them.
 */
package name.bagi.levente.pedometer;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class StepService extends Service implements SensorEventListener {
	/** A step is a rise of the acceleration's size above HIGH after it fell below LOW (m/s²). */
	private static final float HIGH = SensorManager.GRAVITY_EARTH + 2f;
	private static final float LOW = SensorManager.GRAVITY_EARTH + 0.5f;
	private static final long MIN_STEP_NANOS = 250000000L;
	/** A walking rule of thumb: about 0.75 kcal per kilogram and kilometre. */
	private static final float KCAL_PER_KG_KM = 0.75f;

	public interface ICallback {
		void stepsChanged(int value);

		void paceChanged(int value);

		void distanceChanged(float value);

		void speedChanged(float value);

		void caloriesChanged(float value);
	}

	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	private final IBinder binder = new StepBinder();
	private final long[] recent = new long[10];
	private PedometerSettings settings;
	private SharedPreferences state;
	private SensorManager sensorManager;
	private ICallback callback;
	private float stepLength, bodyWeight;
	private int steps, pace;
	private float distance, speed, calories;
	private boolean high;
	private long lastStep = -MIN_STEP_NANOS;

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new PedometerSettings(PreferenceManager.getDefaultSharedPreferences(this));
		settings.setServiceRunning(true);
		state = getSharedPreferences("state", MODE_PRIVATE);
		steps = state.getInt("steps", 0);
		pace = state.getInt("pace", 0);
		distance = state.getFloat("distance", 0);
		speed = state.getFloat("speed", 0);
		calories = state.getFloat("calories", 0);
		reloadSettings();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		saveState();
		settings.setServiceRunning(false);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void registerCallback(ICallback callback) {
		this.callback = callback;
	}

	/** Reads the step length and body weight again and reports the current values. */
	public void reloadSettings() {
		stepLength = settings.getStepLength();
		bodyWeight = settings.getBodyWeight();
		report();
	}

	public void resetValues() {
		steps = 0;
		pace = 0;
		distance = 0;
		speed = 0;
		calories = 0;
		saveState();
		report();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		float size = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		if (!high && size > HIGH && event.timestamp - lastStep >= MIN_STEP_NANOS) {
			high = true;
			onStep(event.timestamp);
		} else if (high && size < LOW) {
			high = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void onStep(long time) {
		lastStep = time;
		System.arraycopy(recent, 1, recent, 0, recent.length - 1);
		recent[recent.length - 1] = time;
		steps++;
		// pace over the last steps counted, once there are enough of them
		if (recent[0] != 0) {
			pace = (int) ((recent.length - 1) * 60e9 / (time - recent[0]));
		}
		distance = steps * stepLength / 1000f;
		speed = pace * stepLength * 60 / 1000f;
		calories = bodyWeight * distance * KCAL_PER_KG_KM;
		report();
	}

	private void report() {
		if (callback != null) {
			callback.stepsChanged(steps);
			callback.paceChanged(pace);
			callback.distanceChanged(distance);
			callback.speedChanged(speed);
			callback.caloriesChanged(calories);
		}
	}

	private void saveState() {
		state.edit().putInt("steps", steps).putInt("pace", pace).putFloat("distance", distance)
				.putFloat("speed", speed).putFloat("calories", calories).commit();
	}
}
