/*
 * Shows the how-to-use instructions screen by inflating its layout; it has no other behaviour.
 */
package jt.dont.touch.myphone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HowToUse extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }
}
