/*
 * Lets a caller request a sound effect by type; MainActivity implements it.
 */
package miridex.kvizkerekgyerek.sound;

public interface SoundPlayer
{
	void playSound(SoundManager.SoundType soundType);
}
