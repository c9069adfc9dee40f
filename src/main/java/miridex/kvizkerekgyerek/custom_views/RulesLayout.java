/*
 * Wires the close button of the rules popup: a tap plays the click sound through the listener and
 * then asks the listener to dismiss the popup.
 */
package miridex.kvizkerekgyerek.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.sound.SoundManager;
import miridex.kvizkerekgyerek.sound.SoundPlayer;

/**
 * Root view of rules_layout: the rules of both games and a close button.
 */
public class RulesLayout extends LinearLayout
{
	public interface RulesLayoutListener extends SoundPlayer
	{
		void dismissPopup();
	}

	public RulesLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Must run after the layout is inflated, since findViewById searches this view's children for
	 * the close button.
	 */
	public void init(final RulesLayoutListener listener)
	{
		findViewById(R.id.closeButton).setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				listener.playSound(SoundManager.SoundType.CLICK);
				listener.dismissPopup();
			}
		});
	}
}
