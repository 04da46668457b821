package app.parcel;

import android.os.Parcel;
import android.util.ArrayMap;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/**
 * Stores fields in a Parcel, each one prefixed by its size and its field id,
 * and reads them back in the same way.
 */
public final class VersionedParcelWriter extends VersionedParcel {
    /**
     * Header offsets are kept per field id, so the size of any field whose header was written can
     * be patched later.
     */
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String indent;

    public int position;

    /**
     * -1 means no field header has been written yet, so the first header written has no size to
     * patch.
     */
    public int currentTag = -1;
    public final SparseIntArray positions = new SparseIntArray();
    public int nextFieldId = -1;


    public VersionedParcelWriter(Parcel p) {
        // Covers the parcel from its current data position up to its current data size.
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<>(),
                new ArrayMap<>(), new ArrayMap<>());
    }

    public VersionedParcelWriter(Parcel p, int start, int end, String indent,
                                  ArrayMap<String, Method> readCache,
                                  ArrayMap<String, Method> writeCache,
                                  ArrayMap<String, Class<?>> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = p;
        this.startPosition = start;
        this.endPosition = end;
        this.position = this.startPosition;
        this.indent = indent;
    }

    /**
     * Creates a parcel for nested data that continues at the current data position.
     */
    @Override
    public final VersionedParcelWriter createSubParcel() {
        Parcel p = parcel;
        // If nothing has been read yet the nested reader keeps this end bound; otherwise it ends
        // at the next chunk start.
        return new VersionedParcelWriter(p, p.dataPosition(),
                position == startPosition ? endPosition : position, indent + "  ",
                readCache, writeCache, parcelizerCache);
    }

    /**
     * Reads forward until the fieldId is found. If the parcel ends before the
     * fieldId is found or encounters an item with a larger fieldId, returns false.
     *
     * @param fieldId - field id you are looking for
     */
    @Override
    public final boolean readField(int fieldId) {
        // Each chunk size includes its 8-byte header: a header at 100 with data ending at 120
        // stores 20, so the next chunk starts at 120.
        while (this.position < endPosition) {
            if (nextFieldId == fieldId) {
                return true;
            } else if (nextFieldId > fieldId) {
                return false;
            }
            // Seek back to the chunk header, since reading field data moves the data position.
            parcel.setDataPosition(position);
            // Read the chunk length and then the field ID (1 int each)
            int size = parcel.readInt();
            nextFieldId = parcel.readInt();

            position += size;
        }
        return nextFieldId == fieldId;
    }

    /**
     * Writes the header of any data for {@code fieldId}. Should always be called before
     * writing any data out to a parcel.
     *
     * @param fieldId - unique identifier for the field
     */
    @Override
    public final void setOutputField(int fieldId) {
        // Write the size of the previous field into its header
        if (currentTag >= 0) {
            // Patch the previous field's size now that its data is complete, then return to the
            // end so the new header is appended after it.
            int currentWritingField = positions.get(currentTag);
            int currentPos = parcel.dataPosition();
            parcel.setDataPosition(currentWritingField);
            parcel.writeInt(currentPos - currentWritingField);
            parcel.setDataPosition(currentPos);
        }
        currentTag = fieldId;
        // Only the next call fills in this field's size, so the 0 placeholder stays until
        // then.
        positions.put(fieldId, parcel.dataPosition());
        // Keep space for the size
        parcel.writeInt(0);
        // Write out the field number
        parcel.writeInt(fieldId);
    }
}
