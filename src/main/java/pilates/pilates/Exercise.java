package pilates.pilates;

/**
 * One row of the workout list: the icon's drawable id, the exercise name and its seconds.
 */
public class Exercise {
	public int icon;
	public String name;
	public String seconds;

	public Exercise(int icon, String name, String seconds) {
		this.icon = icon;
		this.name = name;
		this.seconds = seconds;
	}
}
