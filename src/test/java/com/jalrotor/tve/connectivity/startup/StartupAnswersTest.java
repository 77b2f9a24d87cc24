package com.jalrotor.tve.connectivity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrotor.tve.global.session.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The answers of the start sequence as their requesters read them: the start-up/back-end
 * property files and the login answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupAnswersTest {

    @Test
    public void propertyFilesFlattenIntoOneMap() {
        String json = "{\"root\": {\"PropertyGroup\": ["
                + " {\"appID\": \"common\", \"property\": ["
                + "   {\"propertyID\": \"SEARCH_BASE_URL\", \"PropertyValue\": \"http://search.example\"},"
                + "   {\"propertyID\": \"DISABLE_TRICK_MODES_BY_NETWORK\", \"PropertyValue\": [\"NETA\", \"NETB\"]}]},"
                + " {\"appID\": \"android\", \"property\": ["
                + "   {\"propertyID\": \"SEARCH_BASE_URL\", \"PropertyValue\": \"http://search2.example\"},"
                + "   {\"propertyID\": \"ENABLE_QUANTUM_FLOW\", \"PropertyValue\": \"1\"}]}]}}";
        // the same Gson set-up as ClientConfigurations.loadStartupConfig/loadBackendConfig
        ServerConfiguration config = new GsonBuilder()
                .registerTypeAdapter(ServerConfiguration.Property.class, new PropertyValueDeserializer())
                .create().fromJson(json, ServerConfiguration.class);
        config.resolveAll();

        assertEquals(3, config.getAllProperties().size());
        // a later group overrides an earlier one, array values are joined with commas
        assertEquals("http://search2.example", config.value("SEARCH_BASE_URL"));
        assertEquals("NETA,NETB", config.value("DISABLE_TRICK_MODES_BY_NETWORK"));
        assertEquals("1", config.value("ENABLE_QUANTUM_FLOW"));
    }

    @Test
    public void loginAnswerFillsTheAccount() {
        String json = "{\"frontier_usi\": \"USI1\", \"frontier_mediaroom_id\": \"MR1\", \"ipCountryCode\": \"US\","
                + "\"authz_cache_gz\": \"Z\", \"dst_username\": \"ann\","
                + "\"profile\": {\"firstName\": \"Ann\", \"lastName\": \"Lee\", \"email\": \"ann@example.com\"},"
                + "\"sessionInfo\": {\"token\": \"tok\", \"secret\": \"sec\", \"uid\": \"uid1\"},"
                + "\"hydraData\": {\"StatusCode\": 0, \"UserId\": \"U1\", \"SubscriberRegion\": \"R9\","
                + "  \"SessionTimeout\": \"1300000000\", \"IsDeviceInHome\": true, \"IsQuantumUser\": false,"
                + "  \"SubscriberStatus\": \"A\", \"VZ-Token\": \"vz\", \"SubscribedChannels\": \"101|102\","
                + "  \"DeviceId\": \"D1\", \"MarketType\": \"fios\", \"WanIp\": \"wan\", \"TZOffset\": \"-5\"}}";

        Account account = new Gson().fromJson(json, Account.class);

        assertEquals("USI1", account.getUsi());
        assertEquals("MR1", account.getMediaRoomId());
        assertTrue(account.isInUS());
        assertEquals("Lee", account.getProfile().getLastName());
        assertEquals("ann@example.com", account.getProfile().getEmail());
        assertEquals("tok", account.getSessionInfo().getToken());
        assertEquals("sec", account.getSessionInfo().getSecret());
        assertEquals("uid1", account.getSessionInfo().getUid());
        assertEquals("U1", account.getUserId());
        assertEquals(0, account.getActivation().getStatusCode());
        assertEquals("R9", account.getActivation().getRegionId());
        assertTrue(account.getActivation().isSubscriber());
        assertTrue(account.getActivation().isDeviceInHome());
        assertFalse(account.getActivation().isQuantumUser());
        assertEquals("102", account.getActivation().getSubscribedChannelIds()[1]);
        assertEquals("D1", account.getActivation().getDeviceId());

        Account bare = new Gson().fromJson("{\"frontier_usi\": \"USI2\", \"hydraData\": {\"UserId\": \"U2\"}}", Account.class);
        assertNull(bare.getProfile());
        assertNull(bare.getSessionInfo());
        assertEquals("U2", bare.getUserId());
    }
}
