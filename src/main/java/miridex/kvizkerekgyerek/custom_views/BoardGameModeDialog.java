package miridex.kvizkerekgyerek.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Set;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.sound.SoundManager;
import miridex.kvizkerekgyerek.sound.SoundPlayer;

/**
 * Root view of board_game_dialog: six name fields and a start button.
 */
public class BoardGameModeDialog extends LinearLayout
{
	public interface BoardGameDialogListener extends SoundPlayer
	{
		void startBoardGame(ArrayList<String> playerNames);

		void notEnoughPlayers();
	}

	public BoardGameModeDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(final BoardGameDialogListener listener)
	{
		final ViewGroup nameFields = findViewById(R.id.nameFields);
		findViewById(R.id.startButton).setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				listener.playSound(SoundManager.SoundType.CLICK);
				// Empty fields are skipped, so the players may fill any of the six.
				ArrayList<String> playerNames = new ArrayList<>();
				for (int i = 0; i < nameFields.getChildCount(); i++)
				{
					String name = ((EditText)nameFields.getChildAt(i)).getText().toString().trim();
					if (!name.isEmpty())
						playerNames.add(name);
				}
				if (playerNames.size() >= 2)
					listener.startBoardGame(playerNames);
				else
					listener.notEnoughPlayers();
			}
		});
	}

	/**
	 * Fills the fields with the last players' names, in the order the set gives them.
	 */
	public void init(BoardGameDialogListener listener, Set<String> playerNames)
	{
		init(listener);
		ViewGroup nameFields = findViewById(R.id.nameFields);
		int i = 0;
		for (String name : playerNames)
			if (i < nameFields.getChildCount())
				((EditText)nameFields.getChildAt(i++)).setText(name);
	}
}
