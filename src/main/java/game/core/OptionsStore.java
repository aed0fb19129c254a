package game.core;

import input.Gdx;

import input.Preferences;

public class OptionsStore {
    private final Preferences preferences = Gdx.a.i("options");

    public boolean isSoundEnabled() {
        return preferences.a("g", true);
    }

    /**
     * Flushed on every change, so the value is written out at once instead of batched.
     */
    public void setSoundEnabled(boolean enabled) {
        preferences.b("g", enabled);
        preferences.flush();
    }

}
