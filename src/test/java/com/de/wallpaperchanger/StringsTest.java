/*
 * Calls app.util.Strings helpers with small inputs and checks each result. The first test covers
 * arithmetic and string building. The second covers helpers that work on Uri, an ad adapter,
 * RecyclerView, Parcel and map types. The two tests share no state.
 */
package com.de.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.adapters.supersonicads.SupersonicAdsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import app.util.Strings;
import d.d.b.a.i.a.bo1;

@RunWith(RobolectricTestRunner.class)
public class StringsTest {
    @Test
    public void helpersAnswerAsTheirCommentsSay() {
        // The results fit (7 * 3) / 2 + 1 = 11 with integer division, and a zero third argument
        // throws ArithmeticException.
        assertEquals(11, Strings.scaleAndOffset(7, 3, 2, 1));
        assertThrows(ArithmeticException.class, () -> Strings.scaleAndOffset(1, 1, 0, 0));
        // The leading int argument (8, 0 or 1 in these calls) never shows up in the built string.
        assertEquals("id=42", Strings.buildStringWithInt(8, "id=", 42));
        assertEquals("a1b2", Strings.buildStringWithInts(0, "a", 1, "b", 2));
        // The result fits a null string counted as "null", 4 characters, plus the offset 2, giving
        // 6.
        assertEquals(6, Strings.lengthWithOffset(null, 2));
        assertEquals("uri:null", Strings.concatUri("uri:", null));
        assertEquals("uri:file:///a", Strings.concatUri("uri:", Uri.parse("file:///a")));
        assertEquals("x=abc", Strings.appendTwoStrings(new StringBuilder("x="), "ab", "c"));
        assertEquals("abcd", Strings.buildFourStrings(1, "a", "b", "c", "d"));
        assertEquals("abcd", Strings.newFourStringBuilder(1, "a", "b", "c", "d").toString());
        assertEquals("n7", Strings.concatInt("n", 7));
        assertTrue(Math.abs(Strings.currentTimeMillis() - System.currentTimeMillis()) < 1000);
    }

    @Test
    public void helpersOverOutsideClassesRunThroughTheStandIns() {
        assertNotNull(Strings.logAndCreateRemoteException("failed", new IllegalStateException()));
        // The adapter's provider name is written first and the separator after it, into the given
        // builder.
        assertEquals("SupersonicAds:", Strings.appendProviderName(new SupersonicAdsAdapter(), new StringBuilder(), ":"));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // With no layout manager the builder gets "null". With a LinearLayoutManager it gets text
        // beginning with that class name.
        assertEquals("layout: null", Strings.appendRecyclerLayout(list, new StringBuilder("layout: ")));
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        assertTrue(Strings.appendRecyclerLayout(list, new StringBuilder()).startsWith("androidx.recyclerview.widget.LinearLayoutManager"));
        Strings.sendConcatenated("a", "b", "c", "tag");

        // The parcel is rewound to position 0 before reading. A null binder written in gives null
        // back instead of a wrapper.
        Parcel parcel = Parcel.obtain();
        Binder binder = new Binder();
        parcel.writeStrongBinder(binder);
        parcel.setDataPosition(0);
        assertEquals(binder, Strings.readBinderFromParcel(parcel).asBinder());
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        assertNull(Strings.readBinderFromParcel(empty));

        LinkedHashMap<String, bo1> map = new LinkedHashMap<>();
        bo1 entry = new bo1();
        // A null value throws NullPointerException with the value message and leaves the map
        // empty. With a value, the entry is stored under key "k".
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> Strings.putValidatedEntry(null, "value is null", entry, "checked is null", map, "k", entry));
        assertEquals("value is null", missing.getMessage());
        assertTrue(map.isEmpty());
        Strings.putValidatedEntry("v", "value is null", entry, "checked is null", map, "k", entry);
        assertEquals(entry, map.get("k"));
    }
}
