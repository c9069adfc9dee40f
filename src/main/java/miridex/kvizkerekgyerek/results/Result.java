/*
 * Immutable name and score pair, one entry of the stored top-ten results list.
 */
package miridex.kvizkerekgyerek.results;

public class Result
{
	public final String name;
	public final int    points;
	
	public Result(String name, int points)
	{
		this.name = name;
		this.points = points;
	}
}
