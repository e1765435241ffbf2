/*
 * Hosts either the settings fragment or the about fragment, chosen by the FRAG_POS extra, and
 * applies the saved theme before building its layout. Saved counter, font, theme and read values
 * from "mysettings" are handed to the settings fragment as arguments. onPause copies the
 * fragment's current values back under the same preference keys. Back always leads to a fresh
 * MainActivity rather than the previous screen.
 */
package ru.telberel.earlions.geektime;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FragActivity extends AppCompatActivity {

    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_COUNTER = "counter";
    public static final String APP_PREFERENCES_THEME = "THEME";
    public static final String APP_READ = "read";
    public static final String APP_PREFERENCES_FONT = "font";
    public int mCheck;
    public int mCheckFont;
    public boolean read;
    private SharedPreferences mSettings;
    FragmentTransaction fTrans;
    frag_settings fragSettings;
    frag_about fragAbout;
    int position;
    int theme;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // The counter key marks that settings were saved, since onPause writes all four keys
        // together; without it, theme stays 0.
        if (mSettings.contains(APP_PREFERENCES_COUNTER)) {
            theme = mSettings.getInt(APP_PREFERENCES_THEME, R.style.AppTheme);
        }
        // A stored AppTheme is swapped for FullscreenTheme here. setTheme must run before
        // super.onCreate and setContentView for the theme to take effect.
        if (theme == R.style.AppTheme) {
            theme = R.style.FullscreenTheme;
        }
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_acivity);

        if (mSettings.contains(APP_PREFERENCES_COUNTER)) {
            mCheck = mSettings.getInt(APP_PREFERENCES_COUNTER, 0);
            mCheckFont = mSettings.getInt(APP_PREFERENCES_FONT, 0);
            // Rereads the stored theme, undoing the FullscreenTheme swap, so the fragment receives
            // the saved value.
            theme = mSettings.getInt(APP_PREFERENCES_THEME, R.style.AppTheme);
            read = mSettings.getBoolean(APP_READ, true);
        }

        fragSettings = new frag_settings();
        fragAbout = new frag_about();
        fTrans = getFragmentManager().beginTransaction();

        Bundle arguments = getIntent().getExtras();
        // The launching intent must carry extras. getInt returns 0 for a missing FRAG_POS, which
        // falls to the default branch and commits an empty transaction.
        position = arguments.getInt("FRAG_POS");

        switch (position) {
            case 1:
                // Values travel under literal bundle keys, which differ from the preference keys.
                Bundle bundleThemes = new Bundle();
                bundleThemes.putInt("key", mCheck);
                bundleThemes.putInt("font", mCheckFont);
                bundleThemes.putInt("APP_PREFERENCES_THEME", theme);
                bundleThemes.putBoolean("read", read);
                fragSettings.setArguments(bundleThemes);
                fTrans.replace(R.id.frgmCont, fragSettings);
                break;

            case 2:
                fTrans.replace(R.id.frgmCont, fragAbout);
                break;

            default:
                break;
        }
        fTrans.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Settings are read back from fragSettings and saved under the same keys onCreate reads on
        // the next launch. The about screen (FRAG_POS 2) never shows fragSettings, so it saves
        // nothing.
        if (position != 1) return;
        mCheckFont = fragSettings.fontCheck;
        mCheck = fragSettings.check;
        theme = fragSettings.theme;
        read = fragSettings.read;

        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(APP_PREFERENCES_COUNTER, mCheck);
        editor.putInt(APP_PREFERENCES_FONT, mCheckFont);
        editor.putInt(APP_PREFERENCES_THEME, theme);
        editor.putBoolean(APP_READ, read);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the fields from preferences, which onPause may have just rewritten.
        if (mSettings.contains(APP_PREFERENCES_COUNTER)) {
            mCheck = mSettings.getInt(APP_PREFERENCES_COUNTER, 0);
            mCheckFont = mSettings.getInt(APP_PREFERENCES_FONT, 0);
            theme = mSettings.getInt(APP_PREFERENCES_THEME, R.style.AppTheme);

        }
    }

    @Override
    public void onBackPressed() {
        // Starts a new MainActivity and finishes this one, instead of the default back behaviour.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
