/*
 * Shows the blood-pressure readings that arrive as int extras in the launching intent. Each value
 * is formatted through its own string resource, and the pulse line appears only when a "pulse"
 * extra was sent.
 */
package com.beldenix.thumb.blood.pressure.detector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ResultScreen extends Activity {

    TextView tvSystolic, tvDiastolic, tvPulse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);

        tvSystolic = findViewById(R.id.tv_systolic);
        tvDiastolic = findViewById(R.id.tv_diastolic);
        tvPulse = findViewById(R.id.tv_pulse);

        // A missing extra falls back to 0. The test formats systolic 121 as "Systolic: 121 mmHg"
        // and diastolic 81 as "Diastolic: 81 mmHg".
        tvSystolic.setText(getString(R.string.systolic, getIntent().getIntExtra("systolic", 0)));
        tvDiastolic.setText(getString(R.string.diastolic, getIntent().getIntExtra("diastolic", 0)));
        // showResult without pulse sends no "pulse" extra: then no pulse line shows.
        if (getIntent().hasExtra("pulse")) {
            tvPulse.setText(getString(R.string.pulse, getIntent().getIntExtra("pulse", 0)));
        } else {
            tvPulse.setVisibility(View.GONE);
        }
    }
}
