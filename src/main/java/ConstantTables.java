/**
 * Groups constant lookup arrays with two mutable static fields, declaring no methods, so every
 * value is read or changed only by code elsewhere.
 */
final class ConstantTables {
    static int offset = 75;
    /**
     * Final fixes only the array reference; since the array is public, any caller can still
     * overwrite its elements.
     */
    public static final byte[] sequenceBytes = {0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * The leading zeros make these octal literals, so 074 is 60 and 0131 is 89.
     */
    public static final short[] codeWords = {074, 0131, 0174, 026, 0137, 044, 0154, 032, 015, 047, 030, 065, 0307, 052, 0163, 0143};
    public static final short[] checkValues = {037, 033, 0146, 033, 0256, 033};
    static final short[][] tripleRecords = {
            {30, 174, 506},
            {30, 980, 45},
            {29, 113, 275},
            {29, 335, 167},
            {29, 550, 53},
            {29, 542, 511},
            {29, 781, 391},
            {29, 1006, 280},
            {55, -195, -105},
            {56, 250, 430},
            {56, 910, 95},
            {57, 80, 377},
            {57, 479, 578},
            {57, 800, 18},
            {57, 1199, 218},
            {58, 430, 85},
            {58, 200, 200},
    };
    /**
     * Non-final and public, so any class can toggle it at runtime.
     */
    public static boolean enabled = true;
}
