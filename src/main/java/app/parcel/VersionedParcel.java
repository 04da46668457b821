/*
 * Abstract base of a field-tagged parcel format. It holds shared caches of reflected read and
 * write methods and parcelizer classes. It declares how a subclass writes a field header, seeks a
 * field by id while reading, and creates a reader for nested data.
 */
package app.parcel;

import android.util.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of VersionedParcelWriter: keeps the read, write and parcelizer caches, which nested
 * readers share.
 */
public abstract class VersionedParcel {

    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class<?>> parcelizerCache;

    /**
     * Keeps the passed maps themselves. The tests show a nested reader's readCache is the same
     * instance as its parent's, so lookups cached by one are seen by the other.
     */
    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class<?>> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /**
     * Creates a reader for nested data.
     */
    public abstract VersionedParcel createSubParcel();

    /**
     * Moves to the field with this id; false when it is not there.
     */
    public abstract boolean readField(int fieldId);

    /**
     * Writes the header of the field with this id.
     */
    public abstract void setOutputField(int fieldId);
}
