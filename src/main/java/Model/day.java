/*
 * Plain data holder for one day: its id, day number and status, and the ids of the level and
 * challenge it belongs to. Its getters and setters store and return values without checks.
 */
package Model;

public class day {

    int id;
    int day_number;
    int status;
    int level_id;
    int challenge_id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getDay_number() {
        return day_number;
    }

    public void setDay_number(int day_number) {
        this.day_number = day_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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



}
