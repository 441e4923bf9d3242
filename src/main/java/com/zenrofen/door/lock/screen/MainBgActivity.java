package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

/**
 * Shows the eight backgrounds. Picking one saves its number (1 to 7 for mbg1 to mbg7, 8 for bg)
 * in file "sp", key "spId", which every screen reads for its background.
 */
public class MainBgActivity extends Activity {
    static final int[] BACKGROUNDS = {R.drawable.mbg1, R.drawable.mbg2, R.drawable.mbg3, R.drawable.mbg4,
            R.drawable.mbg5, R.drawable.mbg6, R.drawable.mbg7, R.drawable.bg};
    String file = "sp";
    String key = "spId";

    /** The background whose number file and key hold: bg while none is picked. */
    public static int savedBackground(Context context, String file, String key) {
        return BACKGROUNDS[context.getSharedPreferences(file, MODE_PRIVATE).getInt(key, 8) - 1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bg);
        GridLayout gridBg = findViewById(R.id.gridBg);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            final int id = i + 1;
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(BACKGROUNDS[i]);
            imageView.setPadding(4, 4, 4, 4);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSharedPreferences(file, MODE_PRIVATE).edit().putInt(key, id).apply();
                    finish();
                }
            });
            gridBg.addView(imageView);
        }
    }
}
