package miridex.kvizkerekgyerek.game_activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.data.WheelData;
import miridex.kvizkerekgyerek.data.task.Category;
import miridex.kvizkerekgyerek.data.task.DatabaseHelper;
import miridex.kvizkerekgyerek.data.task.Table;
import miridex.kvizkerekgyerek.data.task.Task;
import miridex.kvizkerekgyerek.settings.SettingsData;
import miridex.kvizkerekgyerek.sound.SoundManager;
import miridex.kvizkerekgyerek.sound.SoundPlayer;

/**
 * What the single and the board game share: the question database, the wheel's steps walked once
 * in order, one question at a time with its countdown and scoring, the saved game and the sounds.
 */
public abstract class GameActivity extends AppCompatActivity implements View.OnClickListener, SoundPlayer
{
	private static final String STEP = "step", POINTS = "points";

	protected SharedPreferences savedGamePrefs;
	protected int step;
	/**
	 * One entry per player; the single game has one.
	 */
	protected int[] points;
	protected TextView playerText;
	Task task;
	int secondsLeft;
	boolean gameEnded;
	TextView stepText, timerText, questionText, feedbackText, nextButton;
	TextView[] answerButtons;

	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;
	private SoundManager soundManager;
	private final Handler handler = new Handler();
	private final Random random = new Random();

	protected abstract boolean isMulti();

	protected abstract int getStepCount();

	protected abstract String getSavedGameName();

	/**
	 * Index into points of the player whose turn the current step is.
	 */
	protected abstract int getPlayer();

	protected abstract void showPlayer();

	/**
	 * Sets up the players of a new game, or of a saved one when game is not null.
	 */
	protected abstract void loadPlayers(JSONObject game) throws JSONException;

	protected abstract void savePlayers(JSONObject game) throws JSONException;

	/**
	 * Shows the outcome once the last step is played and the saved game is removed.
	 */
	protected abstract void showResult();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
		LocalizedGameData.load(this);

		SharedPreferences settingsPrefs = getApplicationContext().getSharedPreferences(SettingsData.SETTINGS_PREFS_NAME, MODE_PRIVATE);
		Task.ANSWER_TIME = SettingsData.SECONDS_TO_ANSWER_ARRAY[settingsPrefs.getInt(SettingsData.SECONDS_TO_ANSWER, SettingsData.SECONDS_TO_ANSWER_DEFAULT)];
		if (settingsPrefs.getBoolean(SettingsData.SOUND_ON, SettingsData.SOUND_ON_DEFAULT))
			soundManager = new SoundManager(this);

		databaseHelper = new DatabaseHelper(this);
		try {
			databaseHelper.updateDataBase();
		} catch (IOException e) {
			throw new Error("UnableToUpdateDatabase");
		}
		db = databaseHelper.getReadableDatabase();

		stepText = findViewById(R.id.stepText);
		playerText = findViewById(R.id.playerText);
		timerText = findViewById(R.id.timerText);
		questionText = findViewById(R.id.questionText);
		feedbackText = findViewById(R.id.feedbackText);
		nextButton = findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		answerButtons = new TextView[]{findViewById(R.id.answer0), findViewById(R.id.answer1), findViewById(R.id.answer2), findViewById(R.id.answer3)};
		for (TextView answerButton : answerButtons)
			answerButton.setOnClickListener(this);

		savedGamePrefs = getApplicationContext().getSharedPreferences("SAVED", MODE_PRIVATE);
		String savedGame = savedGamePrefs.getString(getSavedGameName(), null);
		try {
			JSONObject game = savedGame == null ? null : new JSONObject(savedGame);
			loadPlayers(game);
			if (game != null) {
				step = game.getInt(STEP);
				JSONArray savedPoints = game.getJSONArray(POINTS);
				for (int i = 0; i < points.length; i++)
					points[i] = savedPoints.getInt(i);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		showStep();
	}

	/**
	 * Shows the current step of the wheel, or ends the game after the last one.
	 */
	private void showStep()
	{
		if (step >= getStepCount()) {
			gameEnded = true;
			savedGamePrefs.edit().remove(getSavedGameName()).commit();
			playSound(SoundManager.SoundType.GAME_ENDED);
			showResult();
			return;
		}
		nextButton.setVisibility(View.GONE);
		feedbackText.setText(null);
		stepText.setText(WheelData.getStepText(this, LocalizedGameData.CHOOSE_SLOTS_ARRAY, step, isMulti()));
		stepText.setBackgroundResource(WheelData.getStepColorRes(step));
		showPlayer();

		Category category = WheelData.getStepCategory(step, isMulti());
		if (category != null) {
			askQuestion(category);
			return;
		}
		// A choose slot: the player picks the category.
		final Category[] categories = new Category[LocalizedGameData.CATEGORY_COUNT];
		String[] shownNames = new String[categories.length];
		for (int i = 0; i < categories.length; i++) {
			categories[i] = Category.values()[LocalizedGameData.CATEGORY_START_INDEX + i];
			shownNames[i] = categories[i].getShownName();
		}
		playSound(SoundManager.SoundType.CHOOSE_CATEGORY);
		new AlertDialog.Builder(this)
			.setTitle(R.string.choose)
			.setCancelable(false)
			.setItems(shownNames, new DialogInterface.OnClickListener()
			{
				@Override public void onClick(DialogInterface dialog, int which)
				{
					askQuestion(categories[which]);
				}
			})
			.show();
	}

	private void askQuestion(Category category)
	{
		ArrayList<Integer> ids = Table.getAllIndices(db, category);
		if (ids == null) {
			// No question in this category: the step is skipped.
			step++;
			showStep();
			return;
		}
		task = Table.getTask(db, ids.get(random.nextInt(ids.size())), category);
		questionText.setText(task.question);
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setText(Task.prefixes[i] + task.answers[i]);
			answerButtons[i].setEnabled(true);
		}
		playSound(SoundManager.SoundType.SHOW_QUESTION);
		secondsLeft = Task.ANSWER_TIME;
		timerText.setText(getString(R.string.seconds, secondsLeft));
		startCountdown();
	}

	private void startCountdown()
	{
		handler.removeCallbacks(countdown);
		handler.postDelayed(countdown, 1000);
	}

	private final Runnable countdown = new Runnable()
	{
		@Override public void run()
		{
			secondsLeft--;
			timerText.setText(getString(R.string.seconds, secondsLeft));
			if (secondsLeft > 0) {
				playSound(SoundManager.SoundType.TIMER_TICK);
				handler.postDelayed(this, 1000);
			} else {
				answer(-1);
			}
		}
	};

	/**
	 * A right answer scores by the time left; a wrong one, or -1 when the time ran out, scores 0.
	 * Example: at 60 seconds, a right answer with 45 seconds left scores 100 * 45 / 60 = 75.
	 */
	private void answer(int answerIndex)
	{
		handler.removeCallbacks(countdown);
		for (TextView answerButton : answerButtons)
			answerButton.setEnabled(false);
		if (answerIndex == task.rightAnswerIndex) {
			points[getPlayer()] += Task.INITIAL_POINTS * secondsLeft / Task.ANSWER_TIME;
			playSound(SoundManager.SoundType.GOOD_ANSWER);
			feedbackText.setText(R.string.goodAnswer);
		} else {
			playSound(SoundManager.SoundType.BAD_ANSWER);
			feedbackText.setText(getString(R.string.badAnswer, task.getGoodAnswerString()));
		}
		showPlayer();
		task = null;
		step++;
		nextButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view)
	{
		if (view == nextButton) {
			playSound(SoundManager.SoundType.CLICK);
			showStep();
			return;
		}
		for (int i = 0; i < answerButtons.length; i++)
			if (view == answerButtons[i])
				answer(i);
	}

	/**
	 * The closing dialog: its button runs beforeLeaving, if any, then goes back to the start screen.
	 */
	protected void showEndDialog(CharSequence message, View view, final Runnable beforeLeaving)
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.gameEnded)
			.setMessage(message)
			.setView(view)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override public void onClick(DialogInterface dialog, int which)
				{
					if (beforeLeaving != null)
						beforeLeaving.run();
					finish();
				}
			})
			.show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (soundManager != null)
			soundManager.create();
		if (task != null)
			startCountdown();
	}

	/**
	 * Leaving an unfinished game stores it, so the start screen can offer to continue it. An open
	 * question is asked anew from its step.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		handler.removeCallbacks(countdown);
		if (soundManager != null)
			soundManager.release();
		if (gameEnded)
			return;
		try {
			JSONObject game = new JSONObject().put(STEP, step).put(POINTS, new JSONArray(points));
			savePlayers(game);
			savedGamePrefs.edit().putString(getSavedGameName(), game.toString()).commit();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		databaseHelper.close();
		super.onDestroy();
	}

	@Override
	public void playSound(SoundManager.SoundType soundType)
	{
		if (soundManager != null)
			soundManager.playSoundEffect(soundType);
	}
}
