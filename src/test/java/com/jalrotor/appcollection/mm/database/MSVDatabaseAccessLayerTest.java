package com.jalrotor.appcollection.mm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.jalrotor.tve.models.ContentDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The library (rentals and purchases) and bookmark rows that the on demand screens keep in the
 * app's SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class MSVDatabaseAccessLayerTest {


    private MSVDatabaseAccessLayer db;

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        setStatic(MSVDatabase.class, "msvDatabaseSingleTonObject", null);
        setStatic(MSVDatabaseAccessLayer.class, "msvDatabaseLayerSingleTonObject", null);
        db = MSVDatabaseAccessLayer.getInstance();
    }

    private static ContentDetail product(String id, int purchaseType) {
        ContentDetail p = new ContentDetail();
        p.setId(id);
        p.setTitle("Title " + id);
        p.setType("MOV");
        p.setMediaId("M-" + id);
        p.setProductId("P-" + id);
        p.setTransactionId("T-" + id);
        p.setOfferType(1);
        p.setPurchaseType(purchaseType);
        p.setProductStatus(2);
        p.setExpiryDate("2030-01-01T00:00:00Z");
        return p;
    }

    @Test
    public void libraryRowsAreSavedFoundUpdatedAndDeleted() {
        // an id with a quote must not break the SQL built from it
        ContentDetail rental = product("O'Neil-1", 1);
        ContentDetail free = product("F2", 0);
        db.saveContentDetail(rental);
        db.saveContentDetail(free);

        ContentDetail stored = db.getProductFromMyLibraryByContentId("O'Neil-1");
        assertEquals("M-O'Neil-1", stored.getMediaId());
        assertEquals(2, stored.getProductStatus());
        assertTrue(db.isProductInPurchaseList(rental));
        assertTrue(db.isContentIdPresentInMyLibraryTable("O'Neil-1"));
        // only rentals (1) and purchases (2) count as bought
        assertFalse(db.isProductInPurchaseList(free));

        db.updateProductStatus("O'Neil-1", 4);
        assertEquals(4, db.getProductFromMyLibraryByContentId("O'Neil-1").getProductStatus());
        assertEquals(2, db.getProductFromMyLibraryByContentId("F2").getProductStatus());

        // saving again updates the row rather than adding one
        rental.setTitle("Renamed");
        db.saveContentDetail(rental);
        assertEquals(2, db.getProductsFromMyLibraryForPurchaseRentals().size());

        db.deleteContentDetail(rental);
        assertNull(db.getProductFromMyLibraryByContentId("O'Neil-1"));
        assertFalse(db.isContentIdPresentInMyLibraryTable("O'Neil-1"));
    }

    @Test
    public void bookmarkStateIsKept() {
        ContentDetail movie = product("B1", 0);
        assertFalse(db.isContentIdPresentInMyBookmarkTable("B1"));
        db.setBookmarkState(movie, true);
        assertTrue(db.isContentIdPresentInMyBookmarkTable("B1"));
        assertTrue(db.getWatchListIDs().contains("B1"));
        db.setBookmarkState(movie, false);
        assertFalse(db.isContentIdPresentInMyBookmarkTable("B1"));
        assertFalse(db.getWatchListIDs().contains("B1"));
    }
}
