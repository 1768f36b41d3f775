/*
 * Turns accelerometer readings into shake callbacks. start registers this object with the sensor
 * service. onSensorChanged takes readings at least 70 ms apart, compares each with the previous
 * one, and calls the listener when the change per unit time reaches the threshold. The constructor
 * already calls start, so a new instance listens at once; stop unregisters it.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器，手机被摇晃时回调 OnShakeListener.onShake()。
 * 创建后即开始监听；stop() 停止，start() 重新开始。
 */
public class ShakeListener implements SensorEventListener {

	/** 两次取样的最短间隔（毫秒） */
	private static final int UPTATE_INTERVAL_TIME = 70;
	/** 速度阈值，超过即认为在摇晃 */
	private static final int SPEED_SHRESHOLD = 3000;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	/** 开始监听 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		// Resetting the time makes the next reading a baseline only, so a shake is never measured
		// against values from before this start.
		lastUpdateTime = 0;
	}

	/** 停止监听 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		// The first sample after start only stores the axes, because there is no earlier sample
		// from this session to compare it with.
		boolean first = lastUpdateTime == 0;
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}

		// Speed is the length of the change vector divided by the elapsed milliseconds, times
		// 10000. A change of 3 on each axis (length about 5.2) over 100 ms gives about 520, below
		// the threshold. A change of length 21 over 70 ms gives exactly 3000, which triggers the
		// callback.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇晃回调 */
	public interface OnShakeListener {
		void onShake();
	}
}
