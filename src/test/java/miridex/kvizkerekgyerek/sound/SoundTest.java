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
import miridex.kvizkerekgyerek.start.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	@Before
	public void loadSoundsAtOnce()
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The sound manager of a screen with every sound loaded, or null while sound is off. */
	public static ShadowSoundPool loadedSounds(Object screen)
	{
		SoundManager manager = ReflectionHelpers.getField(screen, "soundManager");
		if (manager == null)
			return null;
		ShadowSoundPool pool = shadowOf(manager.mySoundPool);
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
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		CompoundButton sound = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.soundSwitch);
		sound.performClick();
		assertNull(loadedSounds(activity));

		sound.performClick();
		assertNotNull(loadedSounds(activity));
	}
}
