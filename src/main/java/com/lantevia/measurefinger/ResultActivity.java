/*
 * Shows an invented body-temperature reading when created, putting a random number into the
 * formatted result string resource.
 */
package com.lantevia.measurefinger;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Random;

public class ResultActivity extends AppCompatActivity {

    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        // No sensor is read: the reading is drawn from 36.0 to 37.4 °C.
        result = (TextView) findViewById(R.id.result);
        // nextInt(15) gives 0 to 14, and dividing by 10.0 keeps the tenths, so 7 becomes 36 + 0.7
        // = 36.7.
        result.setText(getString(R.string.result, 36 + new Random().nextInt(15) / 10.0));
    }
}
