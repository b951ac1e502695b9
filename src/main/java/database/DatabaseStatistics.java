/*
 * Holds in-memory rows of the statistics database. The private constructor keeps the outer class
 * as a namespace only. Exercises carries one workout record through plain getters and setters and
 * is filled when records are read back.
 */
package database;

/**
 * The rows of the statistics database.
 */
public class DatabaseStatistics {

    // prevent instantiation of static classes
    private DatabaseStatistics() {
    }

    /**
     * One row of the Exercises table.
     */
    public static class Exercises {
        /**
         * Row key assigned on insert; the lookups by id and the delete take this value.
         */
        private long id;
        private long date;
        private String com_name;
        private String done_exercises;
        private int time_exercises;
        /**
         * Rows from a version-1 database, which had no such column, read back as 0.
         */
        private int difficulty;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getCom_name() {
            return com_name;
        }

        public void setCom_name(String com_name) {
            this.com_name = com_name;
        }

        public String getDone_exercises() {
            return done_exercises;
        }

        public void setDone_exercises(String done_exercises) {
            this.done_exercises = done_exercises;
        }

        public int getTime_exercises() {
            return time_exercises;
        }

        public void setTime_exercises(int time_exercises) {
            this.time_exercises = time_exercises;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }
    }
}
