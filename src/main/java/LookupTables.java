/**
 * Holds static lookup tables and two mutable settings as shared state; there are no methods, so
 * all reading and writing happens from other classes.
 */
final class LookupTables {
    
    /**
     * Not final, so any class in the package can change it at runtime, and every reader sees the
     * same value.
     */
    static int threshold = 75;
    /**
     * Its eight entries run 0 to 7 in order, so indexing through it returns the same index; the
     * array reference is final but its elements can still be overwritten.
     */
    public static final byte[] indexOrder = {
        (byte) 0,
        (byte) 1,
        (byte) 2,
        (byte) 3,
        (byte) 4,
        (byte) 5,
        (byte) 6,
        (byte) 7
    };
    public static final short[] codeTable = {
        (short) 58,
        (short) 68,
        (short) 104,
        (short) 16,
        (short) 83,
        (short) 26,
        (short) 93,
        (short) 19,
        (short) 21,
        (short) 29,
        (short) 29,
        (short) 40,
        (short) 161,
        (short) 31,
        (short) 97,
        (short) 73
    };
    /**
     * Six entries, with 21 at positions 1, 3 and 5.
     */
    public static final short[] offsetTable = {
        (short) 25,
        (short) 21,
        (short) 77,
        (short) 21,
        (short) 130,
        (short) 21
    };
    /**
     * Eight rows of three values each, the same count as indexOrder's entries.
     */
    static final short[][] rangeTable = {
        {(short) 30, (short) 174, (short) 506},
        {(short) 30, (short) 980, (short) 45},
        {(short) 29, (short) 113, (short) 275},
        {(short) 29, (short) 335, (short) 167},
        {(short) 29, (short) 550, (short) 53},
        {(short) 29, (short) 542, (short) 511},
        {(short) 29, (short) 781, (short) 391},
        {(short) 29, (short) 1006, (short) 280}
    };
    /**
     * Public and non-final, so any code can switch it off.
     */
    public static boolean enabled = true;
}
