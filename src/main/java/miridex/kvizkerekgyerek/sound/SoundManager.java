/*
 * Plays the game's short sound effects through one SoundPool. create() starts a background task
 * that builds the pool and loads each SoundType's raw resource, storing the returned sample id on
 * the enum constant. onLoadComplete marks a constant as loaded, and playSoundEffect plays only
 * loaded constants. The pool field is shared between the UI thread and the task and guarded by
 * this object's monitor. release() cancels the task and frees the pool; a later create() builds a
 * fresh one. The ids and loaded flags live on the enum constants, so they are shared by every
 * SoundManager instance.
 */
package miridex.kvizkerekgyerek.sound;

import android.content.Context;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;

import miridex.kvizkerekgyerek.R;

public class SoundManager implements SoundPool.OnLoadCompleteListener
{
	SoundPool mySoundPool;

	/**
	 * Held weakly so a pending load task does not keep the activity alive.
	 */
	WeakReference<Context> contextRef;

	SoundLoadTask soundLoadTask;

	public SoundManager(Context context)
	{
		contextRef = new WeakReference<>(context);
	}

	public void playSoundEffect(SoundType soundType)
	{
		// The pool is null before the load task builds it and after release(), so calls then are
		// silently ignored.
		if (mySoundPool == null) {
			return;
		}

		try {
			if (soundType.isLoaded()) {
				float volume = soundType.getVolume();
				// Same volume on both channels, priority 0, loop 0 (plays once), normal playback
				// rate.
				mySoundPool.play(soundType.getMySoundId(), volume, volume, 0, 0, 1.0f);
			}
		} catch (Exception e) {
			Log.d("DEBUG", "Error while playing sound: " + e.getMessage());
		}
	}

	public void create()
	{
		soundLoadTask = new SoundLoadTask(this);
		soundLoadTask.execute();
	}

	/**
	 * A task that has not made its pool yet is cancelled, so it makes none.
	 */
	public synchronized void release()
	{
		// cancel(false) does not interrupt the task's thread. The task notices through its
		// isCancelled and null-pool checks, which run under this same lock.
		if (soundLoadTask != null)
			soundLoadTask.cancel(false);
		if (mySoundPool != null)
		{
			mySoundPool.release();
			mySoundPool = null;
		}
	}

	@Override public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	{
		// SoundPool reports status 0 on success. Other statuses leave the constant unloaded, so
		// playSoundEffect skips it.
		if (status == 0)
		{
			SoundType soundType = SoundType.getSoundWithId(sampleId);
			if (soundType != null)
				soundType.setLoaded(true);
		} else
			Log.d("DEBUG", "Error while loading sound " + sampleId + ", status " + status);
	}

	public enum SoundType
	{
		ALARM, ALL_ANSWER_GOOD, BAD_ANSWER, CHOOSE_CATEGORY, CLICK, DOUBLE,
		FORBIDDEN, GAME_ENDED, GOOD_ANSWER, GOOD_ANSWER_ASK, NEW_RECORD, NOTI,
		POP, ROUND_END_LOST, ROUND_END_WON, SHOW_QUESTION, TICK, TIMER_TICK,
		WHEEL, WHEEL_HIDE, WHEEL_RESULT, WHEEL_SHOW;

		boolean loaded;

		/**
		 * Linear search over all constants by the sample id last assigned by the load task. It
		 * returns null when no constant holds that id.
		 */
		static public SoundType getSoundWithId(int id)
		{
			for (SoundType sound : SoundType.values())
				if (sound.getMySoundId() == id)
					return sound;
			return null;
		}

		public boolean isLoaded()
		{
			return loaded;
		}

		public void setLoaded(boolean loaded)
		{
			this.loaded = loaded;
		}

		public void setMySoundId(int mySoundId)
		{
			this.mySoundId = mySoundId;
		}

		public int getMySoundId()
		{
			return mySoundId;
		}

		int mySoundId;

		public float getVolume()
		{
			// The three wheel sounds play at 0.75; all other constants play at 0.99.
			switch (this)
			{
				case WHEEL:
				case WHEEL_HIDE:
				case WHEEL_SHOW:
					return 0.75f;
			}
			return 0.99f;
		}

		public int getWavResourceId()
		{
			// Every constant has a case, so the trailing return 0 is reached only for a constant
			// added without one.
			switch (this)
			{
				case ROUND_END_WON:
					return R.raw.round_end_won;
				case ROUND_END_LOST:
					return R.raw.round_end_lost;
				case WHEEL:
					return R.raw.wheel;
				case WHEEL_SHOW:
					return R.raw.wheel_appear;
				case WHEEL_HIDE:
					return R.raw.wheel_disappear;
				case ALL_ANSWER_GOOD:
					return R.raw.all_answer_good;
				case BAD_ANSWER:
					return R.raw.bad_answer;
				case CHOOSE_CATEGORY:
					return R.raw.choose_category;
				case CLICK:
					return R.raw.click;
				case TIMER_TICK:
					return R.raw.watch_tick;
				case POP:
					return R.raw.pop;
				case WHEEL_RESULT:
					return R.raw.wheel_result;
				case DOUBLE:
					return R.raw.double_c;
				case GAME_ENDED:
					return R.raw.game_ended;
				case GOOD_ANSWER:
					return R.raw.good_answer;
				case GOOD_ANSWER_ASK:
					return R.raw.good_answer_ask;
				case NEW_RECORD:
					return R.raw.new_record;
				case ALARM:
					return R.raw.alarm;
				case FORBIDDEN:
					return R.raw.forbidden;
				case NOTI:
					return R.raw.noti;
				case SHOW_QUESTION:
					return R.raw.question;
				case TICK:
					return R.raw.tick;
			}
			return 0;
		}
	}

	/**
	 * Static nested class with weak references, so a running task keeps neither the manager nor
	 * its context reachable.
	 */
	static class SoundLoadTask extends AsyncTask<Void, Void, Void> {
		WeakReference<SoundManager> soundManagerRef;

		SoundLoadTask(SoundManager soundManager) {
			soundManagerRef = new WeakReference<>(soundManager);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			SoundManager soundManager = soundManagerRef.get();
			Context context = soundManager == null ? null : soundManager.contextRef.get();
			// If the manager or its context has been collected, the task does nothing and no pool
			// is created.
			if (soundManager == null || context == null) {
				return null;
			}

			synchronized (soundManager) {
				if (isCancelled()) {
					return null;
				}
				// Three streams at most play at once; a fourth request makes SoundPool stop one of
				// them.
				soundManager.mySoundPool = new SoundPool.Builder().setMaxStreams(3).build();
				soundManager.mySoundPool.setOnLoadCompleteListener(soundManager);
			}

			for (SoundType soundType : SoundType.values()) {
				// The lock keeps release() from setting the pool to null between this check and the load.
				synchronized (soundManager) {
					if (soundManager.mySoundPool == null) {
						return null;
					}

					// Priority 1 is passed to load as the API requires. The returned id is matched
					// later in onLoadComplete to flag the constant as loaded.
					soundType.setMySoundId(soundManager.mySoundPool.load(context, soundType.getWavResourceId(), 1));
				}
			}

			return null;
		}
	}
}
