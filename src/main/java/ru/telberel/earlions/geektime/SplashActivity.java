/*
 * Routes app launch through the shared "mysettings" preferences. On the first run it saves the
 * start flag and opens FragActivity with FRAG_POS 2; later runs go straight to MainActivity.
 * Either way the splash finishes, so it is not left on the back stack.
 */
package ru.telberel.earlions.geektime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_START = "start";
    private Boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        started = mSettings.getBoolean(APP_PREFERENCES_START, false);
        if (started) {
            Intent intent = new Intent(this, MainActivity.class); // говорим, что переходим из SplashActivity в MainActivity
            startActivity(intent); // запускаем новую Activity
            finish();
        } else {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(APP_PREFERENCES_START, true);
            // apply writes to disk in the background, but the in-memory preferences hold the flag
            // at once.
            editor.apply();

            Intent intent = new Intent(this, FragActivity.class);
            intent.putExtra("FRAG_POS", 2);
            startActivity(intent); // запускаем новую Activity
            finish();
        }
    }
}
