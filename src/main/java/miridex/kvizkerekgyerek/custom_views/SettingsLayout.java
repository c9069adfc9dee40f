/*
 * Binds the settings popup's controls to the SETTINGS_PREFS_NAME preferences. The sound switch
 * starts from the stored SOUND_ON value and writes each toggle back. One radio button is built for
 * each entry of SECONDS_TO_ANSWER_ARRAY, and the button at the stored index starts checked. Writes
 * use apply, so they are stored asynchronously. GameActivity reads these keys in onCreate, so a
 * change takes effect from the next game.
 */
package miridex.kvizkerekgyerek.custom_views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.settings.SettingsData;
import miridex.kvizkerekgyerek.sound.SoundManager;
import miridex.kvizkerekgyerek.sound.SoundPlayer;

/**
 * Root view of settings_layout: sound on/off and the answer time. Each change is stored at once.
 */
public class SettingsLayout extends LinearLayout
{
	public interface SettingsDialogListener extends SoundPlayer
	{
		void onSoundSettingsChanged(boolean newSoundData);
	}

	public SettingsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(final SettingsDialogListener listener)
	{
		// This is the application context's preference file of the same name that GameActivity
		// opens, so both screens share one store.
		final SharedPreferences settingsPrefs = getContext().getApplicationContext().getSharedPreferences(SettingsData.SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);

		CompoundButton soundSwitch = findViewById(R.id.soundSwitch);
		// The stored state is set before the listener is attached, so restoring it neither writes
		// it back nor plays a sound.
		soundSwitch.setChecked(settingsPrefs.getBoolean(SettingsData.SOUND_ON, SettingsData.SOUND_ON_DEFAULT));
		soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton button, boolean isChecked)
			{
				settingsPrefs.edit().putBoolean(SettingsData.SOUND_ON, isChecked).apply();
				// The listener is told only after the value is stored, so anything it reads from
				// the preferences already sees the new setting.
				listener.onSoundSettingsChanged(isChecked);
				listener.playSound(SoundManager.SoundType.TICK);
			}
		});

		// SECONDS_TO_ANSWER stores the index into SECONDS_TO_ANSWER_ARRAY.
		int storedIndex = settingsPrefs.getInt(SettingsData.SECONDS_TO_ANSWER, SettingsData.SECONDS_TO_ANSWER_DEFAULT);
		RadioGroup answerTimeGroup = findViewById(R.id.answerTimeGroup);
		// A stored index outside the array's range leaves no button checked.
		for (int i = 0; i < SettingsData.SECONDS_TO_ANSWER_ARRAY.length; i++)
		{
			// The anonymous listener can only capture a final variable, so i is copied here.
			final int index = i;
			RadioButton button = new RadioButton(getContext());
			button.setText(getContext().getString(R.string.seconds, SettingsData.SECONDS_TO_ANSWER_ARRAY[i]));
			button.setChecked(i == storedIndex);
			button.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View view)
				{
					// The index is stored, not the seconds, because GameActivity looks the index
					// up in SECONDS_TO_ANSWER_ARRAY.
					settingsPrefs.edit().putInt(SettingsData.SECONDS_TO_ANSWER, index).apply();
					listener.playSound(SoundManager.SoundType.TICK);
				}
			});
			answerTimeGroup.addView(button);
		}
	}
}
