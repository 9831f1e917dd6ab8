import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persists the chosen language as a single record in the "FUTLang" record store; openLanguage must
 * run first, or every other method throws on a null store.
 */
public final class RecordLanguage {
    private static RecordStore rs = null;

    public static void openLanguage() {
        try {
            rs = RecordStore.openRecordStore("FUTLang", true);
        } catch (RecordStoreException e) {
            System.out.println("Error al abrir el Record Store");
        }
    }

    public static void writeLanguage(String language) {
        System.out.println("Se va a guardar el idioma " + language);
        byte[] regData = language.getBytes();
        try {
            // Record IDs start at 1, so once the first record exists it is overwritten in place
            // and the store keeps one entry.
            if (rs.getNumRecords() <= 0) {
                rs.addRecord(regData, 0, regData.length);
            } else {
                rs.setRecord(1, regData, 0, regData.length);
            }
        } catch (RecordStoreException e) {
            System.out.println("Error al insertar registro");
        }
    }

    public static String readLanguage() {
        String language = "";
        try {
            // Iterates all records but keeps only the last; the result is "" when the store is
            // empty and "error" when reading fails.
            for (int i = 1; i <= rs.getNumRecords(); i++) {
                int recordSize = rs.getRecordSize(i);
                byte[] recordData = rs.getRecord(i);
                // Bytes are decoded with the platform default encoding, matching getBytes in
                // writeLanguage.
                language = new String(recordData, 0, recordSize);
            }
        } catch (RecordStoreException e) {
            System.out.println("Error al leer los registros");
            language = "error";
        }
        return language;
    }

    public static void closeLanguage() {
        try {
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Error al cerrar el Record Store");
        }
    }
}
