/*
 * Start screen of the quiz. It plays an intro animation once per ViewModel lifetime, then routes
 * taps on five menu buttons. The single and board game buttons first ask whether to continue a
 * saved game, and board games collect player names in a dialog. Rules, results and settings open
 * in a PopupWindow over a dimming overlay. At most one AlertDialog and one popup are tracked in
 * fields, and each is nulled when it closes. The SoundManager exists only while sound is enabled,
 * is rebuilt in onResume and freed in onPause. Delayed work goes through one Handler that
 * onDestroy clears.
 */
package miridex.kvizkerekgyerek.start;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.custom_views.BoardGameModeDialog;
import miridex.kvizkerekgyerek.custom_views.ResultsLayout;
import miridex.kvizkerekgyerek.custom_views.RulesLayout;
import miridex.kvizkerekgyerek.custom_views.SettingsLayout;
import miridex.kvizkerekgyerek.data.GameType;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.game_activity.board_game.BoardGameActivity;
import miridex.kvizkerekgyerek.game_activity.single.SingleGameActivity;
import miridex.kvizkerekgyerek.settings.SettingsData;
import miridex.kvizkerekgyerek.sound.SoundManager;
import miridex.kvizkerekgyerek.sound.SoundPlayer;
import miridex.kvizkerekgyerek.util.ConvertHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SoundPlayer, SettingsLayout.SettingsDialogListener, ResultsLayout.ResultsLayoutListener, BoardGameModeDialog.BoardGameDialogListener, RulesLayout.RulesLayoutListener
{
    TextView title;
    TextView title2;
    View childBg;
    View wheel;
    TextView singleGameButton;
    TextView boardGameButton;
    TextView settingsButton;
    TextView resultsButton;
    TextView rulesButton;
    
    /**
     * The "SAVED" preferences file. The presence of a saved single or board game key decides
     * whether handleClick asks to continue; the board-game player names live here too.
     */
    SharedPreferences savedGamePrefs;
    
    /**
     * Pixel size of the default display, read once in onCreate and used only to cap fixed-size
     * popups.
     */
    int screenHeight;
    int screenWidth;
    /**
     * The popup currently shown, or null; dismissPopup resets it so repeated calls do nothing.
     */
    private PopupWindow mPopupWindow;
    private ConstraintLayout main;
    /**
     * Full-screen overlay shown behind a popup; a tap on it closes the popup.
     */
    private View transparentBg;
    
    /**
     * Null while sound is disabled; every sound request goes through playSound, which checks for
     * null.
     */
    private SoundManager soundManager;
    Handler handler;
    
    /**
     * The one AlertDialog currently open; each dialog's dismiss listener sets this back to null.
     */
    AlertDialog dialog;
    
    /**
     * A ViewModel survives configuration changes, so a rotation does not replay the intro
     * animation.
     */
    MainViewModel viewModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        LocalizedGameData.load(this);

        MobileAds.initialize(this);
        
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        savedGamePrefs = getApplicationContext().getSharedPreferences("SAVED", MODE_PRIVATE);
        
        handler = new Handler();
        
        loadScreenSizes();
        // Views must be looked up after setContentView and before addListeners, which attaches
        // listeners to them.
        loadViews();
        addListeners();
        
        SharedPreferences settingsPrefs = getApplicationContext().getSharedPreferences(SettingsData.SETTINGS_PREFS_NAME, MODE_PRIVATE);
        // Only the object is built here; its pool is loaded by create() in onResume, which always
        // follows onCreate.
        if (settingsPrefs.getBoolean(SettingsData.SOUND_ON, SettingsData.SOUND_ON_DEFAULT))
            soundManager = new SoundManager(this);
    }

    private void loadViews()
    {
        title = findViewById(R.id.title);
        title2 = findViewById(R.id.title2);
        wheel = findViewById(R.id.wheel_bg);
        singleGameButton = findViewById(R.id.singleGameButton);
        boardGameButton = findViewById(R.id.boardGameButton);
        settingsButton = findViewById(R.id.settingsButton);
        resultsButton = findViewById(R.id.resultsButton);
        rulesButton = findViewById(R.id.rulesButton);
        childBg = findViewById(R.id.childBg);
        main = findViewById(R.id.main);
        transparentBg = findViewById(R.id.transparentBg);

        // The overlay's listener is set only here and is not touched by removeListeners, so
        // overlay taps still work during the click delay.
        transparentBg.setOnClickListener(this);
    }

    private void removeListeners()
    {
        setListenerForAllButtons(null);
    }

    private void addListeners()
    {
        setListenerForAllButtons(this);
    }

    /**
     * Passing null detaches the listener from all five menu buttons.
     */
    private void setListenerForAllButtons(View.OnClickListener listener)
    {
        View[] views = new View[]{singleGameButton, boardGameButton, settingsButton, resultsButton, rulesButton};

        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(final View view)
    {
        // The click sound plays for every tap, including taps on the overlay.
        playSound(SoundManager.SoundType.CLICK);

        if(view == transparentBg){
            dismissPopup();
            return;
        }

        // Detaching the buttons for 100 ms ignores further taps in that window, so a double tap
        // cannot open two dialogs or start two activities. The listeners are restored just before
        // the tap is handled.
        removeListeners();

        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addListeners();
                                    handleClick(view);
                                }
                            },
                100);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and only leaves the activity when none is shown.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            dismissPopup();
        }else {
            super.onBackPressed();
        }
    }

    private void handleClick(View view)
    {
        if(view == singleGameButton){
            // A saved game under that key makes the user choose between continuing and starting
            // over.
            if(savedGamePrefs.contains(LocalizedGameData.SAVED_SINGLE_GAME_NAME)){
                showSavedGameDialog(true);
            }else {
                showActivityWithTransition(GameType.single);
            }
        } else if(view == boardGameButton) {
            if(savedGamePrefs.contains(LocalizedGameData.SAVED_BOARD_GAME_NAME)){
                showSavedGameDialog(false);
            }else {
                showBoardGameDialog();
            }
        }else if(view == settingsButton){
            showSettingsDialog();
        }else if(view == rulesButton){
            showRulesDialog();
        }else if(view == resultsButton){
            showResultsDialog();
        }
    }

    private void showRulesDialog() {
        RulesLayout rulesLayout = (RulesLayout)LayoutInflater.from(this).inflate(R.layout.rules_layout, null);
        rulesLayout.init(this);
        // Rules and results get a size capped by the screen; settings wraps its content.
        showPopupWindow(rulesLayout, true);
    }

    private void showResultsDialog() {
        ResultsLayout resultsLayout = (ResultsLayout)LayoutInflater.from(this).inflate(R.layout.results_layout, null);
        resultsLayout.init(this);
        showPopupWindow(resultsLayout, true);
    }

    private void showSettingsDialog() {
        SettingsLayout settingsLayout = (SettingsLayout)LayoutInflater.from(this).inflate(R.layout.settings_layout, null);
        settingsLayout.init(this);
        showPopupWindow(settingsLayout, false);
    }

    private void showBoardGameDialog() {
        // Closes any open dialog first, so the field never refers to two dialogs at once.
        hideDialogIfPresent();

        BoardGameModeDialog boardGameModeDialog = (BoardGameModeDialog)LayoutInflater.from(this).inflate(R.layout.board_game_dialog, null);
        SharedPreferences savedPrefs = getApplicationContext().getSharedPreferences("SAVED", MODE_PRIVATE);
        // Names from the last board game, or null before the first one; the dialog is prefilled
        // with them when present.
        Set<String> playerNamesSet = savedPrefs.getStringSet(SettingsData.NAMES, null);

        if(playerNamesSet == null){
            boardGameModeDialog.init(this);
        }else {
            boardGameModeDialog.init(this, playerNamesSet);
        }

        dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.boardGameMode)
            .setView(boardGameModeDialog)
            .setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override public void onDismiss(DialogInterface dialog)
                {
                    // Clearing the field keeps hideDialogIfPresent and onDestroy from acting on a
                    // closed dialog.
                    MainActivity.this.dialog = null;
                }
            })
            .create();
        dialog.show();
    }

    @Override
    public void startBoardGame(ArrayList<String> playerNames) {
        hideDialogIfPresent();
        // Stored as a set, so order and duplicates are lost: names A, A, B are saved as two
        // entries.
        Set<String> playerNamesSet = new HashSet<>(playerNames);
        SharedPreferences savedPrefs = getApplicationContext().getSharedPreferences("SAVED", MODE_PRIVATE);
        // commit() writes synchronously, so the names are stored before the game activity starts.
        savedPrefs.edit().putStringSet(SettingsData.NAMES, playerNamesSet).commit();

        showActivityWithTransition(GameType.board);
    }

    @Override
    public void notEnoughPlayers() {
        Toast.makeText(this, R.string.giveAtLeastTwoNames, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSoundSettingsChanged(boolean newSoundData) {

        // The activity is already resumed when this runs, so the new manager loads its pool right
        // away instead of waiting for onResume. Repeating the current setting changes nothing.
        if(newSoundData){
            if(soundManager == null){
                soundManager = new SoundManager(this);
                soundManager.create();
            }
        }else {
            if(soundManager != null){
                soundManager.release();
                soundManager = null;
            }
        }
    }

    private void showSavedGameDialog(final boolean singleGame) {
        hideDialogIfPresent();

        View alertLayout = LayoutInflater.from(MainActivity.this).inflate(R.layout.saved_game, null);

        dialog = new AlertDialog.Builder(MainActivity.this)
            .setView(alertLayout)
            .setPositiveButton(R.string.newGameButtonDialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    playSound(SoundManager.SoundType.TICK);

                    // Starting over deletes the saved game synchronously before anything new is
                    // launched.
                    savedGamePrefs.edit().remove(singleGame ? LocalizedGameData.SAVED_SINGLE_GAME_NAME : LocalizedGameData.SAVED_BOARD_GAME_NAME).commit();

                    // After 300 ms a single game starts, or the board-game name dialog opens in
                    // place of this one.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (singleGame) {
                                showActivityWithTransition(GameType.single);
                            } else {
                                showBoardGameDialog();
                            }
                        }
                    }, 300);
                }
            })
            .setNeutralButton(R.string.continueButtonDialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    playSound(SoundManager.SoundType.TICK);
                    // Continuing keeps the saved data, so the game activity can find it under the
                    // same key.
                    showActivityWithTransition(singleGame ? GameType.single : GameType.board);
                }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override public void onDismiss(DialogInterface dialog)
                {
                    MainActivity.this.dialog = null;
                }
            })
            .create();

        dialog.show();
    }

    private void hideDialogIfPresent()
    {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    protected void onDestroy()
    {
        // Pending runnables are dropped first, so none of them opens a dialog, popup or activity
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // Open windows are closed so they do not stay attached to a destroyed activity.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        dismissPopup();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(soundManager != null){
            // The pool is rebuilt on every resume because onPause frees it.
            soundManager.create();
        }
        // The first resume plays the intro 500 ms later. Later resumes jump straight to the end
        // values the animation moves toward.
        if(!viewModel.startAnimRan) {
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runStartAnim();
                                    }
                                }, 500);
        }else {
            setViewPosition();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(soundManager != null){
            soundManager.release();
        }
    }

    private void setViewPosition() {
        wheel.setAlpha(1);
        title.setAlpha(1);
        title2.setAlpha(1);
        childBg.setAlpha(1);

        View[] specialViews = new View[]{singleGameButton, boardGameButton};

        for (View view : specialViews) {
            view.setRotationY(0);
        }
        View[] normalViews = new View[]{settingsButton, resultsButton};

        for (View view : normalViews) {
            view.setTranslationX(0);
        }

        rulesButton.setTranslationY(0);
    }

    private void runStartAnim() {
        // Set before animating, so a resume after this point never plays the intro again.
        viewModel.startAnimRan = true;

        wheel.setScaleX(0);
        wheel.setScaleY(0);
        // Intro timeline: the wheel grows from zero scale between 50 and 850 ms. The two game
        // buttons flip from 800 to 1600 ms. The side and rules buttons slide in from 1100 to 1800
        // ms. The titles and background fade in from 1500 to 2000 ms.
        wheel.animate().setStartDelay(50).alpha(1).scaleX(1).scaleY(1).setDuration(800);

        childBg.animate().alpha(1).setDuration(500).setStartDelay(1500);
        title.animate().alpha(1).setDuration(500).setStartDelay(1500);
        title2.animate().alpha(1).setDuration(500).setStartDelay(1500);

        View[] specialViews = new View[]{singleGameButton, boardGameButton};

        for (View view : specialViews) {
            // A camera distance 25 times the view width gives a flatter perspective, so the
            // rotationY flip does not visibly distort.
            view.setCameraDistance(view.getWidth() * 25);
            view.animate().setStartDelay(800).rotationY(0).setDuration(800);
        }

        View[] normalViews = new View[]{settingsButton, resultsButton};

        for (View view : normalViews) {
            // An overshoot tension of 0.5 slides the button slightly past its place before it
            // settles.
            view.animate().setStartDelay(1100).translationX(0).setDuration(700).setInterpolator(new OvershootInterpolator(0.5f));
        }

        rulesButton.animate().setStartDelay(1100).translationY(0).setDuration(700).setInterpolator(new OvershootInterpolator(0.5f));
    }

    private void showActivityWithTransition(GameType gameType) {
        // A scene transition bundle lets shared elements animate into the game activity.
        ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this);

        switch (gameType){
            case single:
                startActivity(new Intent(this, SingleGameActivity.class), transitionOptions.toBundle());
                break;
            case board:
                startActivity(new Intent(this, BoardGameActivity.class), transitionOptions.toBundle());
                break;
        }
    }

    private void loadScreenSizes()
    {
        DisplayMetrics metrics = new DisplayMetrics();

        Display display = getWindowManager().getDefaultDisplay();

        display.getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    private void showPopupWindow(final View view, boolean fixedSize) {
        doBeforeShowNewPopup();
        
        int maxWidth = (int)ConvertHelper.convertDpToPixel(400f, this);
        int maxHeight = (int)ConvertHelper.convertDpToPixel(600f, this);
        
        // Fixed size caps width at seven eighths of the screen and height at four fifths, and
        // never above 400 and 600 dp. Integer division happens first: a 1080 x 1920 px screen
        // gives 1080/8*7 = 945 and 1920/5*4 = 1536 before the cap.
        int popupWidth = fixedSize ? Math.min(maxWidth, (screenWidth / 8) * 7) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = fixedSize ? Math.min(maxHeight, (screenHeight / 5) * 4) : ViewGroup.LayoutParams.WRAP_CONTENT;

        mPopupWindow = new PopupWindow(view, popupWidth, popupHeight);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setElevation(5.0f);

        transparentBg.setVisibility(View.VISIBLE);
        // The overlay fades in over 100 ms while the popup opens, and taps on it close the popup.
        transparentBg.animate().alpha(1).setDuration(100);

        mPopupWindow.showAtLocation(main, Gravity.CENTER, 0, 0);
    }

    private void doBeforeShowNewPopup()
    {
        // Closes an earlier popup without hiding the overlay; the field is replaced by the new
        // popup right after.
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void dismissPopup() {
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
            mPopupWindow = null;
            // The overlay fades out over 100 ms and is then set to GONE. A visible view with zero
            // alpha would still catch taps.
            transparentBg.animate().setDuration(100).alpha(0).withEndAction(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    transparentBg.setVisibility(View.GONE);
                                                                                }
                                                                            }
            );
        }
    }
    
    @Override
    public void playSound(SoundManager.SoundType soundType)
    {
        if(soundManager != null){
            soundManager.playSoundEffect(soundType);
        }
    }
}
