/*
 * Holds one day item row as plain fields, each with a getter and setter. Nothing is checked or
 * derived here, so status, level_id, challenge_id and day_id carry whatever the caller sets.
 */
package Model;

/**
 * Plain row holder for one item of a day; day_id holds the day number within its level.
 */
public class dayitem {
    int id;
    /**
     * ChallengeDayItemAdapter reads a status of 1 as done; any other value is an open item.
     */
    int status;
    String item_name;
    int level_id;
    int challenge_id;
    int day_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getChallenge_id() {
        return challenge_id;
    }

    public void setChallenge_id(int challenge_id) {
        this.challenge_id = challenge_id;
    }

    public int getDay_id() {
        return day_id;
    }

    public void setDay_id(int day_id) {
        this.day_id = day_id;
    }
}
