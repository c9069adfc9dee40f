/*
 * Holds the flag recording whether the start screen's intro animation has already run.
 */
package miridex.kvizkerekgyerek.start;

import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel
{
	boolean startAnimRan = false;
}
