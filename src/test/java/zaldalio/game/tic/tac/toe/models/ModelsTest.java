/*
 * Checks how User and Withdrawal persist. A User is kept as a JSON string under the "user" key of
 * PersistenceStorage. A first load must create and save a default user. reward and donate must be
 * saved, and debugUser must not replace the saved user. A stored value that is not JSON must throw
 * and stay untouched. A Withdrawal must survive a round trip through its JSON, and a JSON object
 * without "STATE" must make its constructor throw.
 */
package zaldalio.game.tic.tac.toe.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Before
    public void initStorage() {
        // PersistenceStorage needs a context before any read, and Robolectric gives each test a
        // fresh application, so storage starts empty each time.
        PersistenceStorage.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLoadCreatesAndSavesTheDefaultUser() throws Exception {
        assertNull(PersistenceStorage.getStringProperty("user"));
        User user = User.getFromStorage();
        assertEquals("Friend", user.getGmail());
        assertEquals(0, user.getWins() + user.getDefeats() + user.getTies() + user.getDonates());
        // The saved JSON keys the address as "GMAIL".
        assertEquals("Friend", new JSONObject(PersistenceStorage.getStringProperty("user")).getString("GMAIL"));
    }

    @Test
    public void rewardAndDonateAreSavedAndReadBack() throws Exception {
        User user = User.getFromStorage();
        user.reward(1, 2, 3);
        user.donate(5);
        // A second load builds a new object, so these values can only come from storage.
        User loaded = User.getFromStorage();
        assertEquals(1, loaded.getWins());
        assertEquals(2, loaded.getDefeats());
        assertEquals(3, loaded.getTies());
        assertEquals(5, loaded.getDonates());

        User debug = User.debugUser();
        assertEquals("DEBUG", debug.getGmail());
        assertEquals(10000, debug.getWins());
        // Building the debug user must not save it: storage still holds the user with 1 win.
        assertEquals(1, User.getFromStorage().getWins());
    }

    @Test
    public void storedUserThatIsNotJsonThrowsAndStays() {
        PersistenceStorage.addStringProperty("user", "not json");
        assertThrows(JSONException.class, User::getFromStorage);
        // A failed load must leave the bad string in place rather than overwrite it with a default
        // user.
        assertEquals("not json", PersistenceStorage.getStringProperty("user"));
    }

    @Test
    public void withdrawalRoundTripsThroughItsJson() throws Exception {
        // Constructor order, as the getters below show: id, gmail, card number, wins, defeats,
        // ties, pay type, state; the card number is stored under the "QIWI" key.
        JSONObject json = new Withdrawal(7, "a@b.c", "4111", 1, 2, 3, 4, 5).toJSONObject();
        assertEquals("4111", json.getString("QIWI"));
        Withdrawal read = new Withdrawal(json);
        assertEquals(7, read.getID());
        assertEquals("a@b.c", read.getGmail());
        assertEquals("4111", read.getCardNumber());
        assertEquals(1, read.getWins());
        assertEquals(2, read.getDefeats());
        assertEquals(3, read.getTies());
        assertEquals(4, read.getPayType());
        assertEquals(5, read.getState());

        json.remove("STATE");
        // Without "STATE" the constructor must throw JSONException rather than fall back to a
        // default.
        assertThrows(JSONException.class, () -> new Withdrawal(json));
    }
}
