package moneyview.account;

/**
 Plain holder for the values of one operation record.
 */
public final class OperationRecord {
    /**
     * Operation timestamp.
     */
    public long timestamp;
    /**
     * Operation label.
     */
    public String label;
    /**
     * Operation note.
     */
    public String note;
    /**
     * Operation amount.
     */
    public float amount;

}
