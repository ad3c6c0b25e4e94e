package moneyview.account;

/**
 Plain holder for the values of one split of an operation.
 */
public final class OperationRecord {
    /**
     * Split amount.
     */
    public long amount;
    /**
     * Split memo.
     */
    public String memo;
    /**
     * Split category.
     */
    public String category;
    /**
     * Split percent.
     */
    public float percent;

}
