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
        writer.i(3);
        parcel.writeInt(30);
        writer.i(9);
        parcel.writeString("nine");
        writer.i(10);
        parcel.writeInt(100);
        writer.i(99);

        // Field 3's header holds its size (header and one int) and its id, before its data.
        parcel.setDataPosition(0);
        assertEquals(12, parcel.readInt());
        assertEquals(3, parcel.readInt());
        assertEquals(30, parcel.readInt());

        parcel.setDataPosition(0);
        VersionedParcelWriter reader = new VersionedParcelWriter(parcel);
        assertTrue(reader.e(3));
        assertEquals(30, parcel.readInt());
        assertFalse(reader.e(4));
        assertTrue(reader.e(9));
        assertEquals("nine", parcel.readString());
        assertTrue(reader.e(10));
        assertEquals(100, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void nestedReaderStartsAtTheDataPosition() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelWriter writer = new VersionedParcelWriter(parcel);
        writer.i(1);
        parcel.writeInt(5);
        writer.i(2);

        parcel.setDataPosition(0);
        VersionedParcelWriter reader = new VersionedParcelWriter(parcel);
        VersionedParcelWriter untouched = reader.a();
        assertEquals(reader.endPosition, untouched.endPosition);
        assertTrue(reader.e(1));
        VersionedParcelWriter nested = reader.a();
        assertEquals(8, nested.startPosition);
        assertEquals(12, nested.endPosition);
        assertEquals("  ", nested.indent);
        assertSame(reader.a, nested.a);
        assertEquals(5, parcel.readInt());
        parcel.recycle();
    }
}
