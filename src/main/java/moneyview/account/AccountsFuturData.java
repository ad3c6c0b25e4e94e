/*
 * Holds account groups together with a lower and upper amount bound, which start at -200000 and
 * 200000.
 */
package moneyview.account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds account groups with a minimum and maximum amount
 */
public final class AccountsFuturData {
	public List<AccountGroup> groups=new ArrayList<AccountGroup>();
	public long minAmount=-200000;
	public long maxAmount=200000;
	public AccountsFuturData() {
		
	}
	
	
	@Override
	public final String toString() {
		// Starts with both bounds, then adds each group's text on its own line, in list order.
		String result="[AccountsFuturData min="+minAmount+" , max="+maxAmount+",\n";
		for (Iterator<AccountGroup> i=groups.iterator();i.hasNext();) {
			AccountGroup ag = i.next();
			result+=ag.toString()+"\n";
		}
		return result;
	}
}
