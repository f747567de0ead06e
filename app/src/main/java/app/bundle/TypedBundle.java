/*
 * Stores int keys with int, float or String values in parallel per-type arrays. Each put appends a
 * key and value at the same index, and when a type's arrays are full both are doubled together.
 * Lookups are not part of this class, and toString reports only the per-type entry counts.
 */
package app.bundle;

import java.util.Arrays;

public class TypedBundle {
    /**
     * For each type, a key at index i pairs with the value at index i, and the count is both the
     * number of entries and the next write index.
     */
    int[] intKeys = new int[10];
    int[] intValues = new int[10];
    int intCount = 0;

    int[] floatKeys = new int[10];
    float[] floatValues = new float[10];
    int floatCount = 0;

    int[] stringKeys = new int[5];
    String[] stringValues = new String[5];
    int stringCount = 0;

    int[] boolKeys = new int[4];
    boolean[] boolValues = new boolean[4];
    int boolCount = 0;

    public void putFloat(int key, float value) {
        // Both arrays are grown together so indexes stay paired, for example 10 float slots become
        // 20 on the eleventh put. Duplicate keys are not merged: putting the same key twice stores
        // two entries.
        if (floatCount >= floatKeys.length) {
            floatKeys = Arrays.copyOf(floatKeys, floatKeys.length * 2);
            floatValues = Arrays.copyOf(floatValues, floatValues.length * 2);
        }
        floatKeys[floatCount] = key;
        floatValues[floatCount++] = value;
    }

    public void putInt(int key, int value) {
        if (intCount >= intKeys.length) {
            intKeys = Arrays.copyOf(intKeys, intKeys.length * 2);
            intValues = Arrays.copyOf(intValues, intValues.length * 2);
        }
        intKeys[intCount] = key;
        intValues[intCount++] = value;
    }

    public void putString(int key, String value) {
        if (stringCount >= stringKeys.length) {
            stringKeys = Arrays.copyOf(stringKeys, stringKeys.length * 2);
            stringValues = Arrays.copyOf(stringValues, stringValues.length * 2);
        }
        stringKeys[stringCount] = key;
        stringValues[stringCount++] = value;
    }

    @Override
    public String toString() {
        return "TypedBundle{" +
                "mCountInt=" + intCount +
                ", mCountFloat=" + floatCount +
                ", mCountString=" + stringCount +
                ", mCountBoolean=" + boolCount + '}';
    }
}
