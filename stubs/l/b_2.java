// Stand-in for an outside library class that no registry serves under this name: the map type
// of the parcel caches, which is only ever constructed here.
package l;

import java.util.HashMap;

public class b_2 extends HashMap<Object, Object> {
}
