/*
 * Robolectric tests of the data layer against the shipped database and resources. They check that
 * the table checks log exactly their two completion messages, that every category has at least
 * three questions, and that questions come back after the table is emptied and the database is
 * upgraded. They also check that single mode has choose slots only at steps 5 and 17, and that a
 * full top-10 list accepts only a strictly higher score.
 */
package miridex.kvizkerekgyerek.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.data.task.Category;
import miridex.kvizkerekgyerek.data.task.DatabaseHelper;
import miridex.kvizkerekgyerek.data.task.Table;
import miridex.kvizkerekgyerek.results.Result;
import miridex.kvizkerekgyerek.results.ResultsData;

@RunWith(RobolectricTestRunner.class)
public class DataTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void load()
	{
		// The tests read LocalizedGameData's counts and arrays, so these are loaded before each
		// one.
		LocalizedGameData.load(context);
	}

	@Test
	public void theShippedDatabasePassesTheTableChecksAndIsCopiedAnewAfterAVersionRaise() throws IOException
	{
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Clearing the log leaves only the messages of the two checks, so the exact list
		// comparison below holds.
		ShadowLog.clear();
		Table.testTasks(db);
		Table.testTasksNotNull(db);
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DEBUG"))
			logged.add(item.msg);
		assertEquals(List.of("Test ready!", "Task null test ready"), logged);
		for (Category category : Category.values())
			assertTrue(category.name(), Table.getAllIndices(db, category).size() >= 3);

		// Emptying the table means the final non-null check can only pass if upgrading and
		// updating restored the questions.
		db.execSQL("DELETE FROM kviz");
		helper.onUpgrade(db, 1, 2);
		helper.updateDataBase();
		// getAllIndices gives null for a category with no rows; GameActivity skips the step in
		// that case.
		assertNotNull(Table.getAllIndices(helper.getReadableDatabase(), Category.vilagur));
	}

	@Test
	public void singleModeSkipsItsTwoChooseSlotsAndMultiModeHasNone()
	{
		EnumSet<Category> single = EnumSet.noneOf(Category.class);
		for (int step = 0; step < LocalizedGameData.STEP_COUNT; step++) {
			Category category = WheelData.getStepCategory(step, false);
			// Only steps 5 and 17 lack a fixed category in single mode, and exactly those steps
			// are flagged 1 in CHOOSE_SLOTS_ARRAY.
			assertEquals("step " + step, step == 5 || step == 17, category == null);
			assertEquals("step " + step, category == null, LocalizedGameData.CHOOSE_SLOTS_ARRAY[step] == 1);
			if (category != null)
				single.add(category);
		}
		// The fixed steps together reach CATEGORY_COUNT distinct categories.
		assertEquals(LocalizedGameData.CATEGORY_COUNT, single.size());
		assertEquals(Category.otthon, WheelData.getStepCategory(16, false));
		assertEquals(Category.sport, WheelData.getStepCategory(18, false));
		// Step 17 shows the choose text in single mode, but multi mode gives it a fixed category,
		// whose name is shown.
		assertEquals(context.getString(R.string.choose), WheelData.getStepText(context, LocalizedGameData.CHOOSE_SLOTS_ARRAY, 17, false));
		assertEquals(Category.szinek_szamok_formak.getShownName(), WheelData.getStepText(context, LocalizedGameData.CHOOSE_SLOTS_ARRAY, 17, true));
	}

	@Test
	public void aFullResultListTakesOnlyAHigherScoreAndKeepsTheOlderOnATie()
	{
		// Scores 100 to 1000 fill the ten places.
		for (int i = 1; i <= 10; i++)
			ResultsData.saveResult(context, "p" + i, i * 100);
		// 100 only ties the lowest stored score and is refused; 101 beats it.
		assertFalse(ResultsData.isThereAPlaceForResult(context, 100));
		assertTrue(ResultsData.isThereAPlaceForResult(context, 101));

		ResultsData.saveResult(context, "new", 1000);
		ArrayList<Result> results = ResultsData.getResults(context);
		assertEquals(10, results.size());
		// The new 1000 ties p10 and ranks after it. p1 with 100 drops out, so the tenth place is
		// now 200.
		assertEquals("p10", results.get(0).name);
		assertEquals("new", results.get(1).name);
		assertEquals(200, results.get(9).points);
	}
}
