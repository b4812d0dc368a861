// Stand-in for the Unity engine's game activity, which is not rebuilt here: one full-screen view
// takes the place of the game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telsara.boot.R;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain view, unlike Unity's, which runs the game.
        View gameView = new View(this);
        gameView.setContentDescription(getString(R.string.game_view_content_description));
        setContentView(gameView);
    }
}
