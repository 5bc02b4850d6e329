package app.model;

/**
 * An author of saved downloads, shown in the home page's recent list.
 */
public class RecentUser {
    public String userId;
    public String userName;
    public String avatarUrl;
    public int type;
}
