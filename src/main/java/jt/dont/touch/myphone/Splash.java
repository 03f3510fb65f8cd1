package jt.dont.touch.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    /**
     * Background thread so the 3500 ms wait does not block the UI thread.
     */
    private Thread splashThread;
    public int touch=0;
    // set the splash screen time here the value is in milli_seconds
    protected int _splashTime = 3500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // thread for displaying the SplashScreen
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait for the splash time
                    sleep(_splashTime);
                } catch (InterruptedException e) {
                } finally {
                    // Runs in finally, so MainActivity still opens if the sleep is interrupted.
                    // Finishing removes the splash from the back stack.
                    finish();

                    // Run next activity
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }

        };
        splashThread.start();
    }
}
