/*
 * Robolectric tests of the start screen: the intro animation, the rules, results and settings
 * popups, the board-game name dialog and the saved-game dialog. Main-looper time only moves when a
 * test calls idle: 3000 ms for the intro, 100 ms after a menu tap, 200 ms for a popup to close and
 * 300 ms after a dialog button. The static helpers start, tap, prefs, press and nameFields are
 * also used by other test classes. Stored state is checked by reading the application's
 * SharedPreferences back.
 */
package miridex.kvizkerekgyerek.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.custom_views.ResultsLayout;
import miridex.kvizkerekgyerek.custom_views.RulesLayout;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.game_activity.board_game.BoardGameActivity;
import miridex.kvizkerekgyerek.game_activity.single.SingleGameActivity;
import miridex.kvizkerekgyerek.results.ResultsData;
import miridex.kvizkerekgyerek.settings.SettingsData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	public static void idle(long millis)
	{
		// Advances the paused main looper's clock, running every posted task and animation frame
		// due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps a menu button: its click is handled after the 100 ms guard. */
	public static void tap(View view)
	{
		view.performClick();
		idle(100);
	}

	public static MainActivity start()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 3000 ms lets the intro finish, so the menu buttons are at rest before a test taps them.
		idle(3000);
		return activity;
	}

	public static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void startScreenRunsIntroOnceAndSnapsToItsEndAfterRecreate()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Right after setup the wheel is still fully transparent, which shows the intro has not
		// yet run.
		assertEquals(0f, activity.wheel.getAlpha(), 0f);
		idle(3000);
		assertMenuInPlace(activity);
		tap(activity.rulesButton);
		PopupWindow rules = popup();

		// The recreated activity is checked without idling, so its menu must already be in its
		// final place, and the popup opened on the old instance must be gone.
		controller.recreate();
		assertMenuInPlace(controller.get());
		assertFalse(rules.isShowing());
	}

	private static void assertMenuInPlace(MainActivity activity)
	{
		// Alpha 1 and zero rotation and translation are the values the intro ends on.
		for (View view : new View[]{activity.wheel, activity.title, activity.title2, activity.childBg})
			assertEquals(1f, view.getAlpha(), 0f);
		assertEquals(0f, activity.singleGameButton.getRotationY(), 0f);
		assertEquals(0f, activity.boardGameButton.getRotationY(), 0f);
		assertEquals(0f, activity.settingsButton.getTranslationX(), 0f);
		assertEquals(0f, activity.resultsButton.getTranslationX(), 0f);
		assertEquals(0f, activity.rulesButton.getTranslationY(), 0f);
	}

	@Test
	public void rulesPopupClosesWithItsButton()
	{
		MainActivity activity = start();
		tap(activity.rulesButton);
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView() instanceof RulesLayout);
		View dim = activity.findViewById(R.id.transparentBg);
		assertEquals(View.VISIBLE, dim.getVisibility());

		popup.getContentView().findViewById(R.id.closeButton).performClick();
		// 200 ms gives the close handling time to hide the popup and the dim background.
		idle(200);
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, dim.getVisibility());
	}

	@Test
	public void resultsPopupListsBestFirstAndClosesOnTheDimBackground()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Anna is saved before Bence with a lower score, yet the expected text lists Bence first,
		// so the list is ordered by score, highest first, with one "rank. name – score pont" line
		// each.
		ResultsData.saveResult(context, "Anna", 300);
		ResultsData.saveResult(context, "Bence", 900);
		MainActivity activity = start();
		tap(activity.resultsButton);
		PopupWindow popup = popup();
		assertTrue(popup.getContentView() instanceof ResultsLayout);
		String text = ((TextView)popup.getContentView().findViewById(R.id.resultsText)).getText().toString();
		assertEquals("1. Bence – 900 pont\n2. Anna – 300 pont\n", text);

		// A tap on the dim background closes the popup just as the close button does.
		activity.findViewById(R.id.transparentBg).performClick();
		idle(200);
		assertFalse(popup.isShowing());
	}

	@Test
	public void settingsAreStoredAtOnceAndTheMenuStaysUsableAfterBack()
	{
		MainActivity activity = start();
		tap(activity.settingsButton);
		View settings = popup().getContentView();
		CompoundButton sound = settings.findViewById(R.id.soundSwitch);
		assertTrue(sound.isChecked());
		sound.performClick();
		RadioGroup times = settings.findViewById(R.id.answerTimeGroup);
		// There is one radio button per entry of SECONDS_TO_ANSWER_ARRAY.
		assertEquals(SettingsData.SECONDS_TO_ANSWER_ARRAY.length, times.getChildCount());
		times.getChildAt(0).performClick();
		SharedPreferences settingsPrefs = prefs(SettingsData.SETTINGS_PREFS_NAME);
		// The defaults true and -1 differ from the expected values, so these checks fail if the
		// clicks wrote nothing.
		assertFalse(settingsPrefs.getBoolean(SettingsData.SOUND_ON, true));
		assertEquals(0, settingsPrefs.getInt(SettingsData.SECONDS_TO_ANSWER, -1));

		// With a popup open, back closes the popup instead of finishing the activity, and the menu
		// must still open the rules afterwards.
		activity.onBackPressed();
		idle(200);
		assertFalse(activity.isFinishing());
		assertFalse(popup().isShowing());
		tap(activity.rulesButton);
		assertTrue(popup().getContentView() instanceof RulesLayout);
	}

	@Test
	public void boardDialogNeedsTwoNamesThenStoresThemAndStartsTheGame()
	{
		MainActivity activity = start();
		tap(activity.boardGameButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText[] fields = nameFields(dialog);
		// With only one name filled in, start shows the giveAtLeastTwoNames toast and keeps the
		// dialog open; the spaces around the name are absent from the stored set.
		fields[0].setText(" Anna ");
		dialog.findViewById(R.id.startButton).performClick();
		assertEquals(activity.getString(R.string.giveAtLeastTwoNames), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// The second name goes in the fourth field, so empty fields between names are allowed.
		fields[3].setText("Bence");
		dialog.findViewById(R.id.startButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Set.of("Anna", "Bence"), prefs("SAVED").getStringSet(SettingsData.NAMES, null));
		assertEquals(BoardGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tap(activity.boardGameButton);
		fields = nameFields(ShadowDialog.getLatestDialog());
		// Reopening the dialog fills the first two fields with the saved names; they are compared
		// as a set because a string set keeps no order.
		assertEquals(Set.of("Anna", "Bence"), Set.of(fields[0].getText().toString(), fields[1].getText().toString()));
	}

	/** Presses a button of the showing dialog; the next screen opens 300 ms later. */
	public static void press(int which)
	{
		((androidx.appcompat.app.AlertDialog)ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle(300);
	}

	public static EditText[] nameFields(Dialog dialog)
	{
		android.view.ViewGroup group = dialog.findViewById(R.id.nameFields);
		// Every child of the nameFields group is cast to EditText, so the group may hold only
		// EditText children.
		EditText[] fields = new EditText[group.getChildCount()];
		for (int i = 0; i < fields.length; i++)
			fields[i] = (EditText)group.getChildAt(i);
		return fields;
	}

	@Test
	public void savedGameDialogStartsANewGameOrContinues()
	{
		MainActivity activity = start();
		SharedPreferences saved = prefs("SAVED");
		// commit writes synchronously, so both saved-game entries exist before the menu buttons
		// are tapped.
		saved.edit().putString(LocalizedGameData.SAVED_SINGLE_GAME_NAME, "{}").putString(LocalizedGameData.SAVED_BOARD_GAME_NAME, "{}").commit();

		tap(activity.singleGameButton);
		// The neutral button keeps the saved single game and starts SingleGameActivity; the
		// positive button below deletes it and still starts one.
		press(Dialog.BUTTON_NEUTRAL);
		assertTrue(saved.contains(LocalizedGameData.SAVED_SINGLE_GAME_NAME));
		assertEquals(SingleGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tap(activity.singleGameButton);
		press(Dialog.BUTTON_POSITIVE);
		assertFalse(saved.contains(LocalizedGameData.SAVED_SINGLE_GAME_NAME));
		assertEquals(SingleGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tap(activity.boardGameButton);
		// For the board game the positive button deletes the saved game and opens the name dialog
		// instead of starting an activity, so no further started activity is queued.
		press(Dialog.BUTTON_POSITIVE);
		assertFalse(saved.contains(LocalizedGameData.SAVED_BOARD_GAME_NAME));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.nameFields));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
