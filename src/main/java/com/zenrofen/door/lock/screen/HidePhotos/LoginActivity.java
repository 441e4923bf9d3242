/*
 * Compares the entered text with the saved password on each tap of OK. A match replaces this
 * screen with HiddenFilesActivity, so pressing back there does not return here. The forgot link
 * opens SecurityQuestionActivity on top and keeps this screen underneath.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrofen.door.lock.screen.MainBgActivity;
import com.zenrofen.door.lock.screen.R;

/**
 * Asks for the password kept in "spPassword": the right one opens the hidden files, a wrong one
 * says so, and "forgot password" opens SecurityQuestionActivity.
 */
public class LoginActivity extends AppCompatActivity {
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.rlMain).setBackgroundResource(MainBgActivity.savedBackground(this, "sp", "spId"));
        etPassword = findViewById(R.id.etPassword);

        findViewById(R.id.ivOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read on every tap, so a password changed elsewhere takes
                // effect at once. The comparison is exact, including case and spaces.
                if (etPassword.getText().toString().equals(getSharedPreferences("spPassword", MODE_PRIVATE).getString("spPassword", ""))) {
                    startActivity(new Intent(LoginActivity.this, HiddenFilesActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "Wrong Password", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.tvForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SecurityQuestionActivity.class));
            }
        });
    }
}
