/*
 * Robolectric tests that check which clips the sound pool plays on a menu click and on game
 * answers, and that the sound switch drops and rebuilds the screen's sound manager. The setup
 * makes every AsyncTask run inline, so work started by a screen ends before the test goes on.
 * loadedSounds reads the private soundManager field by reflection and reports each SoundType
 * resource as loaded on its shadow pool. The game test reuses the MainActivityTest and
 * SingleGameTest helpers to open a single game and play answer steps.
 */
package miridex.kvizkerekgyerek.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.game_activity.GameActivity;
import miridex.kvizkerekgyerek.game_activity.SingleGameTest;
import miridex.kvizkerekgyerek.game_activity.single.SingleGameActivity;
import miridex.kvizkerekgyerek.start.MainActivity;
import miridex.kvizkerekgyerek.start.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	@Before
	public void loadSoundsAtOnce()
	{
		// Paused AsyncTasks would otherwise wait for the looper; running them on the calling
		// thread finishes their work before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The sound manager of a screen with every sound loaded, or null while sound is off. */
	public static ShadowSoundPool loadedSounds(Object screen)
	{
		SoundManager manager = ReflectionHelpers.getField(screen, "soundManager");
		// A null field is how a screen with sound off shows up, so callers compare the result with
		// null to read the switch state.
		if (manager == null)
			return null;
		ShadowSoundPool pool = shadowOf(manager.mySoundPool);
		// Loading is reported per resource id, and the loop covers every SoundType, which is what
		// makes each isLoaded call true in the first test.
		for (SoundManager.SoundType soundType : SoundManager.SoundType.values())
			pool.notifyResourceLoaded(soundType.getWavResourceId(), true);
		return pool;
	}

	@Test
	public void menuClicksSoundWhileSoundIsOnAndSwitchingItOffStopsAtOnce()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowSoundPool pool = loadedSounds(activity);
		for (SoundManager.SoundType soundType : SoundManager.SoundType.values())
			assertTrue(soundType.name(), soundType.isLoaded());

		activity.findViewById(R.id.settingsButton).performClick();
		// The click sound is checked before any idling, so it plays on the click itself rather
		// than after the 100 ms guard that opens the popup.
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		CompoundButton sound = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.soundSwitch);
		sound.performClick();
		// Turning the switch off leaves soundManager null; turning it on again sets a new manager,
		// and loadedSounds marks its new pool loaded.
		assertNull(loadedSounds(activity));

		sound.performClick();
		assertNotNull(loadedSounds(activity));
	}

	@Test
	public void aGameSoundsItsAnswers()
	{
		MainActivity main = MainActivityTest.start();
		MainActivityTest.tap(main.findViewById(R.id.singleGameButton));
		GameActivity game = SingleGameTest.opened(main, SingleGameActivity.class).get();
		ShadowSoundPool pool = loadedSounds(game);
		SingleGameTest.playStep(game, true);
		assertTrue(pool.wasResourcePlayed(R.raw.good_answer));
		// wasResourcePlayed covers all plays on the pool so far, so bad_answer can only be checked
		// absent before the wrong-answer step.
		assertFalse(pool.wasResourcePlayed(R.raw.bad_answer));
		SingleGameTest.playStep(game, false);
		assertTrue(pool.wasResourcePlayed(R.raw.bad_answer));
	}
}
