/*
 * Plain data holder for one level of a challenge: id, name, status, calendar and completion times
 * stored as long values, a notification time kept as a String, the owning challenge id, a separate
 * level_id, and a count of completed days. Every field is package-private, so other classes in
 * Model can read and write them directly as well as through the unchecked getters and setters.
 */
package Model;

public class level {
    int id;
    String name;
    int status;
    long calender_date;
    int challenge_id;
     int level_id;
    long completion_date;
    String notification_time;
    int nCompletedDayCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCalender_date() {
        return calender_date;
    }

    public void setCalender_date(long calender_date) {
        this.calender_date = calender_date;
    }

    public int getChallenge_id() {
        return challenge_id;
    }

    public void setChallenge_id(int challenge_id) {
        this.challenge_id = challenge_id;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public long getCompletion_date() {
        return completion_date;
    }

    public void setCompletion_date(long completion_date) {
        this.completion_date = completion_date;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public void setNotification_time(String notification_time) {
        this.notification_time = notification_time;
    }

    public int getnCompletedDayCount() {
        return nCompletedDayCount;
    }

    public void setnCompletedDayCount(int nCompletedDayCount) {
        this.nCompletedDayCount = nCompletedDayCount;
    }




}
