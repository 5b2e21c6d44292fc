import javax.microedition.rms.RecordStore;

/**
 * The player profile: the avatar's head index (0..4) and the five-character name code. It is kept
 * in the "WWG_options" record store, one record of the head index followed by the code.
 */
public final class Options {
    private static byte headIndex = 0;
    private static String code = "";
    private static boolean saved = false;

    public static int getHeadIndex() {
        return headIndex;
    }

    public static void setAvatar(byte index) {
        headIndex = index;
    }

    public static void setCode(String newCode) {
        code = newCode;
    }

    public static String getPlayerText() {
        return code;
    }

    /**
     * Reads the saved profile; with no store or no record, nothing is saved yet.
     */
    public static void loadOptions() {
        saved = false;
        try {
            RecordStore rs = RecordStore.openRecordStore("WWG_options", false);
            if (rs.getNumRecords() > 0) {
                byte[] record = rs.getRecord(1);
                headIndex = record[0];
                code = new String(record, 1, record.length - 1);
                saved = true;
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static boolean hasSavedOptions() {
        return saved;
    }

    /**
     * Saves the confirmed profile and closes the store.
     */
    public static void closeOptions() {
        byte[] codeBytes = code.getBytes();
        byte[] record = new byte[codeBytes.length + 1];
        record[0] = headIndex;
        System.arraycopy(codeBytes, 0, record, 1, codeBytes.length);
        try {
            RecordStore rs = RecordStore.openRecordStore("WWG_options", true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(record, 0, record.length);
            } else {
                rs.setRecord(1, record, 0, record.length);
            }
            rs.closeRecordStore();
            saved = true;
        } catch (Exception e) {
            System.out.println("Error guardando opciones");
        }
    }

    /**
     * Erases the saved profile.
     */
    public static void resetOptions() {
        headIndex = 0;
        code = "";
        saved = false;
        try {
            RecordStore.deleteRecordStore("WWG_options");
        } catch (Exception e) {
        }
    }
}
