package Model;

/**
 * Plain row holder for one challenge; fields are package-private and reached through the getters
 * and setters.
 */
public class challenge {
    int id;
    String name;
    int status;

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
}
