/*
 * Keeps the sound switch in the "options" Preferences under key "g", on by default, and flushes
 * after each change so it persists.
 */
package game.core;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.Preferences;

public class OptionsStore {
    private final Preferences preferences = Gdx.app.getPreferences("options");

    public boolean isSoundEnabled() {
        return preferences.getBoolean("g", true);
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.putBoolean("g", enabled);
        preferences.flush();
    }

}
