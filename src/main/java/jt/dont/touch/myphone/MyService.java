/*
 * Background service that sounds a looping alarm tone when the accelerometer reports movement.
 * Each start re-reads the chosen tone index, prepares a MediaPlayer and registers for
 * accelerometer events. onSensorChanged samples at most every 100 ms, turns the change in the
 * summed axes into a rate, and starts the player once that rate passes the threshold. Destroying
 * the service stops the sound and unregisters the listener.
 */
package jt.dont.touch.myphone;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

public class MyService extends Service implements SensorEventListener{

    private SensorManager sensorManager;
    private Sensor mysensor;
    private long lastUpdate = 0;
    private float last_x, last_y, last_z;
    MediaPlayer mediaPlayer;

    float speed ;
    /**
     * Compared with the scaled rate from onSensorChanged: a summed-axis change of 2 over 150 ms
     * gives 2 / 150 * 10000 ≈ 133, which triggers, while 1.5 over 150 ms gives 100, which does
     * not.
     */
    private static final int SHAKE_THRESHOLD = 100;

    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
    Button button,button2;
    private int counter=0;
    int shake_count=0;

    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;

    YourPreference get_tone;
    int [] audio_files=new int[]{R.raw.igi};
    /**
     * The stored "tone" value indexes this array in order, so 0 is tone1 and 6 is igi.
     */
    int[] tones= new int[]{R.raw.tone1, R.raw.tone2, R.raw.tone3, R.raw.tone4, R.raw.tone5, R.raw.alarm, R.raw.igi};


    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        get_tone = YourPreference.getInstance(this);
        int ring_tone  = get_tone.get_tone("tone");

        // The tone index must lie within the tones array. A second start lets the earlier
        // player go first.
        if(mediaPlayer!=null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this,tones[ring_tone]);


        sensorManager= (SensorManager)getSystemService(SENSOR_SERVICE);
        mysensor=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The Handler is created on the main thread here, so sensor events are delivered on it.
        sensorManager.registerListener(this,mysensor,SensorManager.SENSOR_DELAY_UI,new Handler());

        // Sticky, so the system may recreate the service after killing it; the intent is not read,
        // so a null intent on restart is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops playback and unregisters before releasing the player; the field is nulled
        // afterwards so a later start prepares a new one.
        mediaPlayer.stop();
        speed=0;
        sensorManager.unregisterListener(this);
        mediaPlayer.release();
        mediaPlayer=null;
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        long curTime = System.currentTimeMillis();
        // only allow one update every 100ms.
        if ((curTime - lastUpdate) > 100) {
            counter++;

            long diffTime = (curTime - lastUpdate);
            lastUpdate = curTime;

            speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
            if (speed > SHAKE_THRESHOLD) {

                if(mediaPlayer!=null) {
                    mediaPlayer.start();
                    // Once started, looping keeps the alarm sounding until the service is
                    // destroyed.
                    mediaPlayer.setLooping(true);
                }

                speed=0;
                shake_count++;
            }
            last_x = x;
            last_y = y;
            last_z = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


}
