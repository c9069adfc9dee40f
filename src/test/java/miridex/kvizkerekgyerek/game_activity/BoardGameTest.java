/*
 * Robolectric tests of the board game, started from the start screen. A helper types two names
 * into the board game dialog and opens the game screen. The tests check that turns alternate, that
 * the final ranking text is right, and that a game left after three steps continues with the same
 * turn and points.
 */
package miridex.kvizkerekgyerek.game_activity;

import static miridex.kvizkerekgyerek.game_activity.SingleGameTest.opened;
import static miridex.kvizkerekgyerek.game_activity.SingleGameTest.playStep;
import static miridex.kvizkerekgyerek.start.MainActivityTest.nameFields;
import static miridex.kvizkerekgyerek.start.MainActivityTest.press;
import static miridex.kvizkerekgyerek.start.MainActivityTest.start;
import static miridex.kvizkerekgyerek.start.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.game_activity.board_game.BoardGameActivity;
import miridex.kvizkerekgyerek.start.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BoardGameTest
{
	static ActivityController<BoardGameActivity> startBoardGame(MainActivity main)
	{
		tap(main.findViewById(R.id.boardGameButton));
		// The board game dialog opened by the tap is the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText[] fields = nameFields(dialog);
		// Two names are the fewest the dialog accepts; fewer would call notEnoughPlayers instead
		// of starting.
		fields[0].setText("Anna");
		fields[1].setText("Bence");
		dialog.findViewById(R.id.startButton).performClick();
		return opened(main, BoardGameActivity.class);
	}

	/** The name of the player whose turn it is, as the screen shows it. */
	static String turn(GameActivity game)
	{
		String text = game.playerText.getText().toString();
		// The player text starts with the name and a colon, for example "Anna: 100 pont".
		return text.substring(0, text.indexOf(':'));
	}

	@Test
	public void aTwoPlayerGameRanksThePlayersByTheirPoints()
	{
		GameActivity game = startBoardGame(start()).get();
		// The turn order is read from the screen, because a new game takes its names from a string
		// set whose order is not fixed.
		String[] players = {turn(game), null};
		for (int step = 0; step < LocalizedGameData.CATEGORY_COUNT; step++) {
			if (step == 1)
				players[1] = turn(game);
			// Turns alternate, since the player is the step modulo two.
			assertEquals(players[step % 2], turn(game));
			// Only the second player answers right.
			playStep(game, step % 2 == 1);
		}
		assertTrue(game.gameEnded);
		String ranking = ((TextView)ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		// Answering at once keeps the whole time, so each right answer scores the full 100. The
		// second player's 1100 comes from eleven odd steps, and the first player's 0 ranks second.
		assertEquals("1. " + players[1] + " – 1100 pont\n2. " + players[0] + " – 0 pont\n", ranking);
		press(Dialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aGameLeftMidwayContinuesWithTheSameTurnAndPoints()
	{
		MainActivity main = start();
		ActivityController<BoardGameActivity> controller = startBoardGame(main);
		GameActivity game = controller.get();
		String first = turn(game);
		playStep(game, true);
		String second = turn(game);
		playStep(game, true);
		playStep(game, false);
		// Pausing saves the game; destroying the activity then leaves it as the user would.
		controller.pause().stop().destroy();

		tap(main.findViewById(R.id.boardGameButton));
		// The test relies on the neutral button of the start screen's saved-game dialog to
		// continue the saved game.
		press(Dialog.BUTTON_NEUTRAL);
		game = opened(main, BoardGameActivity.class).get();
		// Three steps were played, so step 3 is the second player's turn again (3 modulo 2 is 1),
		// still with the 100 from step 1.
		assertEquals(3, game.step);
		assertEquals(second + ": 100 pont", game.playerText.getText().toString());
		// On continuing, the open question is asked anew from step 3, so a task is set and can be
		// answered.
		game.answerButtons[game.task.rightAnswerIndex].performClick();
		game.nextButton.performClick();
		// Step 4 returns to the first player, who scored 100 on step 0 and nothing since.
		assertEquals(first + ": 100 pont", game.playerText.getText().toString());
	}
}
