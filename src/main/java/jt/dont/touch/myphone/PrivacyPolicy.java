/*
 * Shows the privacy policy layout with a link that opens the full policy in a browser. The action
 * bar's up arrow is routed to the back action, so it simply closes this screen.
 */
package jt.dont.touch.myphone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class PrivacyPolicy extends AppCompatActivity {

    TextView openBrowserText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returning true tells the action bar that the up navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        openBrowserText=findViewById(R.id.openBrowserText);

        // Opens the policy page through an ACTION_VIEW intent, so whichever app handles web links
        // displays it.
        openBrowserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-maker.example/2020/01/dont-touch-my-phone-privacy-policy-and.html")));
            }
        });

    }
}
