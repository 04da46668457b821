package app.parcel;

/**
 * Base of VersionedParcelWriter: keeps the read, write and parcelizer caches, which nested
 * readers share.
 */
public abstract class a_2 {

    public final l.b_2 a;
    public final l.b_2 b;
    public final l.b_2 c;

    public a_2(l.b_2 readCache, l.b_2 writeCache, l.b_2 parcelizerCache) {
        this.a = readCache;
        this.b = writeCache;
        this.c = parcelizerCache;
    }

    /**
     * Creates a reader for nested data.
     */
    public abstract a_2 a();

    /**
     * Moves to the field with this id; false when it is not there.
     */
    public abstract boolean e(int fieldId);

    /**
     * Writes the header of the field with this id.
     */
    public abstract void i(int fieldId);
}
