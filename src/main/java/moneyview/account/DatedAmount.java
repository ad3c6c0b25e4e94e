/*
 * Holds one amount with its date; toString throws if date is null.
 */
package moneyview.account;

import java.util.Date;

public final class DatedAmount {
	public Date date;
	public long amount;
	
	@Override
	public final String toString() {
		return "["+date.toString()+":"+amount+"]";
	}
}
