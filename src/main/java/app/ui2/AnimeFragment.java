/*
 * Hosts an Anime instance as a libGDX fragment. It takes its callbacks from the activity it is
 * attached to and hands them to Anime when the view is created; getAnime returns null until then.
 */
package app.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import app.core.PlatformCallbacks;
import photo.smile.comic.ninja.Anime;

/**
 * Fragment that hosts the Anime view.
 */

public class AnimeFragment extends AndroidFragmentApplication {
    PlatformCallbacks host;
    private Anime anime;


    public static AnimeFragment newInstance(PlatformCallbacks h) {
        AnimeFragment eFrag = new AnimeFragment();
        return eFrag;
    }

    public Anime getAnime() {
        return anime;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement PlatformCallbacks.
        host = (PlatformCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        AndroidApplicationConfiguration vo = new AndroidApplicationConfiguration();
        // Keeps the screen awake while this view runs.
        vo.useWakelock = true;
        anime = new Anime(host);
        return initializeForView(anime, vo);
    }
}
