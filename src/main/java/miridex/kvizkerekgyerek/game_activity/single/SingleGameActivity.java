/*
 * Fills in GameActivity's hooks for one player: single mode, STEP_COUNT steps, the single-game
 * save slot and one points entry. The base class already saves step and points, so nothing
 * player-specific is saved. At the end, a score that ResultsData accepts is stored under the name
 * typed into the end dialog, once its button is pressed. Any other score is only shown.
 */
package miridex.kvizkerekgyerek.game_activity.single;

import android.widget.EditText;

import org.json.JSONObject;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.game_activity.GameActivity;
import miridex.kvizkerekgyerek.results.ResultsData;
import miridex.kvizkerekgyerek.sound.SoundManager;

/**
 * One player walks all STEP_COUNT steps; choose slots let the player pick the category. A score
 * that fits the top 10 is stored under the name the player gives.
 */
public class SingleGameActivity extends GameActivity
{
	@Override protected boolean isMulti()
	{
		return false;
	}

	@Override protected int getStepCount()
	{
		return LocalizedGameData.STEP_COUNT;
	}

	@Override protected String getSavedGameName()
	{
		return LocalizedGameData.SAVED_SINGLE_GAME_NAME;
	}

	/**
	 * The only player is index 0 on every step.
	 */
	@Override protected int getPlayer()
	{
		return 0;
	}

	@Override protected void showPlayer()
	{
		playerText.setText(getString(R.string.points, points[0]));
	}

	@Override protected void loadPlayers(JSONObject game)
	{
		// Only the array is created; for a saved game the base class then copies the stored points
		// into it.
		points = new int[1];
	}

	@Override protected void savePlayers(JSONObject game)
	{
	}

	@Override protected void showResult()
	{
		// The Runnable runs later, when the dialog's button is pressed, so the score is copied
		// into a final local.
		final int gamePoints = points[0];
		if (!ResultsData.isThereAPlaceForResult(this, gamePoints)) {
			showEndDialog(getString(R.string.yourPoints, gamePoints), null, null);
			return;
		}
		playSound(SoundManager.SoundType.NEW_RECORD);
		final EditText nameField = new EditText(this);
		showEndDialog(getString(R.string.newRecord, gamePoints), nameField, new Runnable()
		{
			@Override public void run()
			{
				// The name is trimmed before saving; the room check above ran when the game ended.
				ResultsData.saveResult(SingleGameActivity.this, nameField.getText().toString().trim(), gamePoints);
			}
		});
	}
}
