package miridex.kvizkerekgyerek.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.results.Result;
import miridex.kvizkerekgyerek.results.ResultsData;
import miridex.kvizkerekgyerek.sound.SoundManager;
import miridex.kvizkerekgyerek.sound.SoundPlayer;

/**
 * Root view of results_layout: the top-10 list, best first, and a close button.
 */
public class ResultsLayout extends LinearLayout
{
	public interface ResultsLayoutListener extends SoundPlayer
	{
		void dismissPopup();
	}

	public ResultsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(final ResultsLayoutListener listener)
	{
		// ResultsData stores the list sorted, so the stored order is the rank.
		((TextView)findViewById(R.id.resultsText)).setText(getRankingText(getContext(), ResultsData.getResults(getContext())));

		findViewById(R.id.closeButton).setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				listener.playSound(SoundManager.SoundType.CLICK);
				listener.dismissPopup();
			}
		});
	}

	/**
	 * One line a result, in the list's order: rank, name, points.
	 */
	public static String getRankingText(Context context, List<Result> results)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < results.size(); i++)
			text.append(context.getString(R.string.resultLine, i + 1, results.get(i).name, results.get(i).points)).append('\n');
		return text.toString();
	}
}
