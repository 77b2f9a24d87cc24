package com.jalrotor.appcollection.command.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.instantactivation.DeActivatedListModel;
import com.jalrotor.appcollection.instantactivation.ReactivationCmd;
import com.jalrotor.tve.TveTestApplication;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands turn the back ends' JSON answers into their results, or into errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandAnswersTest {

    private final List<Command> succeeded = new ArrayList<>();
    private final List<Exception> failed = new ArrayList<>();
    private final CommandListener listener = new CommandListener() {
        @Override
        public void onCommandSuccess(Command command) {
            succeeded.add(command);
        }

        @Override
        public void onCommandError(Command command, Exception exception) {
            failed.add(exception);
        }
    };

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void concurrentStreamAnswerGivesCodeAndDevices() {
        CSRestrictionsCommand command = new CSRestrictionsCommand(null, true, listener);
        command.responseListsner.onSuccess(
                "{\"code\":\"1\",\"devicesList\":[{\"value\":\"Den TV\"},{\"value\":\"Tablet\"}]}");
        idle();
        assertSame(command, succeeded.get(0));
        assertEquals("1", command.getCSCode());
        assertEquals(2, command.getDevicesList().size());
        assertEquals("Tablet", command.getDevicesList().get(1).getValue());

        command.responseListsner.onSuccess("<html>busy</html>");
        idle();
        assertTrue(failed.get(0) instanceof JSONException);
    }

    @Test
    public void showTimesAndProgramAnswersAreUnwrapped() {
        GetMoreShowTimesListCmd showTimes = new GetMoreShowTimesListCmd("F1", "S1", listener);
        showTimes.responseListener.onSuccess("{\"FutureAiringInfo\":{\"Content\":["
                + "{\"fiosId\":\"F1\",\"channelNumber\":\"7\",\"channelName\":\"ABC\",\"startTime\":\"1700000000000\"},"
                + "{\"fiosId\":\"F1\",\"channelNumber\":\"507\"}]}}");
        idle();
        List<Content> airings = showTimes.getMoreShowTimes().getContent();
        assertEquals(2, airings.size());
        assertEquals("ABC", airings.get(0).getChannelName());
        assertEquals("1700000000000", airings.get(0).getStartTime());
        assertEquals("507", airings.get(1).getChannelNumber());

        GetAssetDetailForTvListing details = new GetAssetDetailForTvListing("0", "1", "F1", "S1", listener);
        details.responseListener.onSuccess("{\"ProgramInfo\":{\"Content\":{\"Title\":\"Game\",\"FiosID\":\"F1\"}}}");
        idle();
        assertEquals("Game", details.getmTvListingItem().getTvListItem().getTitle());
        assertEquals(2, succeeded.size());

        // An answer without the program is an error, not an empty success.
        GetAssetDetailForTvListing empty = new GetAssetDetailForTvListing("0", "1", "F2", "S1", listener);
        empty.responseListener.onSuccess("{\"ProgramInfo\":{}}");
        idle();
        assertNull(empty.getmTvListingItem());
        assertEquals(1, failed.size());
    }

    @Test
    public void activationStatusDecidesSuccess() {
        ReactivationCmd ok = new ReactivationCmd(listener);
        new ParseJsonTask(DeActivatedListModel.class, ok).execute("{\"statuscode\":\"MP0\"}");
        idle();
        assertSame(ok, succeeded.get(0));

        ReactivationCmd refused = new ReactivationCmd(listener);
        new ParseJsonTask(DeActivatedListModel.class, refused).execute("{\"statuscode\":\"FM0012\"}");
        idle();
        assertEquals("FM0012", ((FiosError) failed.get(0)).getErrorCode());
    }

    @Test
    @Config(application = TveTestApplication.class)
    public void errorCodeFetchEndsWithAnAnswer() {
        GetServerErrorCodeCmd command = new GetServerErrorCodeCmd(listener);
        command.responseListsner.onSuccess("<html>busy</html>");
        assertTrue(failed.get(0) instanceof JSONException);
        command.responseListsner.onSuccess("{\"ErrorMessages\":{}}");
        assertSame(command, succeeded.get(0));
    }
}
