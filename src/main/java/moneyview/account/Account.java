package moneyview.account;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

import moneyview.Log;
import moneyview.io.TextFiles;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;
import moneyview.prefs.VersionComparator;

public class Account
{
	/**
	 * Log tag; the simple class name, so it changes if the class is renamed.
	 */
	private static final String TAG=Account.class.getSimpleName();
	
	/** Type of account: Cash, Bank, CCard, Oth A or Oth L */
	public String accountType=null;
	
	public String name=null;
	
	/** Account ID read from the ACCTID line of the account file */
	public String accountId=null;
	
	public long initialAmount=0;
	
	private boolean graphBills=false;
	
	public Date startDate=null;
	public Date endDate=null;
	
	/**
	 * List of accounts
	 */
	public static List<Account> accounts=new ArrayList<Account>();

	/** Account balance, updated by getSortedBills() */
	public long balance=0;

	/**
	 * Only the Account(String) constructor clears this; Account(boolean) leaves it true.
	 */
	public boolean showsBalance=true;
	
	/**
	 * False after any change made through this class; save() sets it back only once every bill has
	 * been written.
	 */
	private boolean saved=true;
	
	/**
	 * Get Account Type Label from accountType value
	 * @param type The Account Type value
	 * @return The Account Label type
	 */
	public static String accountTypeLabel(String type) {
		// Unknown or null types give null rather than a fallback label.
		if ("Cash".equals(type)) return Language.getMessage("ACCOUNT_TYPE_CASH_LABEL");
		if ("Bank".equals(type)) return Language.getMessage("ACCOUNT_TYPE_BANK_LABEL");
		if ("CCard".equals(type)) return Language.getMessage("ACCOUNT_TYPE_CREDITCARD_LABEL");
		if ("Oth A".equals(type)) return Language.getMessage("ACCOUNT_TYPE_ASSETS_LABEL");
		if ("Oth L".equals(type)) return Language.getMessage("ACCOUNT_TYPE_LIABILITIES_LABEL");
		return null;
	}
	
	/**
	 * Convert Label to Account Type
	 * @param label The label of the account type
	 * @return The value of the accountType from the label
	 */
	public static String accountTypeFromLabel(String label) {
		// Compares against labels in the current language, so a label stored under another
		// language maps to null.
		if (Language.getMessage("ACCOUNT_TYPE_CASH_LABEL").equals(label)) return "Cash";
		if (Language.getMessage("ACCOUNT_TYPE_BANK_LABEL").equals(label)) return "Bank";
		if (Language.getMessage("ACCOUNT_TYPE_CREDITCARD_LABEL").equals(label)) return "CCard";
		if (Language.getMessage("ACCOUNT_TYPE_ASSETS_LABEL").equals(label)) return "Oth A";
		if (Language.getMessage("ACCOUNT_TYPE_LIABILITIES_LABEL").equals(label)) return "Oth L";
		return null;
	}
	
	/**
	 * Caller decides the initial saved state; accountType and name stay null until set or loaded.
	 */
	public Account(boolean isSaved)
	{
		this.saved=isSaved;
	}
	
	///////////////////// Bills methods ////////////////////

	private List<Transaction> bills= new ArrayList<Transaction>();
	
	public final Transaction getBill(int i)	{
		return bills.get(i);
	}
	public final int getBillCount(){
		return this.bills.size();
	}
	
	/***
	 * Get frequency table of payees
	 */
	public final Hashtable getPayeeCounts(){
		// Build up a frequency table.
		Hashtable result= new Hashtable();
		Iterator<Transaction> it=this.bills.iterator();
		while(it.hasNext()) {
			Transaction bill = it.next();
			String l = bill.getPayee();
			if (l!=null){
				if (result.get(l)!=null) {
					// Payees equal by String.equals share one counter; null payees are skipped
					// entirely.
					result.put(l, ((Integer)result.get(l)).intValue()+1);
				}
				else {
					result.put(l, 1);
				} 
			}
		}
		return result;
	}
	
	/***
	 * Get frequency table of displayed memos
	 */
	public final Hashtable getMemoCounts(){
		// Build up a frequency table.
		Hashtable result= new Hashtable();
		Iterator<Transaction> it=this.bills.iterator();
		while(it.hasNext()) {
			Transaction bill = it.next();
			String l =bill.getDisplayMemo();
			if (l!=null){
				if (result.get(l)!=null) {
					result.put(l, ((Integer)result.get(l)).intValue()+1);
				}
				else {
					result.put(l, 1);
				} 
			}
		}
		return result;
	}
	
	/**
	 * Add a bill to the account
	 * @param bill
	 */
	public final boolean addBill(Transaction bill) {
		this.saved=false;
		return bills.add(bill);
	}
	
	/**
	 * Remove bill at specified index
	 * @param index
	 */
	public final Transaction removeBillAt(int index)  {
		// Fetched before removal so a standard bill's category can be reset through this account
		// first.
		Transaction ti=bills.get(index);
		this.saved=false;
		if (ti.isStandard()) {
			ti.setCategory("", this);
		}
		return bills.remove(index);
	}
	
	
	/**
	 * An absent bill returns false without marking the account unsaved.
	 */
	protected final boolean removeBill(Transaction bill)  {
		if (bills.indexOf(bill)<0) return false;
		this.saved=false;
		return bills.remove(bill);
	}
	
	
	public final int indexOfBill(Transaction bill) {
		return bills.indexOf(bill);
	}
	
	///////////////////// End Bills methods ////////////////////

			
	public Account(String type)	{
		this.accountType = type;
		this.showsBalance=false;
	}
			

	/**
	 * Get String representation of account
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder stb;
		stb= new StringBuilder();
		stb.append("[Account: accountType=" + this.accountType + ",\n");
		if (bills!=null) {
			Iterator<Transaction> it=bills.iterator();
			while(it.hasNext()){
				Transaction bill = it.next();
				stb.append(bill.toString());
			}
		}
		stb.append("]");
		return stb.toString();
	}

	
	///////////////////////////// Search methods /////////////////////
	
	/**
	 * Search for bills
	 * @param text
	 * @param searchType
	 * <ul>
	 * <li><b>0</b>: Search for whole text (memo, category and payee)</li>
	 * <li><b>1</b>: Search for payee matching</li>
	 * <li><b>2</b>: Search for category starting</li>
	 * </ul>
	 */
public final List searchBills(String text, int searchType) {
	boolean found=false;
	List result= new ArrayList();
	// text must not be null; matching is case-insensitive on both sides.
	text=text.toLowerCase();
	Iterator<Transaction> it=this.bills.iterator();
	while(it.hasNext()) {
		found=false;
		Transaction bill = it.next();
		
		// Any other searchType matches nothing and returns an empty list.
		switch (searchType) {
		case 0:
			// Search type : whole text
			if (bill.getDisplayMemo()!=null && bill.getDisplayMemo().toLowerCase().contains(text)) {
				found=true;
			} else if (bill.getCategory()!=null && bill.getCategory().toLowerCase().contains(text)) {
				found=true;
			} else if (bill.getPayee()!=null && bill.getPayee().toLowerCase().contains(text)) {
				found=true;
			} else if (bill.getCategory()!=null && bill.getCategory().toLowerCase().startsWith(text)) {
				found=true;
			}
			break;
		case 1:
			// Search type : payee matching
			if (bill.getPayee()!=null && bill.getPayee().toLowerCase().contains(text)) {
				found=true;
			}
			break;
		case 2:
			// Search type : category matching
			if (bill.getCategory()!=null && bill.getCategory().toLowerCase().startsWith(text)) {
				found=true;
			}
			break;
		}
		
		if (found) {
			// Attach transaction to current account
			bill.setExternalId(this.name);
			result.add(bill);
		}
	}
	return result;
}

	
	/**
	 * Get bill instance associated to the id
	 * @param id
	 */
	public final Transaction getBillById(UUID id) {
		Iterator<Transaction> it=this.bills.iterator();
		while(it.hasNext()) {
			Transaction bill = it.next();
			// Linear scan; returns the first bill in list order with this UUID, or null.
			if (bill.uuid.equals(id)) {
				return bill;
			}
		}
		return null;
	}
	
	///////////////////////////// Search methods /////////////////////
	
	
	/**
	 * Return a new list of bills sorted by date ASC order
	 * The method also update the start and end date of the account
	 * @return Sorted collection of bills
	 */
	public final List<Transaction> getSortedBills() {
		// Sort a copy of the bills by date
		List<Transaction> bl= new ArrayList<Transaction>(bills);
		// Sorting a copy leaves the order of bills, and so the indexes used by getBill(i),
		// unchanged.
		Collections.sort(bl, ComparatorFactory.createComparator(0, true));
		// Reset the date
		this.startDate=null;
		this.endDate=null;
		if (bl.size()>0){
			this.startDate=bl.get(0).date;
			this.endDate=bl.get(bl.size()-1).date;
		}
		// Running balance from the initial amount. Example: initial 1000, amounts -200 then 500
		// give balances 800 and 1300, and the account balance 1300.
		long lastBalance=this.initialAmount;
		Iterator<Transaction> it=bl.iterator();
		while(it.hasNext()) {
			Transaction bill = it.next();
			// Writes into the shared Transaction objects, not copies; the list copy holds the same
			// instances.
			bill.balance=lastBalance+bill.getAmount();
			lastBalance=bill.balance;
		}
		// Update the balance
		this.balance=lastBalance;
		return bl;
	}
	
	/**
	 * Sorting collection
	 * @param mode
	 * @param order
	 */
	public final void sortBills(int mode, boolean order) {
		// Sorts in place, so indexes from getBill(i) and indexOfBill change afterwards.
		Comparator comp = ComparatorFactory.createComparator(mode, order);
		Collections.sort(bills,comp);
	}

	
	/**
	 * Save account
	 * @throws IOException
	 * @throws NoSuchPaddingException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @throws InvalidAlgorithmParameterException 
	 */
	public final void save(String password) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException  {
		BufferedWriter bw = null;
		Log.info(TAG, "save account '"+this.name+"'");
		try {
			// Unsaved until the end is reached, since the bills below are marked written one by one.
			this.saved=false;
			// The file name comes straight from the account name; name must be set before saving.
			bw= TextFiles.openWriter(Preferences.getSaveDirectory()+File.separator+this.name+".hmy", password);
			// Save version in the account file
			bw.write("hmyVersion=2.2.2\n");
			if (this.accountId!=null) bw.write("ACCTID="+this.accountId+"\n");
			bw.write("AType="+this.accountType+"\n");
			bw.write("AInitialAmount="+MoneyUtils.formatAmount(this.initialAmount).replace(" ", "")+"\n");
			bw.write("AGraphBills="+this.graphBills+"\n");
			Iterator<Transaction> it=this.bills.iterator();
			while (it.hasNext())
			{
				Transaction bill = it.next();
				bill.writeTo(bw);
			}
			// Reached only if every write and the final flush succeeded.
			bw.close();
			this.saved=true;
		} finally {
			if (bw!=null) bw.close();
		}
	}
	
	/**
	 * Load account; errors are rethrown unchecked
	 */
	public final void load(String filename, String password)	{
		try {
			// Set first, so the name is kept even if reading fails.
			this.name=filename;
			BufferedReader in=null;
			try {
				Log.info(TAG, "loadFile("+filename+")");
				in=TextFiles.openReader(Preferences.getSaveDirectory()+File.separator+filename+".hmy", password);
				String value = in.readLine();
				// Header lines are key=value; only the first token after '=' is used.
				StringTokenizer st=new StringTokenizer(value,"=");
				String key= st.nextToken();
				// Files without a version line are treated as this version.
				String fileVersion="1.2.0"; //Set version for version lower than 1.2.1
				if (key.equals("hmyVersion")){
					// This should be the version number
					fileVersion=st.nextToken();
					value=in.readLine();
					st=new StringTokenizer(value,"=");
					key= st.nextToken();
				}
				// Compare the file version with 1.2.1
				if (VersionComparator.compareVersions("1.2.1", fileVersion)>=0) {
					Log.info(TAG, "Handling pre 1.2.1 version for account '"+filename+"' : "+fileVersion);
				}
				// ACCTID is optional and, like the version line, must come before AType.
				if (key.equals("ACCTID")){
					// ACCTID was specified:
					accountId=st.nextToken();
					value=in.readLine();
					st=new StringTokenizer(value,"=");
					key= st.nextToken();
				}
				if (key.equals("AType")) {
					
					this.accountType = st.nextToken();
					// Only these five types are accepted; anything else aborts the load.
					if (!(this.accountType.equals("Cash") 
						|| this.accountType.equals("Bank")
						|| this.accountType.equals("CCard")
						|| this.accountType.equals("Oth A")
						|| this.accountType.equals("Oth L")
					)) {
						throw new Exception("Account type is not handled by application : "+accountType);
					}
				} else {
					throw new Exception("Invalid Account file : account type");
				}

				value=in.readLine();
				st=new StringTokenizer(value,"=");
				key=st.nextToken();
				if (key.equals("AInitialAmount")) {
					this.initialAmount=MoneyUtils.parseAmount(st.nextToken());
				} else {
					throw new Exception("Invalid Account file : account initial amount");
				}
				
				value=in.readLine();
				st=new StringTokenizer(value,"=");
				key=st.nextToken();
				if (key.equals("AGraphBills")) {
					this.graphBills=(Boolean.parseBoolean(st.nextToken()));
				} else {
					throw new Exception("Invalid Account file : bills graph flag missing");
				}
				value = in.readLine();
				// Replaces any bills already held, so loading twice does not duplicate them.
				this.bills= new ArrayList<Transaction>();
				// UUID of the last added transaction; a repeated UUID is its transfer counterpart
				UUID lastUUID=null;
				while (value!=null) {
					// The constructor gets the reader and may consume further lines for the same
					// transaction.
					Transaction bill = new Transaction(value, in);
					// Restore the newly imported flag
					if (bill.getHmoneyValue("newlyImport")!=null && bill.getHmoneyValue("newlyImport").equalsIgnoreCase("true")) {
						bill.setNewlyImported(true);
					}
					
					// Restore the transfer field
					if (bill.uuid.equals(lastUUID)) {
						getBillById(lastUUID).transfer=bill;
						
					} else {
						this.bills.add(bill);
						lastUUID=bill.uuid;
					}
					value = in.readLine();
				}
			} finally {
				if (in!=null) {
					in.close();
				}
				// Need to sort category after account
				Categories.sort();
			}
		} catch (Throwable ex) {
			// Checked exceptions escape unchanged but undeclared, so callers see them as
			// unchecked.
			throw sneakyThrow(ex);
		}
	}
	
	/**
	 * Get accounts with specified category
	 * @param catName
	 */
	public final static List<Account> findAccountsWithCategory(String catName) {
		List<Account> accountList = new ArrayList<Account>();
		Iterator<Account> it = Account.accounts.iterator();
		while(it.hasNext()) {
			Account ac = it.next();
			Iterator<Transaction> it2=ac.bills.iterator();
			while(it2.hasNext()) {
				Transaction b = it2.next();
				// Exact match, unlike renameCategory, which compares collated; each account
				// appears at most once.
				if (b.getCategory()!=null && b.getCategory().equals(catName)) {
					accountList.add(ac);
					break;
				}
			}
		}
		return accountList;
	}
	
	/**
	 * Rename category in all account
	 * @param oldCat Old category name
	 * @param newCat New category name
	 */
	public final static void renameCategoryInAll(String oldCat, String newCat) {
		Iterator<Account> it = Account.accounts.iterator();
		Account ac=null;
		while(it.hasNext()) {
			ac=it.next();
			ac.renameCategory(oldCat, newCat);
		}
	}
	
	
	//////////////////////////// Accounts static methods ////////////////

	

	public final static Account findAccount(String label) {
		Iterator<Account> it=Account.accounts.iterator();
		Account a=null;
		while (it.hasNext())
		{
			a=it.next();
			// First account whose name equals the label; null if none.
			if (a.name.equals(label)) return a;
		}
		return null;
	}

	
	public final static Account removeAccount(String label)	{
		Account a = Account.findAccount(label);
		Account.accounts.remove(a);
		try {
			Log.info(TAG, "removing account file for account '"+label+"'");
			new File(Preferences.getSaveDirectory()+File.separator+label+".hmy").delete();
		} catch (Exception e)
		{
			Log.error(TAG, "removeAccountFile: file deletion failed !");
		}
		return a;

	}

	public final static void renameAccount(String oldName, String newName)	{
		Account a = Account.findAccount(oldName);
		// Removing and re-adding moves the account to the end of the list.
		Account.accounts.remove(a);
		a.name = new String(newName);
		Account.accounts.add(a);

		// Every account is scanned, since transfers in other accounts name this one as their
		// category.
		Iterator<Account> it = Account.accounts.iterator();
		while(it.hasNext()) {
			Account ac=it.next();
			ac.updateCategoryReferences(oldName, newName);
		}
		try {
			Log.info(TAG, "renaming account file from '"+oldName+"' to '"+newName+"'");
			new File(Preferences.getSaveDirectory()+File.separator+oldName+".hmy").renameTo(new File(Preferences.getSaveDirectory()+File.separator+newName+".hmy"));
		} catch (Exception e)
		{
			Log.error(TAG, "removeAccountFile: file deletion failed !");
		}
	}
	
	
	/**
	 * Return the category list, with corresponding expenses
	 * @param startDate
	 * @param isExpenses
	 */
	public final static Map getCategoriesByGrossAmounts(Date startDate, boolean isExpenses) {
		Map<String, Long> mapCats = new Hashtable<String, Long>();
		Iterator it=Account.accounts.iterator();
		// Populate the list with all categories (and sum)
		while(it.hasNext()) {
			Account ac=(Account)it.next();
			// Only Bank, Cash and CCard accounts count; Oth A and Oth L are left out.
			if (ac.accountType.equals("Bank")
					|| ac.accountType.equals("Cash")
					|| ac.accountType.equals("CCard")) {
				Log.verbose(TAG, "getCategoriesByGrossAmounts(): calculating for account '"+ac.name+"'");
				Iterator<Transaction> it2=ac.bills.iterator();
				while(it2.hasNext()) {
					Transaction b = it2.next();
					// Zero amounts are never counted; only the sign matching isExpenses is summed.
					if (isExpenses && b.getAmount()<0 || !isExpenses && b.getAmount()>0) {
						// Strictly after startDate; bills dated exactly at startDate are left out.
						if (b.getDate().after(startDate)) {
							String cat = b.getCategory();
							if (cat==null) cat=Language.getMessage("NoCategory");
							
							Long value = mapCats.get(cat);
							if (value!=null) {
								value+=b.getAmount();
							} else {
								value=new Long(b.getAmount());
							}
							mapCats.put(cat,value);
						}
					}
				}
			}
		}

		// Sort category by value
		Map mapOthers = MoneyUtils.sortByValue(mapCats, !isExpenses);
		
		// Create final map
		Map mapGroups = new LinkedHashMap();
		int i=1;
		long other=0;
		it=mapOthers.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry e=(Map.Entry)it.next();
			
			// Totals of the wrong sign are skipped without using one of the named slots.
			if (isExpenses && (Long)e.getValue()>0 || !isExpenses && (Long)e.getValue()<0) {
				// Ignore value with wrong sign
				continue;
			}
			
			// i starts at 1, so the first 14 kept categories are named and the rest are summed
			// into Other. Example: 20 kept categories give 14 entries plus Other with the sum of
			// 6.
			if (i++ <15) {
				mapGroups.put((String)e.getKey(), (Long)e.getValue());					
			} else {
				// Others
				other+=(Long)e.getValue();
			} 
		}
		// Put others
		mapGroups.put(Language.getMessage("Other"), new Long(other));

		Log.verbose(TAG, "getCategoriesByGrossAmounts()="+mapGroups);
		return mapGroups;
	}
	
	
	/**
	 * Return the category list, with corresponding expenses
	 */
	public final static Map getCategoriesByNetAmounts(Date startDate, boolean isExpenses) {
		Map mapCats = new Hashtable();
		Iterator it=Account.accounts.iterator();
		// Populate the list with all categories (and sum)
		while(it.hasNext()) {
			Account ac=(Account)it.next();
			if (ac.accountType.equals("Bank")
					|| ac.accountType.equals("Cash")
					|| ac.accountType.equals("CCard")) {
				Log.verbose(TAG, "getCategoriesByNetAmounts(): calculating for account '"+ac.name+"'");				
				Iterator<Transaction> it2=ac.bills.iterator();
				
				while(it2.hasNext()) {
					Transaction b = it2.next();
					if (b.getDate().after(startDate)) {
						// Add net operation only if the operation is not within the same account type
						// This will not remove transfer done from banking to cash accounts (remove only "pure" transfer between 2 transactions)
						Account cat=b.getCategoryAccount();
						// Transfers to Bank, CCard or Cash accounts cancel out across accounts, so
						// they are left out; transfers to Oth A or Oth L stay.
						if (cat==null || !("Bank".equals(cat.accountType) 
								|| "CCard".equals(cat.accountType)
								|| "Cash".equals(cat.accountType))) {
							String category=b.getCategory();
							if (category==null) category=Language.getMessage("NoCategory");						
							Long value = (Long)mapCats.get(category);
							if (value!=null) {
								value+=b.getAmount();
							} else {
								value=new Long(b.getAmount());
							}
							mapCats.put(category,value);
						}
					}
				}
			}
		}

		// Sort category by value
		Map mapOthers = MoneyUtils.sortByValue(mapCats, !isExpenses);
		
		// Create final map
		Map mapGroups = new LinkedHashMap();
		int i=1;
		long other=0;
		it=mapOthers.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry e=(Map.Entry)it.next();
			
			if (isExpenses && (Long)e.getValue()>0 || !isExpenses && (Long)e.getValue()<0) {
				// Ignore value with wrong sign
				continue;
			}
			
			if (i++ <15) {
				mapGroups.put((String)e.getKey(), (Long)e.getValue());					
			} else {
				// Others
				other+=(Long)e.getValue();
			}
		}
		// Put others
		mapGroups.put(Language.getMessage("Other"), new Long(other));

		Log.verbose(TAG, "getCategoriesByNetAmounts()="+mapGroups);
		return mapGroups;
	}
	
	
	/********************* Bills methods **********************/
			
	/**
	 * Rename category in bills
	 * @param oldCat
	 * @param newCat
	 */
	public final void renameCategory(String oldCat, String newCat)
	{
		Iterator<Transaction> it = this.bills.iterator();
		while(it.hasNext())	{
			Transaction b = it.next();
			if (b.getCategory()!=null)
			{
				// Collated comparison, so names that differ only in ways the collation ignores are
				// renamed too.
				if (MoneyUtils.compareCollated(b.getCategory(), oldCat)==0)
				{
					b.setCategory(newCat,this);
				}
			}
			if (b.splits!=null)
			{
				Iterator<OperationRecord> it2 = b.splits.iterator();	
				while(it2.hasNext())
				{
					OperationRecord oi = it2.next();
					if (oi.category!=null)
					{
						if (MoneyUtils.compareCollated(oi.category, oldCat)==0)
						{
							oi.category=newCat;
							// isSaved() treats a bill whose saved flag is false as unsaved, so
							// clearing it marks the account for saving.
							b.saved=false;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Update category references for the specified account (occurs when account is renamed)
	 * @param oldName
	 * @param newName
	 */
	private void updateCategoryReferences(String oldName, String newName) {
		Iterator<Transaction> it = bills.iterator();
		while(it.hasNext()) {
			Transaction b = it.next();
			// Transfer categories hold the target account name in square brackets and must match
			// exactly.
			if (b.category!=null && b.category.equals("["+oldName+"]")) {
				b.category="["+newName+"]";
				// The account is rewritten on the next save.
				b.saved=false;
			}
		}
	}
	
	
	/**
	 * Add all bills of the collection to the account
	 * @param newBills
	 */
	public final void addBills(List<Transaction> newBills)
	{
		// An empty list leaves the saved state untouched.
		if (newBills.size()<=0) return;
		this.bills.addAll(newBills);
		this.saved=false;
	}
	
	/**
	 * Find transaction similar to the transaction
	 * @param bill The transaction to search for similarity with.
	 */
	public final Transaction findSimilarBill(Transaction bill) {
		Transaction b;
		Transaction foundBill=null;
		for (Iterator<Transaction> i = bills.iterator(); i.hasNext();) {
			b = i.next();
			// Same amount and a different UUID, so the bill never matches itself.
			if (!(b.uuid.equals(bill.uuid)) && (b.amount == bill.amount)) {
				Calendar c=Calendar.getInstance(MoneyUtils.parseLocale(Preferences.getStringProperty("hmy.locale")));
				c.setTime(b.date);
				Calendar c2=Calendar.getInstance(MoneyUtils.parseLocale(Preferences.getStringProperty("hmy.locale")));
				c2.setTime(bill.date);
				// Look for a date within 5 days before or after
				c.add(Calendar.DAY_OF_MONTH, 5);
				if (c2.before(c)) {
					c.add(Calendar.DAY_OF_MONTH, -10);
					if (c2.after(c)) {
						// Bills that already have a transfer are skipped; the first match in list
						// order wins.
						if (b.getTransfer() == null) {
							foundBill=b;
							break;
						}
					}
				}
			}
		}
		return foundBill;
	}

	
	/**
	 * Apply auto category that have been newly imported
	 * @return Number of transaction for which an auto category has been applied 
	 */
	public final int applyAutoCategories() {
		int applied=0;
		int id=-1;
		Transaction b;
		for (Iterator<Transaction> i = bills.iterator(); i.hasNext();) {
			b = i.next();
			// Only newly imported, non-standard bills whose category is not locked get a category.
			if (b.isNewlyImported() && !b.isStandard() && !b.isCategoryLocked()) {
				id=MoneyUtils.findMatchingTransaction(b, this);
				if (id!=-1) {
					// Set the category of the currently selected transaction
					b.setCategory(this.getBill(id).getCategory(),this);
					applied++;
				}
			}
		}
		return applied;
	}
	
	
	public final boolean isSaved() {
		if (!saved) return saved;
		Iterator<Transaction> i = bills.iterator();
		Transaction b;
		while (i.hasNext()) {
			b = i.next();
			// Any bill with saved false makes the whole account unsaved.
			if (!b.saved) return b.saved;
		}
		return true;
	}
	
	/**
	 * Looking for non-empty bill
	 */
	public final int countNonEmptyBills() {
		Iterator<Transaction> i = bills.iterator();
		Transaction b;
		int count = 0;
		while (i.hasNext()) {
			b = i.next();
			// Standard bills count only when they carry a transfer.
			if (!b.isStandard() || b.transfer!=null) {
				count++;
			}
		}
		return count;
	}
	
	
	
	public final int countFlaggedBills()
	{
		Iterator<Transaction> it = this.bills.iterator();
		int count=0;
		while(it.hasNext())
		{
			Transaction b = it.next();
			// Voided bills are what this method counts as flagged.
			if (b.isVoided()) {
				count++;
			}			
		}
		return count;
	}

	public final boolean isGraphBills() {
		return graphBills;
	}

	public final void setGraphBills(boolean graphBills) {
		this.graphBills = graphBills;
		// Changing the flag marks the account unsaved, since it is written to the file.
		this.saved=false;
	}

	/** Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so a checked exception is thrown without being
		// declared.
		throw (T) thrown;
	}
	
}
