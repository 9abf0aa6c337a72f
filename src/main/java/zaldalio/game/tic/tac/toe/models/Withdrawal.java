/*
 * Immutable record of a payout request: the player's gmail, a payout number, score counts, a pay
 * type and a state. It is built either from separate values or from a JSON object, and
 * toJSONObject writes it back with the same keys. The payout number is stored as mCardNumber but
 * travels under the JSON key QIWI, so the JSON constructor and toJSONObject must both keep that
 * key.
 */
package zaldalio.game.tic.tac.toe.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrawal {
    private final int ID;
    private final String mGmail;

    private final String mCardNumber;

    private final int mWins;
    private final int mDefeats;
    private final int mTies;

    private final int mPayType;
    private final int mState;


    /**
     * The qiwiNumber argument is stored as the card number; payType and state are plain ints, and
     * their range is not checked.
     */
    public Withdrawal(int ID, String gmail, String qiwiNumber, int wins, int defeats, int ties, int payType, int state) {
        this.ID = ID;
        this.mGmail =  gmail;
        this.mCardNumber = qiwiNumber;
        this.mWins = wins;
        this.mDefeats = defeats;
        this.mTies = ties;
        this.mPayType = payType;
        this.mState = state;
    }

    /**
     * Each of the eight keys is required, and any missing one throws JSONException so no object is
     * made.
     */
    public Withdrawal(JSONObject latestWithdrawal) throws JSONException {
        this.ID = latestWithdrawal.getInt("ID");
        this.mGmail = latestWithdrawal.getString("GMAIL");
        this.mCardNumber = latestWithdrawal.getString("QIWI");
        this.mWins = latestWithdrawal.getInt("WINS");
        this.mDefeats = latestWithdrawal.getInt("DEFEATS");
        this.mTies = latestWithdrawal.getInt("TIES");
        this.mPayType = latestWithdrawal.getInt("PAY_TYPE");
        this.mState = latestWithdrawal.getInt("STATE");
    }





    /**
     * ID is left out of this text, so two withdrawals that differ only by ID print the same.
     */
    @Override
    public String toString(){
        return "Withdrawal: " + mGmail + "\n"
                + "CardNumber: " + mCardNumber + "\n"
                + "Wins: " + mWins + "\n"
                + "Defeats: " + mDefeats + "\n"
                + "Ties: " + mTies + "\n"
                + "Pay type: " + mPayType + "\n"
                + "State: " + mState;
    }

    /**
     * Keys mirror the JSON constructor, so new Withdrawal(w.toJSONObject()) reproduces every
     * field.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ID", ID);
        obj.put("GMAIL", mGmail);
        obj.put("WINS", mWins);
        obj.put("DEFEATS", mDefeats);
        obj.put("TIES", mTies);
        obj.put("QIWI", mCardNumber);
        obj.put("PAY_TYPE", mPayType);
        obj.put("STATE", mState);
        return obj;
    }


    public int getID() {
        return ID;
    }

    public String getGmail() {
        return mGmail;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public int getWins() {
        return mWins;
    }

    public int getDefeats() {
        return mDefeats;
    }

    public int getTies() {
        return mTies;
    }

    public int getPayType() {
        return mPayType;
    }

    public int getState() {
        return mState;
    }

}
