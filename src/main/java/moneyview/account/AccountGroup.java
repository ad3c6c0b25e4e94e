/*
 * Pairs a group name with a list of dated amounts; toString prints the name followed directly by
 * the list's own text.
 */
package moneyview.account;

import java.util.ArrayList;
import java.util.List;

public final class AccountGroup {
	/**
	 * Hold the name of the group
	 */
	public String name=null;
	public List<DatedAmount> members=new ArrayList<DatedAmount>();
	public AccountGroup(String name) {
		this.name=name;
	}
	
	@Override
	public final String toString() {
		return "[account "+name+members.toString()+"]";
	}
}
