package com.jalrotor.appcollection.mm.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.jalrotor.appcollection.mm.database.MSVDatabase;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The rules of a queued download: which ids it needs, that the saved queue restores it, and that
 * cancelling it deletes the partial file and puts the title back to "bought, not downloaded".
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadItemStateTest {


    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        setStatic(MSVDatabase.class, "msvDatabaseSingleTonObject", null);
        setStatic(MSVDatabaseAccessLayer.class, "msvDatabaseLayerSingleTonObject", null);
    }

    private static DownloadItem purchase(String txnId, String contentId) {
        return new DownloadItem("U1", "D1", "P1", txnId, "M1", "PK1", "R", false,
                ContentItem.SubscriptionChannels.NONE, contentId, 1, null);
    }

    @Test
    public void itemsNeedTheirPurchaseOrSubscriptionIds() {
        try {
            purchase("", "C1");
            fail("a purchase without a transaction id was queued");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new DownloadItem("U1", "D1", null, null, null, null, null, true,
                    ContentItem.SubscriptionChannels.NONE, null, 1, null);
            fail("a subscription title without a content id was queued");
        } catch (IllegalArgumentException expected) {
        }
        new DownloadItem("U1", "D1", null, null, null, null, null, true,
                ContentItem.SubscriptionChannels.NONE, "C9", 1, null);
    }

    @Test
    public void queuedItemRestoresAndCancelsBackToBought() throws Exception {
        ContentDetail title = new ContentDetail();
        title.setId("C1");
        title.setOfferType(1);
        title.setPurchaseType(1);
        title.setProductStatus(3);
        MSVDatabaseAccessLayer.getInstance().saveContentDetail(title);

        DownloadItem item = purchase("T1", "C1");
        // as MediaLib names the file and DownloadManager.enqueue places it
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        item.setDestFilename("C1.mp4");
        item.setTmpPath(dir.getAbsolutePath());
        File partial = new File(dir, "C1.mp4.tmp");
        assertTrue(partial.createNewFile());
        assertEquals(DownloadItem.QUEUED_STATE, item.getStateID());
        assertEquals(DownloadItem.QUEUED_STATE, new DownloadItem(item.getMemento()).getStateID());

        // a queued item has nothing to pause
        item.pause();
        assertEquals(DownloadItem.QUEUED_STATE, item.getStateID());

        item.cancel();
        assertEquals(DownloadItem.CANCELED_STATE, item.getStateID());
        assertFalse(partial.exists());
        assertEquals(2, MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId("C1").getProductStatus());
    }
}
