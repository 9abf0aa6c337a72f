/*
 * Holds a player's score counts, donation total and payout details, stored as one JSON string
 * under the "user" key of PersistenceStorage. getFromStorage loads that string, or builds and
 * saves default values when none exists. toJSONObject and the JSON constructor use the same ten
 * keys, so a saved user reads back unchanged. reward and donate save right after changing their
 * counts, while the setters change only memory and need a later saveToStorage call to persist.
 */
package zaldalio.game.tic.tac.toe.models;

import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private int ID;

    private int mWins;
    private int mDefeats;
    private int mTies;
    private int mDonates;

    private String mGmail;

    private String mSavedQIWI;
    private String mSavedCard;

    private long mLastOnline;
    private boolean isBanned;



    public static User getFromStorage() throws JSONException {
        String rawJsonObject = PersistenceStorage.getStringProperty("user");
        JSONObject obj;

        // Existing stored JSON is parsed as it is, and if it lacks any of the ten keys the
        // constructor throws JSONException.
        if(rawJsonObject != null)
            obj = new JSONObject(rawJsonObject);
        else {
            // Defaults for a first run: every count is 0, GMAIL is "Friend", both payout fields
            // are "0", and the user is not banned.
            obj = new JSONObject();
            obj.put("ID", 0);
            obj.put("WINS", 0);
            obj.put("DEFEATS", 0);
            obj.put("TIES", 0);
            obj.put("DONATES", 0);
            obj.put("GMAIL", "Friend");
            obj.put("SAVED_QIWI", "0");
            obj.put("SAVED_CARD", "0");
            obj.put("LAST_ONLINE", 0L);
            obj.put("IS_BANNED", false);
        }

        User returnedUser = new User(obj);
        // Only a newly created default is written back, so the next call finds the stored copy.
        if(rawJsonObject == null)
            saveToStorage(returnedUser);

        return returnedUser;
    }

    public static void saveToStorage(User user) throws JSONException {
        String rawJsonObject = user.toJSONObject().toString();
        // Writes only when the serialized JSON is non-empty, under the same "user" key that
        // getFromStorage reads.
        if(!rawJsonObject.isEmpty())
            PersistenceStorage.addStringProperty("user", rawJsonObject);
    }

    /**
     * Builds a fixed user with every count at 10000 without touching storage, so it is lost unless
     * saveToStorage is called on it.
     */
    public static User debugUser() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ID", 0);
        obj.put("WINS", 10000);
        obj.put("DEFEATS", 10000);
        obj.put("TIES", 10000);
        obj.put("DONATES", 10000);
        obj.put("GMAIL", "DEBUG");
        obj.put("SAVED_QIWI", "000");
        obj.put("SAVED_CARD", "000");
        obj.put("LAST_ONLINE", 0L);
        obj.put("IS_BANNED", false);
        return new User(obj);
    }


    /**
     * Every key is required, and a missing key throws JSONException. getInt and getLong also
     * accept numeric strings, so "7" gives 7.
     */
    public User(JSONObject user) throws JSONException {
        this.ID = user.getInt("ID");

        this.mWins = user.getInt("WINS");
        this.mDefeats = user.getInt("DEFEATS");
        this.mTies = user.getInt("TIES");
        this.mDonates = user.getInt("DONATES");

        this.mGmail = user.getString("GMAIL");

        this.mSavedQIWI = user.getString("SAVED_QIWI");
        this.mSavedCard = user.getString("SAVED_CARD");

        this.mLastOnline = user.getLong("LAST_ONLINE");
        this.isBanned = user.getBoolean("IS_BANNED");
    }

    /**
     * Adds each delta to its counter and then saves the whole user; for example, reward(1, 0, 0)
     * on 4 wins gives 5 wins. Negative arguments lower the counts.
     */
    public void reward(int wins, int defeats, int ties) throws JSONException {
        this.mWins += wins;
        this.mDefeats += defeats;
        this.mTies += ties;
        saveToStorage(this);
    }

    /**
     * Adds amount to the donation total and saves at once, like reward.
     */
    public void donate(int amount) throws JSONException {
        this.mDonates += amount;
        saveToStorage(this);
    }


    public int getID() {
        return ID;
    }

    public int getWins() {
        return mWins;
    }

    /**
     * This setter and the ones below change only the in-memory copy, so call saveToStorage
     * afterwards to keep the change.
     */
    public void setWins(int wins) {
        this.mWins = wins;
    }

    public int getDefeats() {
        return mDefeats;
    }

    public void setDefeats(int defeats) {
        this.mDefeats = defeats;
    }

    public int getTies() {
        return mTies;
    }

    public void setTies(int ties) {
        this.mTies = ties;
    }

    public int getDonates() {
        return mDonates;
    }

    public void setDonates(int donates) {
        this.mDonates = donates;
    }

    public String getGmail() {
        return mGmail;
    }

    public void setGmail(String gmail) {
        this.mGmail = gmail;
    }

    public String getSavedQIWI() {
        return mSavedQIWI;
    }

    public void setSavedQIWI(String savedQIWI) {
        this.mSavedQIWI = savedQIWI;
    }

    public String getSavedCard() {
        return mSavedCard;
    }

    public void setSavedCard(String savedCard) {
        this.mSavedCard = savedCard;
    }

    public long getLastOnline() {
        return mLastOnline;
    }

    public void setLastOnline(long lastOnline) {
        this.mLastOnline = lastOnline;
    }

    public boolean isUserBanned() {
        return isBanned;
    }

    public void setUserBanned(boolean banned) {
        this.isBanned = banned;
    }


    @Override
    public String toString() {
        return "Gmail: " + mGmail + "\n"
                + "ID: " + ID + "\n"
                + "Wins: " + mWins + "\n"
                + "Defeats: " + mDefeats + "\n"
                + "Ties: " + mTies + "\n"
                + "Donates: " + mDonates + "\n"
                + "Saved qiwi: " + mSavedQIWI + "\n"
                + "Saved card: " + mSavedCard + "\n"
                + "Last online: " + mLastOnline + "\n"
                + "Is banned: " + isBanned;
    }

    /**
     * Writes the same keys the constructor reads, so new User(u.toJSONObject()) copies every field
     * exactly.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject userObj = new JSONObject();
        userObj.put("ID", ID);
        userObj.put("GMAIL", mGmail);
        userObj.put("WINS", mWins);
        userObj.put("DEFEATS", mDefeats);
        userObj.put("TIES", mTies);
        userObj.put("DONATES", mDonates);
        userObj.put("SAVED_QIWI", mSavedQIWI);
        userObj.put("SAVED_CARD", mSavedCard);
        userObj.put("LAST_ONLINE", mLastOnline);
        userObj.put("IS_BANNED", isBanned);
        return userObj;
    }
}
