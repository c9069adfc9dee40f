package miridex.kvizkerekgyerek.game_activity.board_game;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.custom_views.ResultsLayout;
import miridex.kvizkerekgyerek.data.LocalizedGameData;
import miridex.kvizkerekgyerek.game_activity.GameActivity;
import miridex.kvizkerekgyerek.results.Result;
import miridex.kvizkerekgyerek.settings.SettingsData;

/**
 * The players take turns over the CATEGORY_COUNT steps in multi mode: step s is the turn of player
 * s modulo the number of players. The end shows the ranking.
 */
public class BoardGameActivity extends GameActivity
{
	private static final String NAMES = "names";

	ArrayList<String> playerNames;

	@Override protected boolean isMulti()
	{
		return true;
	}

	@Override protected int getStepCount()
	{
		return LocalizedGameData.CATEGORY_COUNT;
	}

	@Override protected String getSavedGameName()
	{
		return LocalizedGameData.SAVED_BOARD_GAME_NAME;
	}

	@Override protected int getPlayer()
	{
		return step % playerNames.size();
	}

	@Override protected void showPlayer()
	{
		playerText.setText(getString(R.string.playerPoints, playerNames.get(getPlayer()), points[getPlayer()]));
	}

	/**
	 * A new game takes the names MainActivity stored; a saved game keeps its own, in their order.
	 */
	@Override protected void loadPlayers(JSONObject game) throws JSONException
	{
		playerNames = new ArrayList<>();
		if (game == null) {
			playerNames.addAll(savedGamePrefs.getStringSet(SettingsData.NAMES, null));
		} else {
			JSONArray savedNames = game.getJSONArray(NAMES);
			for (int i = 0; i < savedNames.length(); i++)
				playerNames.add(savedNames.getString(i));
		}
		points = new int[playerNames.size()];
	}

	@Override protected void savePlayers(JSONObject game) throws JSONException
	{
		game.put(NAMES, new JSONArray(playerNames));
	}

	@Override protected void showResult()
	{
		ArrayList<Result> ranking = new ArrayList<>();
		for (int i = 0; i < playerNames.size(); i++)
			ranking.add(new Result(playerNames.get(i), points[i]));
		Collections.sort(ranking, new Comparator<Result>()
		{
			@Override public int compare(Result o1, Result o2)
			{
				return o2.points - o1.points;
			}
		});
		showEndDialog(ResultsLayout.getRankingText(this, ranking), null, null);
	}
}
