/*
 * Base class for screens: onCreate caches the application object, and the two toolbar helpers set
 * up either a slide menu or a back arrow over a shared title setup. onActivityResult turns a
 * successful login result into a refreshAfterAuth call that subclasses override. It also opens the
 * full-screen photo viewer and supplies the HTML wrapper for item bodies.
 */
package it.fendanex.mycity.controllers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewAnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.view.slidemenu.SlideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: gives access to the application, builds the toolbars (with the slide menu
 * or a back arrow) and holds the HTML template that bodies are shown in.
 */
public class MyCityActivity extends AppCompatActivity {

    public MyCityApplication myCityApplication;
    public SlideMenu slideMenu;
    /** Page that wraps a body; #TEXT marks where the body goes. */
    public String bodyHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{font-family:sans-serif;color:#333333;margin:0}img{max-width:100%}</style></head><body>#TEXT</body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before a subclass's onCreate continues, so it can use the field right after calling
        // super.
        myCityApplication = (MyCityApplication) getApplication();
    }

    public void initHamburgerToolbar(Toolbar toolbar, String title) {
        initToolbar(toolbar, title);
        // A new SlideMenu is made per call; the navigation icon then toggles it.
        slideMenu = new SlideMenu(this);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> slideMenu.toggle());
    }

    public void initBackToolbar(Toolbar toolbar, String title) {
        initToolbar(toolbar, title);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initToolbar(Toolbar toolbar, String title) {
        // setSupportActionBar comes first because getSupportActionBar is null until it runs.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    public void showWithCircularRevealTitle(Toolbar toolbar) {
        toolbar.setTitleTextColor(Color.WHITE);
        // createCircularReveal needs an attached, laid-out view; the reveal grows from radius 0 at
        // the centre to the toolbar's width, e.g. 0 to 1080 px on a 1080 px wide toolbar.
        if (toolbar.isAttachedToWindow() && toolbar.getWidth() > 0) {
            ViewAnimationUtils.createCircularReveal(toolbar, toolbar.getWidth() / 2, toolbar.getHeight() / 2, 0, toolbar.getWidth()).start();
        }
    }

    public void hideWithCircularRevealTitle(Toolbar toolbar) {
        hideImmediately(toolbar);
    }

    public void hideImmediately(Toolbar toolbar) {
        // Hiding only makes the title transparent; the text and layout stay, so showing it again
        // is just a recolour.
        toolbar.setTitleTextColor(Color.TRANSPARENT);
    }

    /** Called once a guest has signed in from a screen of the app. */
    public void refreshAfterAuth() {
    }

    public void startFullScreenImageMedia(List<Media> medias, int index) {
        Intent intent = new Intent(this, ImageFullScreenActivity.class);
        // Copied into an ArrayList so the extra can be put as Serializable;
        // ImageFullScreenActivity casts it back to a list.
        intent.putExtra("MEDIAS", new ArrayList<>(medias));
        intent.putExtra("INDEX", index);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login request reaches refreshAfterAuth; a cancelled one or any other
        // request code does nothing beyond the super call.
        if (requestCode == NavigationManager.REQUEST_LOGIN && resultCode == RESULT_OK) {
            refreshAfterAuth();
        }
    }
}
