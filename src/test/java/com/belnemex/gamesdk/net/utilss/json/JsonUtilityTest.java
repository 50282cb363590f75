package com.belnemex.gamesdk.net.utilss.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.model.HistoryLoginResult;
import com.belnemex.gamesdk.net.model.LoginReturn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilityTest {

    @Test
    public void serverAnswersFillNestedModelsListsAndRawData() throws Exception {
        // This covers the string "5" into an int, a 13-digit number into a long, JSON null into
        // null, and nested objects. The unknown key "extra" must not stop the parse.
        LoginReturn login = JsonUtility.createStrongObjectFromJSON(LoginReturn.class,
                "{\"ret\":1,\"msg\":\"ok\",\"uname\":\"p1\",\"uid\":\"7\",\"ageLevel\":\"5\",\"fcm\":\"1\",\"mobile\":null,"
                        + "\"is_force\":{\"login\":1,\"login_expire\":1700000000123,\"wcn\":\"1\"},"
                        + "\"history_fcm\":{\"true_name\":\"Li\",\"id_card\":\"110\"},\"extra\":3}");
        assertEquals(1, login.getRet());
        assertEquals("ok", login.getMsg());
        assertEquals(5, login.getAgeLevel());
        assertNull(login.getMobile());
        assertEquals(1, login.getIs_force().getLogin());
        assertEquals(1700000000123L, login.getIs_force().getLogin_expire());
        assertEquals(1, login.getIs_force().getWcn());
        assertEquals("110", login.getHistory_fcm().getId_card());

        HistoryLoginResult history = JsonUtility.createStrongObjectFromJSON(HistoryLoginResult.class,
                "{\"ret\":1,\"data\":[{\"u\":\"a\",\"p\":\"x\"},{\"u\":\"b\",\"p\":\"y\"}]}");
        assertEquals(2, history.getData().size());
        assertEquals("b", history.getData().get(1).getU());

        // Conversion runs both ways here: the number 2 becomes the string "2", and the string "1"
        // becomes the int 1.
        GiftHttpResult gifts = JsonUtility.createStrongObjectFromJSON(GiftHttpResult.class,
                "{\"ret\":1,\"data\":[{\"hd\":\"g1\",\"num\":2,\"had\":\"1\",\"code\":\"\"}]}");
        assertEquals("2", gifts.getData().get(0).getNum());
        assertEquals(1, gifts.getData().get(0).getHad());

        // data is a JSON object but the model holds it as a String of raw JSON, and the
        // percent-encoded value inside stays encoded.
        CommenHttpResult kf = JsonUtility.createStrongObjectFromJSON(CommenHttpResult.class,
                "{\"ret\":1,\"data\":{\"kf\":\"https%3A%2F%2Fh%2Fkf\"}}");
        assertEquals("https%3A%2F%2Fh%2Fkf", new JSONObject(kf.getData()).getString("kf"));
    }
}
