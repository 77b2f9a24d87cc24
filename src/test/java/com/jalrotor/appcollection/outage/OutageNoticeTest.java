package com.jalrotor.appcollection.outage;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * An outage answer raises the notice once per event, and only for a national outage or one in
 * the user's VHO.
 */
@RunWith(RobolectricTestRunner.class)
public class OutageNoticeTest {

    private static OutageCommand answered(String json) throws Exception {
        OutageCommand command = new OutageCommand(null);
        Field response = OutageCommand.class.getDeclaredField("responseString");
        response.setAccessible(true);
        response.set(command, json);
        return command;
    }

    @Test
    public void noticeOncePerEventInTheUsersArea() throws Exception {
        final List<Outage> shown = new ArrayList<>();
        OutageManager manager = OutageManager.getInstance();
        manager.setOutageListener(new OutageManager.OnOutageListener() {
            @Override
            public void onOutage(Outage outage) {
                shown.add(outage);
            }
        });

        String national = "{\"eventId\":\"E1\",\"isNationalOutage\":true,"
                + "\"title\":\"Service issue\",\"message\":\"Some channels are down\"}";
        manager.onCommandSuccess(answered(national));
        assertEquals(1, shown.size());
        assertEquals("Service issue", shown.get(0).getTitle());
        assertEquals("Some channels are down", manager.getOutage().getMessage());

        // Once the notice for E1 has been shown, the same event raises nothing; an empty answer
        // (not modified) falls back to the stored outage.
        OutageHelper.saveOutageId("E1");
        manager.onCommandSuccess(answered(national));
        manager.onCommandSuccess(answered(""));
        assertEquals(1, shown.size());
        assertEquals("E1", manager.getOutage().eventId);

        // A regional outage elsewhere raises nothing.
        manager.onCommandSuccess(answered("{\"eventId\":\"E2\",\"isNationalOutage\":false,\"vhos\":[\"VHO-9\"]}"));
        assertEquals(1, shown.size());
        manager.setOutageListener(null);
    }
}
