/*
 * Runs the welcome flow: a background video or image plays behind a fragment container while the
 * user picks a town and then logs in, registers or continues as a guest, after which the home
 * screen opens. onCreate chooses the entry path from the intent extras: a deeplink, a numbered
 * command, or neither. decideNavigation is the central decision point, and confirmCity and
 * setUserGuest call it again once they change the state it checks. Each shown step is pushed on a
 * stack so that back navigation replays the steps in reverse, and emptying the stack finishes the
 * activity. When started with the login command, the activity returns a result instead of opening
 * home.
 */
package it.fendanex.mycity.controllers.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APITokenCallback;
import it.fendanex.mycity.api.APITokenManager;
import it.fendanex.mycity.controllers.fragments.WelcomeCitySelectionFragment;
import it.fendanex.mycity.controllers.fragments.WelcomeLoginFragment;
import it.fendanex.mycity.controllers.fragments.WelcomeLoginMyCityFragment;
import it.fendanex.mycity.controllers.fragments.WelcomeRegistrationFragment;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

import java.io.File;
import java.util.Stack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends MyCityActivity {
    @BindView(R.id.activity_welcome_videoview)
    TextureVideoView2 videoView;
    @BindView(R.id.activity_welcome_background)
    ImageView background;

    /**
     * Steps in the order they were shown, with the top always being the fragment on screen;
     * goToNext pushes and goToPrevious pops and re-shows the new top.
     */
    private Stack<Fragment> stack;
    /**
     * Each step fragment is created once per activity and reused, so the stack can hold the same
     * instance more than once.
     */
    private WelcomeLoginFragment welcomeLoginFragment = WelcomeLoginFragment.newInstance();
    private WelcomeRegistrationFragment welcomeRegistrationFragment = WelcomeRegistrationFragment.newInstance();
    private WelcomeLoginMyCityFragment welcomeLoginMyCityFragment = WelcomeLoginMyCityFragment.newInstance();
    private WelcomeCitySelectionFragment welcomeCitySelectionFragment = WelcomeCitySelectionFragment.newInstance();

    private APITokenCallback apiTokenCallback;

    /**
     * Values of the Env.INTENT_EXTRAS_COMMAND extra; onCreate's switch acts on 1 and 2, and any
     * other value shows no step.
     */
    public static final int WELCOME_COMMAND_CITY_SELECTION = 1;
    public static final int WELCOME_COMMAND_LOGIN = 2;
    public static final int WELCOME_COMMAND_FROM_DEEPLINK = 3;

    /**
     * Set only by the login command; it makes decideNavigation return RESULT_OK instead of opening
     * home, and makes backing out of the first step return RESULT_CANCELED.
     */
    private boolean finishWithResult = false;
    /**
     * Set when the intent carries a DEEPLINK extra, so that startHome can forward the link to the
     * home screen.
     */
    private boolean isStartingFromDeeplink = false;
    private String deeplink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent bars together with FLAG_LAYOUT_NO_LIMITS let the background extend under the
        // status and navigation bars.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_welcome);
        // Fills videoView and background through the generated binding, so it must run after
        // setContentView.
        ButterKnife.bind(this);
        // With both scenario strings empty, or until the town's own background has been copied to
        // app_background_local, the bundled video plays; otherwise the city's app_login_background
        // picks the source.
        if((getString(R.string.scenario_id).isEmpty() && getString(R.string.scenarios_ids).isEmpty()) || myCityApplication.app_background_local == null){
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.file2);
            videoView.setVideoURI(uri);
            videoView.setScaleType(TextureVideoView2.ScaleType.CENTER_CROP);
            videoView.start();
        }else{
            // "gallery" shows the local file as an image and "video" plays it; any other value
            // falls back to the bundled video, but only when scenarios_ids is empty.
            if(myCityApplication.city.app_login_background.equalsIgnoreCase("gallery")){
                // Resizing to the screen size lets Picasso decode at display resolution; Picasso's
                // centerCrop also requires a resize.
                int[] screenSizePx = Utils.getScreenSizePx(this);
                Picasso.get().load(new File(myCityApplication.app_background_local))
                        .resize(screenSizePx[0], screenSizePx[1])
                        .centerCrop()
                        .into(background);
            }else if(myCityApplication.city.app_login_background.equalsIgnoreCase("video")){
                videoView.setVideoPath(myCityApplication.app_background_local);
                videoView.setScaleType(TextureVideoView2.ScaleType.CENTER_CROP);
                videoView.start();
            }else{
                if(getString(R.string.scenarios_ids).isEmpty()){
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.file2);
                    videoView.setVideoURI(uri);
                    videoView.setScaleType(TextureVideoView2.ScaleType.CENTER_CROP);
                    videoView.start();
                }
            }
        }
        // A missing or expired token starts a refresh, and the empty lambda ignores its outcome,
        // so the flow below does not wait for it.
        if (myCityApplication.getToken() == null || !myCityApplication.isTokenValid()) {
            apiTokenCallback = new APITokenCallback(this, myCityApplication, success -> {});
            APITokenManager.refreshToken(this, apiTokenCallback);
        }
        // Must exist before any goToNext call further down.
        stack = new Stack<>();
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("DEEPLINK")) {
            isStartingFromDeeplink = true;
            deeplink = getIntent().getExtras().getString("DEEPLINK");
            // A known guest or user goes straight to home with the deeplink forwarded; otherwise
            // the town and login steps are queued and the resolved deeplink is opened on top of them.
            if(myCityApplication.isUserGuest || myCityApplication.user != null) {
                Intent intent = NavigationManager.startHomeActivity(this);
                intent.putExtra("DEEPLINK", deeplink);
                finish();
                startActivity(intent);
            } else {
                // The deeplink target is started over this activity, so its steps remain
                // underneath when the user returns.
                decideNavigation();
                startActivity(NavigationManager.resolveDeepLink(deeplink, this));
            }
        } else if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(Env.INTENT_EXTRAS_COMMAND)) {
            int command = getIntent().getExtras().getInt(Env.INTENT_EXTRAS_COMMAND);
            switch (command) {
                case WELCOME_COMMAND_CITY_SELECTION:
                    goToNext(welcomeCitySelectionFragment);
                    break;
                case WELCOME_COMMAND_LOGIN:
                    // Set before the first step is shown, so later decideNavigation and
                    // goToPrevious calls see it.
                    finishWithResult = true;
                    goToNext(welcomeLoginFragment);
                    break;
            }
        } else {
            decideNavigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the playback that onStop paused; on first start onCreate has already started the
        // video, so the isPlaying check skips a second start.
        if(!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(videoView.isPlaying())
            videoView.pause();
    }

    public void goToRegistration() {
        goToNext(welcomeRegistrationFragment);
    }

    public void goToLoginMyCity(){
        goToNext(welcomeLoginMyCityFragment);
    }

    /**
     * The town is stored even when inactive, but only is_active == 1 moves the flow on; any other
     * value leaves the current step on screen.
     */
    public void confirmCity(City city){
        myCityApplication.setCity(city);
        if(city.is_active == 1){
            decideNavigation();
        }
    }

    /**
     * Checks run in order: no town shows selection, an inactive town (is_active == 0) shows a
     * dialog, no user and no guest shows login, and otherwise the activity finishes with a result
     * or goes through the policy check. Example: a guest with an active town and no login command
     * reaches checkPolicyForStartApp, which opens home because user is null.
     */
    public void decideNavigation() {
        if (myCityApplication.city == null) {
            goToNext(welcomeCitySelectionFragment);
        }
        else if(myCityApplication.city.is_active == 0) {
            // Both buttons clear the stored town; "Cambia" reopens town selection and "Chiudi"
            // closes the activity.
            new AlertDialog.Builder(this)
                    .setTitle("Errore")
                    .setMessage("Il servizio non è più attivo. Cambia Ente per continuare ad utilizzare MyCity")
                    .setPositiveButton("Cambia", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            myCityApplication.setCity(null);
                            goToNext(welcomeCitySelectionFragment);
                        }
                    })
                    .setNegativeButton("Chiudi", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            myCityApplication.setCity(null);
                            finish();
                        }
                    })
                    .create().show();
        } else if (!myCityApplication.isUserGuest && myCityApplication.user == null) {
            goToNext(welcomeLoginFragment);
        } else {
            if(finishWithResult) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                checkPolicyForStartApp();
            }
        }
    }

    /**
     * Only a logged-in user whose last acceptance fails Utils.checkPrivacyUser against the town's
     * policy update is prompted, and guests go straight home. The first listener handles
     * acceptance and the second handles refusal.
     */
    private void checkPolicyForStartApp() {
        if (myCityApplication.user != null
                && !Utils.checkPrivacyUser(myCityApplication.user.user_policy_last_acceptance,
                myCityApplication.city.user_policy_last_update)) {
            Utils.showPrivacyUser(WelcomeActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acceptance is sent for the current town's id; both the response and the
                    // failure paths end in startHome.
                    myCityApplication.api.acceptUserPolicy(myCityApplication.city.id, true).enqueue(new Callback<APIResponse<User>>() {
                        @Override
                        public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
                            // Home opens whether or not the acceptance call succeeded; a good
                            // answer's user, with its new acceptance date, is stored first.
                            if (response.isSuccessful() && response.body() != null) myCityApplication.setUser(response.body().getData());
                            startHome();
                        }

                        @Override
                        public void onFailure(Call<APIResponse<User>> call, Throwable t) {
                            t.printStackTrace();
                            startHome();
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Riprova" only closes this dialog, while "Disconnetti profilo" logs the user
                    // out through NavigationManager.
                    new AlertDialog.Builder(WelcomeActivity.this)
                            .setTitle("Attenzione")
                            .setMessage("Gentile visitatore, per poter proseguire " +
                                    "come utente autenticato è necessario accettare " +
                                    "l'informativa al trattamento dei dati. Se preferisce " +
                                    "non acconsentire al trattamento, può proseguire " +
                                    "sulla App come utente ospiite.")
                            .setPositiveButton("Riprova", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Disconnetti profilo", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NavigationManager.doLogout(WelcomeActivity.this);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            startHome();
        }
    }

    /**
     * Finishes this activity before starting home, and the deeplink is forwarded only when the
     * activity was opened from one.
     */
    public void startHome() {
        Intent intent = NavigationManager.startHomeActivity(this);
        if(isStartingFromDeeplink) {
            intent.putExtra("DEEPLINK", deeplink);
        }
        finish();
        startActivity(intent);
    }

    /**
     * Marking the user as a guest lets decideNavigation pass its login check on this call.
     */
    public void setUserGuest(){
        myCityApplication.setUserGuest(true);
        decideNavigation();
    }

    /**
     * The push happens before the replace so that the stack top matches the shown fragment; the
     * transaction is not added to the fragment back stack, so back navigation relies solely on
     * this stack.
     */
    public void goToNext(Fragment fragment) {
        stack.push(fragment);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        fragmentTransaction.replace(R.id.activity_welcome_fragments_container, fragment).commit();
    }

    /**
     * Example: with the stack [selection, login], back pops login and re-shows selection; back
     * again pops selection, the stack is empty and the activity finishes, with RESULT_CANCELED
     * under the login command.
     */
    public void goToPrevious() {
        if (stack.isEmpty()) finish();
        else {
            stack.pop();
            if(stack.isEmpty()) {
                if(finishWithResult){
                    setResult(RESULT_CANCELED, new Intent());
                }
                finish();
            } else {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                fragmentTransaction.replace(R.id.activity_welcome_fragments_container, stack.peek()).commit();
            }
        }
    }

    /**
     * Back presses walk the step stack instead of the default behaviour of closing the activity.
     */
    @Override
    public void onBackPressed() {
        goToPrevious();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
