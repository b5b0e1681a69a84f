// Stand-in for the Android Support Library (android.support.v4.util.SparseArrayCompat): Android's own SparseArray.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
