/*
 * Robolectric tests of VersionedParcelWriter over a real Parcel. The first test writes fields
 * through setOutputField with raw data between the headers, reads field 3's header bytes back,
 * then seeks fields with a second writer over the same parcel. The second test checks where a
 * reader made by createSubParcel starts and ends, and that it shares its parent's caches.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelWriterTest {

    @Test
    public void writesHeadersAndFindsFieldsInOrder() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelWriter writer = new VersionedParcelWriter(parcel);
        writer.setOutputField(3);
        parcel.writeInt(30);
        writer.setOutputField(9);
        parcel.writeString("nine");
        writer.setOutputField(10);
        parcel.writeInt(100);
        // A last header with id 99 closes field 10, the way field 9's header gave field 3 its size
        // of 12; no data follows it and no read asks for 99.
        writer.setOutputField(99);

        // Field 3's header holds its size (header and one int) and its id, before its data.
        parcel.setDataPosition(0);
        assertEquals(12, parcel.readInt());
        assertEquals(3, parcel.readInt());
        assertEquals(30, parcel.readInt());

        parcel.setDataPosition(0);
        VersionedParcelWriter reader = new VersionedParcelWriter(parcel);
        assertTrue(reader.readField(3));
        assertEquals(30, parcel.readInt());
        // Field 4 was never written, so the seek reports false, and the next call still finds
        // field 9.
        assertFalse(reader.readField(4));
        assertTrue(reader.readField(9));
        assertEquals("nine", parcel.readString());
        assertTrue(reader.readField(10));
        assertEquals(100, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void nestedReaderStartsAtTheDataPosition() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelWriter writer = new VersionedParcelWriter(parcel);
        writer.setOutputField(1);
        parcel.writeInt(5);
        writer.setOutputField(2);

        parcel.setDataPosition(0);
        VersionedParcelWriter reader = new VersionedParcelWriter(parcel);
        VersionedParcelWriter untouched = reader.createSubParcel();
        // Before any readField, a nested reader ends where its parent ends.
        assertEquals(reader.endPosition, untouched.endPosition);
        assertTrue(reader.readField(1));
        VersionedParcelWriter nested = reader.createSubParcel();
        // Field 1's header sits at 0, so its data starts at 8, after the 4-byte size and the
        // 4-byte id; the size of 12 gives an end of 0 + 12 = 12.
        assertEquals(8, nested.startPosition);
        assertEquals(12, nested.endPosition);
        // One level of nesting gives an indent of two spaces.
        assertEquals("  ", nested.indent);
        assertSame(reader.readCache, nested.readCache);
        assertEquals(5, parcel.readInt());
        parcel.recycle();
    }
}
