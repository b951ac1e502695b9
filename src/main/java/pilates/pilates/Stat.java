package pilates.pilates;

/**
 * One row of the statistics list, as StatAdapter shows it. Every value is kept as text.
 */
public class Stat {
	public String date;
	public String com_name;
	public String done_exercises;
	public String time_exercises;
	public String difficulty;

	public Stat(String date, String com_name, String done_exercises, String time_exercises, String difficulty) {
		this.date = date;
		this.com_name = com_name;
		this.done_exercises = done_exercises;
		this.time_exercises = time_exercises;
		this.difficulty = difficulty;
	}
}
