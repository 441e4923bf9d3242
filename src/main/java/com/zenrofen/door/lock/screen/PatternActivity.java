/*
 * A two-step confirmation driven by PatternView callbacks. firstPattern holds the first valid
 * drawing, and each later stroke is checked against it.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Sets the pattern of the pattern lock: at least 4 dots, drawn twice alike, then kept in file and
 * key "spPattern".
 */
public class PatternActivity extends Activity implements PatternView.OnPatternListener {
    private TextView txtTitle;
    /**
     * Null until a first valid pattern is drawn. A mismatch sets it back to null, so the user
     * starts over from the first drawing.
     */
    private String firstPattern;

    /**
     * Returns an empty string when no pattern is saved; PatternSettingActivity tests for this.
     */
    public static String storedPattern(Context context) {
        return context.getSharedPreferences("spPattern", MODE_PRIVATE).getString("spPattern", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        txtTitle = findViewById(R.id.txtTitle);
        ((PatternView) findViewById(R.id.patternView)).setOnPatternListener(this);
    }

    @Override
    public void onPattern(String pattern) {
        // The length equals the dot count because each dot is one digit. A stroke that is too
        // short is rejected without touching firstPattern, so during confirmation it neither
        // confirms nor resets. Example: 0124 then 0124 saves, while 0124 then 0125 resets the
        // title to Draw Pattern.
        if (pattern.length() < 4) {
            Toast.makeText(this, "Connect at least 4 dots", Toast.LENGTH_SHORT).show();
        } else if (firstPattern == null) {
            firstPattern = pattern;
            txtTitle.setText("Confirm Pattern");
        } else if (firstPattern.equals(pattern)) {
            getSharedPreferences("spPattern", MODE_PRIVATE).edit().putString("spPattern", pattern).apply();
            Toast.makeText(this, "Pattern saved", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            firstPattern = null;
            txtTitle.setText("Draw Pattern");
            Toast.makeText(this, "Pattern not match", Toast.LENGTH_SHORT).show();
        }
    }
}
