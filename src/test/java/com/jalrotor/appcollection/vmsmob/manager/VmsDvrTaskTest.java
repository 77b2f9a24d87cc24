package com.jalrotor.appcollection.vmsmob.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.ErrorCodeItem;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.vmsmob.command.impl.ExecuteVmsDvrTask;
import com.jalrotor.appcollection.vmsmob.data.VmsDvrSuccessData;
import com.jalrotor.tve.util.EUMCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The DVR task requests that VmsDvrManager builds for the box, and how ExecuteVmsDvrTask reads the
 * box's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VmsDvrTaskTest {


    private Context context;
    private VmsDvrManager manager;
    private Command succeeded;
    private Exception failed;

    private final CommandListener listener = new CommandListener() {
        @Override
        public void onCommandSuccess(Command command) {
            succeeded = command;
        }

        @Override
        public void onCommandError(Command command, Exception e) {
            failed = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        manager = VmsDvrManager.getInstance(context);
    }

    private JSONObject request(int taskType, Program program) throws Exception {
        manager.setDVRTaskType(taskType);
        manager.setProgram(program);
        Method m = VmsDvrManager.class.getDeclaredMethod("getJsonPostData", String.class);
        m.setAccessible(true);
        return (JSONObject) m.invoke(manager, "CL1");
    }

    @Test
    public void taskRequestsCarryTheBoxFields() throws Exception {
        Program show = new Program();
        show.setStartTime(1600000000000L);
        show.setEndTime(1600000000000L + 30 * 60 * 1000L);
        show.setDvrChannelId("612");
        show.setDvrID(41);
        show.setProgName("News");

        JSONObject schedule = request(2, show);
        assertEquals(context.getString(R.string.vms_method_createschedulefromepg), schedule.getString("ServiceName"));
        assertEquals("CL1", schedule.getString("ClientID"));
        assertEquals(612, schedule.getInt("ServiceID"));
        // GPS seconds: Unix seconds less the 1980-01-06 offset
        assertEquals(1600000000L - 315964800L, schedule.getLong("StartTime"));
        assertEquals(30, schedule.getInt("Duration"));

        JSONObject deleteOne = request(4, show);
        assertEquals(context.getString(R.string.vms_method_deleterecording), deleteOne.getString("ServiceName"));
        assertEquals(41, deleteOne.getInt("DvrID"));
        assertEquals(0, deleteOne.getInt("DeleteByFlag"));
        assertEquals("", deleteOne.getString("MatchStr"));

        JSONObject deleteAll = request(10, show);
        assertEquals(1, deleteAll.getInt("DeleteByFlag"));
        assertEquals("News", deleteAll.getString("MatchStr"));

        // an episode of a series cancels the whole series through its parent
        JSONObject cancelOwn = request(6, show);
        assertEquals(context.getString(R.string.vms_method_cancelseries), cancelOwn.getString("ServiceName"));
        assertEquals(41, cancelOwn.getInt("DvrID"));
        show.setParentID(77);
        assertEquals(77, request(12, show).getInt("DvrID"));

        manager.setProtectStatus(1);
        JSONObject protect = request(16, show);
        assertEquals(context.getString(R.string.vms_method_modify_recpgmflag), protect.getString("ServiceName"));
        assertEquals(1, protect.getInt("DeleteFlag"));
    }

    private void answer(String json) {
        succeeded = null;
        failed = null;
        new ExecuteVmsDvrTask(listener, "{}", 1).onParseSuccess(new Gson().fromJson(json, VmsDvrSuccessData.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void boxAnswersSucceedOnlyOnStatusZero() throws Exception {
        // the app's error table, as if its asset listed the two box errors
        Field table = EUMCache.class.getDeclaredField("errorCodeMap");
        table.setAccessible(true);
        Map<String, ErrorCodeItem> errors = (Map<String, ErrorCodeItem>) table.get(EUMCache.getInstance());
        errors.put("VMS_12", new ErrorCodeItem("VMS_12", "Conflict", "Another recording conflicts."));
        errors.put("VMS_5", new ErrorCodeItem("VMS_5", "Disk full", "The DVR is full."));

        answer("{\"StatusCode\": 0, \"Reason\": \"OK\"}");
        assertTrue(succeeded instanceof ExecuteVmsDvrTask);
        assertNull(failed);

        // the error code, when sent, names the error; else the status code does
        answer("{\"StatusCode\": 3, \"ErrorCode\": 12, \"Reason\": \"CONFLICT\"}");
        assertNull(succeeded);
        assertEquals("VMS_12", ((FiosError) failed).getErrorCode());

        answer("{\"StatusCode\": 5, \"Reason\": \"DISK_FULL\"}");
        assertEquals("VMS_5", ((FiosError) failed).getErrorCode());
        assertEquals("The DVR is full.", ((FiosError) failed).getErrorMessage());
    }

    @Test
    public void aBoxAnswerThatIsNotJsonFailsTheTask() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DVRManager dvr = DVRManager.getInstance(screen);
        dvr.setDVRTaskType(DvrConstants.PREPARE_FOR_DOWNLOAD);
        // ExecuteVmsDvrTask hands on the JSONException of an answer that is not JSON
        dvr.onCommandError(new ExecuteVmsDvrTask(dvr, "{}", 1), new JSONException("Value busy is not a JSONObject"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.status_pgm_detail_failed_prepapre_for_download), ShadowToast.getTextOfLatestToast());
    }
}
