/*
 * Robolectric tests of the single game, plus two helpers that BoardGameTest also uses. One helper
 * builds the game screen from the intent the start screen fired, and the other plays one step. The
 * tests cover a full run of right answers ending in the record dialog, continuing a saved game,
 * picking a category on a choose slot, and how the countdown and the answer time set in settings
 * change the score.
 */
package miridex.kvizkerekgyerek.game_activity;

import static miridex.kvizkerekgyerek.start.MainActivityTest.idle;
import static miridex.kvizkerekgyerek.start.MainActivityTest.prefs;
import static miridex.kvizkerekgyerek.start.MainActivityTest.press;
import static miridex.kvizkerekgyerek.start.MainActivityTest.start;
import static miridex.kvizkerekgyerek.start.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.data.task.Category;
import miridex.kvizkerekgyerek.game_activity.single.SingleGameActivity;
import miridex.kvizkerekgyerek.results.Result;
import miridex.kvizkerekgyerek.results.ResultsData;
import miridex.kvizkerekgyerek.settings.SettingsData;
import miridex.kvizkerekgyerek.start.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SingleGameTest
{
	/** Builds the game screen that the start screen's button (and dialog, if any) opened. */
	public static <T extends GameActivity> ActivityController<T> opened(MainActivity main, Class<T> type)
	{
		// The launched class is checked before the screen is built, so a wrong target fails here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup drives the activity through onResume, so the first step is already shown and its
		// countdown posted.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Picks the first category on a choose slot, then answers right or wrong at once. */
	public static void playStep(GameActivity game, boolean right)
	{
		// No task means the step is a choose slot waiting in its dialog; clicking item 0 picks the
		// first listed category, which asks a question.
		if (game.task == null)
			((AlertDialog)ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// A wrong answer is the index after the right one, wrapping from 3 to 0.
		game.answerButtons[right ? game.task.rightAnswerIndex : (game.task.rightAnswerIndex + 1) % 4].performClick();
		game.nextButton.performClick();
	}

	@Test
	public void aGamePlayedToItsEndWithRightAnswersStoresItsResult()
	{
		MainActivity main = start();
		tap(main.findViewById(R.id.singleGameButton));
		GameActivity game = opened(main, SingleGameActivity.class).get();
		for (int step = 0; step < LocalizedGameData.STEP_COUNT; step++) {
			// A skipped step would make step run ahead of the loop, so this also checks that every
			// category reached has questions.
			assertEquals(step, game.step);
			playStep(game, true);
		}
		assertTrue(game.gameEnded);
		((EditText)((ViewGroup)ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Panni");
		press(Dialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		Result best = ResultsData.getResults(game).get(0);
		assertEquals("Panni", best.name);
		// Answering at once leaves the whole time on the clock, so each step scores the full 100.
		assertEquals(LocalizedGameData.STEP_COUNT * 100, best.points);
	}

	@Test
	public void aGameLeftMidwayContinuesFromTheSavedGameDialog()
	{
		MainActivity main = start();
		tap(main.findViewById(R.id.singleGameButton));
		ActivityController<SingleGameActivity> controller = opened(main, SingleGameActivity.class);
		playStep(controller.get(), true);
		playStep(controller.get(), false);
		// Pausing stores step and points, and the freshly built activity below reads them back.
		controller.pause().stop().destroy();

		tap(main.findViewById(R.id.singleGameButton));
		press(Dialog.BUTTON_NEUTRAL);
		GameActivity game = opened(main, SingleGameActivity.class).get();
		// One right and one wrong answer leave step 2 and 100 points.
		assertEquals(2, game.step);
		assertEquals(100, game.points[0]);
	}

	@Test
	public void aChooseSlotAsksForACategory()
	{
		MainActivity main = start();
		tap(main.findViewById(R.id.singleGameButton));
		GameActivity game = opened(main, SingleGameActivity.class).get();
		// Five played steps lead to step 5, the first choose slot.
		for (int step = 0; step < 5; step++)
			playStep(game, true);
		assertEquals(main.getString(R.string.choose), game.stepText.getText().toString());
		assertNull(game.task);
		AlertDialog choose = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(LocalizedGameData.CATEGORY_COUNT, choose.getListView().getCount());
		// Picking the fourth entry gives category values()[CATEGORY_START_INDEX + 3], which equals
		// values()[3] only when the start index is 0.
		choose.getListView().performItemClick(null, 3, 3);
		assertEquals(Category.values()[3], game.task.category);
	}

	@Test
	public void theAnswerTimeComesFromTheSettingsAndTheTimeLeftScores()
	{
		// The answer-time index is set to 0; the score check below treats it as 15 seconds.
		prefs(SettingsData.SETTINGS_PREFS_NAME).edit().putInt(SettingsData.SECONDS_TO_ANSWER, 0).commit();
		MainActivity main = start();
		tap(main.findViewById(R.id.singleGameButton));
		GameActivity game = opened(main, SingleGameActivity.class).get();
		// 5.5 seconds run five one-second ticks, leaving 10 of the 15 seconds.
		idle(5500);
		assertEquals("10 mp", game.timerText.getText().toString());
		game.answerButtons[game.task.rightAnswerIndex].performClick();
		// A right answer now scores 100 * 10 / 15 = 66 with integer division.
		assertEquals(100 * 10 / 15, game.points[0]);

		game.nextButton.performClick();
		String goodAnswer = game.task.getGoodAnswerString();
		// 16 seconds let the countdown reach 0 and call answer(-1), which matches no answer and
		// adds nothing.
		idle(16000);
		assertEquals(100 * 10 / 15, game.points[0]);
		assertTrue(game.feedbackText.getText().toString().endsWith(goodAnswer));
		// A timeout disables the answers and shows the next button, just as a tapped answer does.
		assertFalse(game.answerButtons[0].isEnabled());
		assertEquals(View.VISIBLE, game.nextButton.getVisibility());
	}
}
