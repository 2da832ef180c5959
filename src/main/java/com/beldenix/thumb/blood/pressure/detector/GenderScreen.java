/*
 * Shows two gender buttons, and tapping either one opens MainScreen. The intent carries no extras,
 * so the chosen gender is neither passed on nor stored.
 */
package com.beldenix.thumb.blood.pressure.detector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class GenderScreen extends Activity {

    /**
     * These are kept as fields only so that one shared listener can be attached to both buttons.
     */
    Button btnMale, btnFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender_activity);

        // Either gender opens the scan screen; this screen stays, so back returns here.
        View.OnClickListener gender_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GenderScreen.this, MainScreen.class));
            }
        };
        btnMale = findViewById(R.id.btn_male);
        btnFemale = findViewById(R.id.btn_female);
        btnMale.setOnClickListener(gender_listener);
        btnFemale.setOnClickListener(gender_listener);
    }
}
