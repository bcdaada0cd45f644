package io.dcloud.H52F0AEB7.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Counts today's steps from the step-counter sensor (or, without one, the step detector) and keeps
 * them per day through StepDataDao. Bound clients send a message with what = 0 and a replyTo
 * Messenger; the answer has what = 1 and today's count under "steps" in its data.
 */
public class StepService extends Service implements SensorEventListener {
    private static final String TAG = "StepService";
    private static final int MSG_FROM_CLIENT = 0;
    private static final int MSG_FROM_SERVER = 1;
    /** Where the last step-counter value is kept, so steps walked while the service was down still count. */
    private static final String PREFS = "step_service";

    private final Messenger messenger = new Messenger(new MessengerHandler(this));
    private SensorManager sensorManager;
    private StepDataDao stepDataDao;
    private String curDate;
    private int curSteps;
    private int savedSteps = -1;
    /** Last step-counter value seen (steps since boot), -1 before the first reading. */
    private float lastCounter = -1;
    private int sensorType = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        stepDataDao = new StepDataDao(this);
        loadDay(TimeUtil.getCurrentDate());
        startStepSensor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void loadDay(String date) {
        curDate = date;
        StepEntity entity = stepDataDao.getCurDataByDate(date);
        curSteps = entity == null ? 0 : entity.getSteps();
        savedSteps = entity == null ? -1 : curSteps;
    }

    private void startStepSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor == null) {
            Log.i(TAG, "no step sensor");
            return;
        }
        sensorType = sensor.getType();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        checkDate();
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {
            float value = event.values[0];
            if (lastCounter < 0) {
                // First reading since the service started: add what was walked today while it was
                // down, if the stored value is from today and from the same boot.
                SharedPreferences sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                float stored = sp.getFloat("counter", -1);
                if (stored >= 0 && value >= stored && curDate.equals(sp.getString("date", ""))) {
                    curSteps += (int) (value - stored);
                }
            } else if (value >= lastCounter) {
                curSteps += (int) (value - lastCounter);
            }
            // A smaller value means the device restarted; it only becomes the new base.
            lastCounter = value;
        } else if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
            if (event.values[0] == 1.0f) {
                curSteps++;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * At midnight the finished day is saved and counting starts again for the new date.
     */
    private void checkDate() {
        String today = TimeUtil.getCurrentDate();
        if (!today.equals(curDate)) {
            save();
            loadDay(today);
        }
    }

    private void save() {
        if (curSteps != savedSteps) {
            StepEntity entity = new StepEntity(curDate, curSteps);
            if (savedSteps < 0) {
                stepDataDao.addNewData(entity);
            } else {
                stepDataDao.updateCurData(entity);
            }
            savedSteps = curSteps;
        }
        if (lastCounter >= 0) {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putFloat("counter", lastCounter).putString("date", curDate).apply();
        }
    }

    private void replyTo(Messenger client) {
        checkDate();
        save();
        Message reply = Message.obtain(null, MSG_FROM_SERVER);
        Bundle bundle = new Bundle();
        bundle.putInt("steps", curSteps);
        reply.setData(bundle);
        try {
            client.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        save();
        stepDataDao.close();
        super.onDestroy();
    }

    private static class MessengerHandler extends Handler {
        private final WeakReference<StepService> service;

        MessengerHandler(StepService service) {
            super(Looper.getMainLooper());
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            StepService s = service.get();
            if (s != null && msg.what == MSG_FROM_CLIENT && msg.replyTo != null) {
                s.replyTo(msg.replyTo);
            }
        }
    }
}
