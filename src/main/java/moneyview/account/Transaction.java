/*
 * Holds one account operation: date, an amount kept as a long, payee, category, memo, num, a flag
 * bit set, a '|'-separated key=value extension string, up to six attachments and optional splits.
 * It is read from and written to a line-oriented record in which the first character of each line
 * selects the field and a '^' line ends the record. Setters mark the object unsaved, and several
 * of them push the change through syncTransferCounterpart to the operation with the same uuid in
 * the account named by a bracketed category; that operation holds the negated amount. setCategory
 * creates or removes that counterpart.
 */
package moneyview.account;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import moneyview.Log;
import moneyview.locale.Language;

public class Transaction {
	private static final String TAG = Transaction.class.getSimpleName();

    /**
     * A new operation defaults to the current time; the reading constructor replaces this only
     * when a D line is present.
     */
    protected Date date = new Date();
    protected long amount;
    protected String memo;
    protected int flags = 0; // bit array : 1=locked 2=cleared 4=reconciled 8=tagged 16=non-standard 32=hidden 64=category locked 128=voided
    protected String payee;
	protected String category;
    protected String num;

    protected UUID uuid; // uuid partagé avec l'opération liée d'un transfert
    protected String hmoneyExt = null;  // "clé=valeur|clé=valeur", ex. "reconBalance=...|attachedDocs=..."
    protected String[] attachments; // tableau de 6 fichiers au maximum
    protected List<OperationRecord> splits = null;   // operation's splits, if exist (sinon null)
    /**
     * writeTo writes this operation as its own record right after this one, first copying this
     * uuid onto it.
     */
    protected Transaction transfer = null;
    protected String externalId;   // chaîne de caractères associée à la transaction
    /**
     * Only the copy constructor assigns this in this class; setReconciled snapshots it into the
     * reconBalance extension.
     */
    protected long balance;

    public final long getAmount() {
		return amount;
	}

	/**
	 * With a bracketed category the counterpart gets the opposite sign: setting 1500 here leaves
	 * -1500 there.
	 */
	public final void setAmount(long amount) {
		this.amount = amount;
		this.saved = false;
		syncTransferCounterpart();
	}

	protected boolean saved = true;  // false si l'opération a été modifiée depuis la dernière écriture
    /**
     * writeTo persists this as the newlyImport=true extension entry; parseLine keeps that entry in
     * hmoneyExt but does not set this field from it.
     */
    protected boolean newlyImported = false;
    protected  OperationRecord pendingSplit = null; // split en cours de lecture


    /**
     * Delegates to the amount constructor, so the operation gets amount 0 and a fresh random uuid.
     */
    public Transaction() {
		this(0);
	}

	
	public Transaction(long amount) {
		super();
		this.amount = amount;
		this.uuid = UUID.randomUUID();
	}

	 /**
	  * Copies the uuid, so the copy matches the original when looked up by id, as setCategory
	  * needs. The attachments array and the splits list are shared by reference, not duplicated.
	  * Category, transfer, externalId and newlyImported keep their defaults, and the copy starts
	  * unsaved.
	  */
	 public Transaction(Transaction other) {
	        this.amount = other.amount;
	        this.balance = other.balance;
	        this.date = new Date(other.date.getTime());
	        if (other.memo != null)
	            this.memo = new String(other.memo);
	        this.flags = other.flags;
	        if (other.payee != null)
	            this.payee = new String(other.payee);
	        if (other.num != null)
	            this.num = new String(other.num);
	        this.uuid = UUID.fromString(other.uuid.toString());
	        if (other.hmoneyExt != null)
	            this.hmoneyExt = new String(other.hmoneyExt);
	        if (other.attachments != null) {
	            this.attachments = other.attachments;
	        }
	        if (other.splits != null) {
	            this.splits = other.splits;
	        }
	        this.saved = false;
	    }

	 /**
	  * A counterpart that is looked up by the old uuid through getBillById no longer matches after
	  * this call.
	  */
	 public final void regenerateUuid() {
	        uuid = UUID.randomUUID();
	    }
	 
	 @Override
	 public String toString() {
	        StringBuilder result = new StringBuilder();

	        result.append("[" + this.getClass().getSimpleName() + ": date=" + date);
	        result.append(", amount=" + amount);
	        result.append(", memo=" + memo);
	        result.append(", payee=" + payee);
	        result.append(", category=" + category);
	        result.append(", num=" + num);
	        result.append(", uuid=" + uuid);
	        result.append(", hmoneyExt=" + this.hmoneyExt);
	        result.append(", flags=" + flags);
	        if (attachments != null) {
	            // Indexes slots 0 to 5 and stops at the first null, so a non-null array needs six
	            // slots unless a null ends the walk earlier.
	            for (int i = 0; i < 6; i++) {
	                if (attachments[i] == null)
	                    break;
	                result.append(", A" + i + "=" + attachments[i]);
	            }
	        }
	        if (splits != null) {
	            int counter = 0;
	            for (Iterator<OperationRecord> it = splits.iterator(); it.hasNext();) {
	                OperationRecord split = it.next();
	                counter++;
	                result.append(", S" + counter + ".category=" + split.category);
	                result.append(", S" + counter + ".amount=" + split.amount);
	                if ((split.memo != null) && (split.memo.length() > 0)) {
	                    result.append(", S" + counter + ".memo=" + split.memo);
	                }
	                if (split.percent > 0)
	                    result.append(", S" + counter + ".percent=" + split.percent);
	            }
	        }
	        result.append( "]\n");
	        return result.toString();
	    }
	 
	/**
	 * Returns null when there is no attachedDocs extension entry; otherwise it returns the
	 * comma-split names, so 'a.pdf,b.png' gives two entries.
	 */
	public final String[] getAttachedDocs() {
        String docNames;
        if ((docNames = this.getHmoneyValue("attachedDocs")) != null) {
            return docNames.split(",");
        }
        return null;
    }

    /**
     * Appends the name with a comma and does not check for duplicates; the name goes into the
     * extension string, not the attachments array.
     */
    public final void addAttachedDoc(String docName) {
        String docNames;
        if ((docNames = this.getHmoneyValue("attachedDocs")) != null) {
            docNames += "," + docName;
        } else {
            docNames = docName;
        }
        setExtra("attachedDocs", docNames);
    }

    /**
     * Rebuilds the comma list without the entries equal to docName. When every entry matches,
     * newName stays null and setExtra drops the attachedDocs key entirely.
     */
    public final void removeAttachedDoc(String docName) {
        String[] docs = getAttachedDocs();
        if (docs == null)
            return;
        String newName = null;
        for (int i = 0; i < docs.length; i++) {
            if (!docs[i].equals(docName)) {
                if ((newName != null) && (newName.length() >= 2)) {
                    newName += ",";
                } else {
                    newName = "";
                }
                newName += docs[i];
            }
        }
        this.setExtra("attachedDocs", newName);
    }

	  /**
	   * Creates the list lazily, so splits stays null for an operation without splits; writeTo and
	   * toString test for that null.
	   */
	  protected final void addSplit(OperationRecord split) {
	        if (splits == null) {
	            splits = new ArrayList<OperationRecord>();
	        }
	        splits.add(split);
	    }

	  public final String getFormattedAmount() {
	        return MoneyUtils.formatAmount(amount);
	    }

	 public final boolean isNegative() {
	        return (amount < 0);
	    }
	 
	 public final String getFormattedBalance() {
	        return MoneyUtils.formatAmount(balance);
	    }
	 
	 public final long getBalance() {
		 return balance;
	 }
	 public final boolean isBalanceNegative() {
		 return (balance < 0);
	 }

	
	/**
	 * Writes D date, T amount with spaces removed, the optional L, P, M and N lines, U uuid, the
	 * optional H extension, * flags, one A line per attachment, then S, E, $ and % lines per
	 * split, and finally '^'. Empty text fields get no line. parseLine reads the same prefixes
	 * back.
	 */
	public void writeTo(BufferedWriter bufferedWriter) throws IOException {
        // The import marker travels inside the H line, so it has to be set or removed before that
        // line is written.
        if (this.newlyImported) {
            setExtra("newlyImport", "true");
        } else if (hmoneyExt != null) {
            removeExtra("newlyImport");
        }
        bufferedWriter.write("D" + MoneyUtils.dateFormat.format(date) + '\n');
        bufferedWriter.write('T' + MoneyUtils.formatAmount(amount).replace(" ", "") + '\n');
        if ((category != null) && (category.length() > 0)) {
            bufferedWriter.write('L' + category + '\n');
        }
        if ((payee != null) && (payee.length() > 0)) {
            bufferedWriter.write('P' + payee + '\n');
        }
        if ((memo != null) && (memo.length() > 0)) {
            bufferedWriter.write('M' + memo + '\n');
        }
        if ((num != null) && (num.length() > 0)) {
            bufferedWriter.write('N' + num + '\n');
        }
        // The uuid is always written, so reading the record back restores the id that pairs an
        // operation with its transfer counterpart.
        bufferedWriter.write('U' + uuid.toString() + '\n');

        if ((hmoneyExt != null) && (hmoneyExt.length() > 0)) {
            bufferedWriter.write('H' + hmoneyExt + '\n');
        }
        // Flags are always written, even when they are 0.
        bufferedWriter.write('*' + Integer.toString(flags) + '\n');

        if (attachments != null) {
            // Uses the same stop-at-first-null walk over six slots as toString, which matches how
            // parseLine fills slots in order.
            for (int i = 0; i < 6; i++) {
                if (attachments[i] == null) {
                    break;
                }
                bufferedWriter.write('A' + attachments[i] + '\n');
            }
        }
        if (splits != null) {
            for (Iterator<OperationRecord> it = splits.iterator(); it.hasNext();) {
                OperationRecord rec = it.next();
                bufferedWriter.write('S' + rec.category + '\n');
                if ((rec.memo != null) && (rec.memo.length() > 0)) {
                    bufferedWriter.write('E' + rec.memo + '\n');
                }
                // The split amount ($) line is written unless zero and the percent (%) line only
                // when positive; a missing line reads back as 0.
                if (rec.amount != 0) {
                    bufferedWriter.write('$' + MoneyUtils.formatAmount(rec.amount) + '\n');
                }
                if (rec.percent > 0) {
                    bufferedWriter.write('%' + String.valueOf(rec.percent) + '\n');
                }
            }
        }
        bufferedWriter.write("^\n");
        // The transfer is forced to carry this uuid before its record is written, so both records
        // share one id when they are read back.
        if (this.transfer != null) {
            this.transfer.uuid = this.uuid;
            this.transfer.writeTo(bufferedWriter);
        }
        // Only a complete write, including the transfer, reaches this line; an IOException leaves
        // saved as it was.
        saved = true;
		
	}
	
	
	public final Date getDate() {
		return date;
	}

	/**
	 * An equal date returns early without marking the operation unsaved. The new Date is stored by
	 * reference.
	 */
	public final void setDate(Date date) {
        if ((this.date != null) && (this.date.equals(date)))
            return;
		this.date = date;
		this.saved = false;
		syncTransferCounterpart();
	}
	
	/**
	 * When a reconBalance extension entry exists, ' - R=' and that value are appended, with an
	 * empty memo standing in for null: memo 'Rent' with reconBalance '850' gives 'Rent - R=850'.
	 */
	public final String getDisplayMemo() {
        String reconBalance = getHmoneyValue("reconBalance");
        if (reconBalance == null) {
            return memo;
        }
	        return (memo != null ? memo : "") + " - R=" + reconBalance;
    }
	/** @return the memo as stored, without the reconciled balance that getDisplayMemo appends */
	public final String getMemo() {
		return memo;
	}
	public final void setMemo(String memo) {
		// Values equal under MoneyUtils.compareCollated count as unchanged and are not stored.
		if (MoneyUtils.compareCollated(this.memo, memo) == 0)
	        return;
		this.memo = memo;
		this.saved = false;
		syncTransferCounterpart();
	}
	
	 public final Transaction getTransfer() {
	        return transfer;
	    }

	     /**
	      * Stores only the link; fields are not synced here, and writeTo copies this uuid onto the
	      * transfer later.
	      */
	     public final void setTransfer(Transaction transfer) {
	        this.transfer = transfer;
	        this.saved = false;
	    }
	     
	        public final boolean isNewlyImported() {
	            return newlyImported;
	        }

	         public final void setNewlyImported(boolean newlyImported) {
	            this.newlyImported = newlyImported;
	            this.saved = false;
	        }
	         
	            public final boolean isCleared() {
	                if ((flags & 2) > 0) {
	                    return true;
	                }
	                return false;
	            }
	             /**
	              * The same state returns early, so saved is not touched. Cleared, like
	              * reconciled, hidden, locked and voided, is not pushed to the counterpart by its
	              * setter.
	              */
	             public final void setCleared(boolean state) {
	                if (state == ((flags & 2) > 0))
	                    return;

	                if (state)
	                    flags = flags | 2;
	                else
	                    flags = flags & (~2);
	                this.saved = false;
	            }
	             
	                public final boolean isReconciled() {
		                if ((flags & 4) > 0) {
		                    return true;
		                }
		                return false;
		            }
	                
	                /**
	                 * Reconciling snapshots the current balance, formatted, into the reconBalance
	                 * extension that getDisplayMemo shows, and un-reconciling removes it. Calling
	                 * this again with the same state does not refresh the snapshot.
	                 */
	                public final void setReconciled(boolean state) {
	                    if (state == ((flags & 4) > 0))
	                        return;

	                    if (state)
	                        flags = flags | 4;
	                    else
	                        flags = flags & (~4);
	                    saved = false;

	                    if (state) {
	                        setExtra("reconBalance", MoneyUtils.formatAmount(balance));
	                    } else {
	                        removeExtra("reconBalance");
	                    }
	                }

	 public final boolean isVoided() {
		 if((flags & 0x80 ) > 0) {
			 return true;
		 }
		 return false;
	 }
	  /**
	   * Bit 0x80 is one of the bits ClearedComparator scores. Its setter does not sync, but the
	   * next syncTransferCounterpart call copies it along with the rest of the flags.
	   */
	  public final void setVoided(boolean state) {
		    if (state == ((flags & 0x80) > 0))
			      return;
		    
		    if (state)
		    	flags = flags | 0x80;
		    else
		    	flags = flags & ~0x80;
		    this.saved = false;
	 }
	  
	  public final boolean isTagged() {
		  	boolean result = false;
	        if ((flags & 8) > 0)
	            result = true;
	        return result;
	    }

	     /**
	      * Can only set the tag bit; the reading constructor's flags line or a whole-flags copy
	      * during a sync is what would clear it.
	      */
	     public final void setTagged() {
	        if (true == ((flags & 8) > 0))
	            return;

	        flags = flags | 8;
	        this.saved = false;
	        syncTransferCounterpart();
	    }

	     
	        public final boolean isHidden() {
	            if ((flags & 0x20) > 0) {
	                return true;
	            }
	            return false;
	        }
	         public final void setHidden(boolean state) {
	            if (state == ((flags & 0x20) > 0))
	                return;

	            if (state)
	                flags = flags | 0x20;
	            else
	                flags = flags & (~0x20);
	            this.saved = false;
	        }
	         
	            public final boolean isCategoryLocked() {
	                if ((flags & 0x40) > 0) {
	                    return true;
	                }
	                return false;
	            }
	             /**
	              * The debug line is logged before the early return, so it appears even when the
	              * bit is already set.
	              */
	             public final void lockCategory() {
	            	 Log.debug(TAG, "setCategoryOnceSet : true for " + toString());
	                if (true == ((flags & 0x40) > 0))
	                    return;

	                flags = flags | 0x40;
	                this.saved = false;
	                syncTransferCounterpart();
	            }

	             
	                /**
	                 * Bit 0x10 marks an operation as non-standard, so the test is inverted: flags
	                 * 16 gives false.
	                 */
	                public final boolean isStandard() {
	                    if ((flags & 0x10) > 0) {
	                        return false;
	                    }
	                    return true;
	                }
	                 /**
	                  * When an operation turns standard with a category starting with '[' or the
	                  * localized transfer prefix, the category is cleared first and re-applied
	                  * through setCategory after the bit flips. setCategory returns early on an
	                  * unchanged category and builds a counterpart only for standard operations.
	                  */
	                 public final void setStandard(boolean standard, Account account) {
	                    if (((!standard) ? 1 : 0) == ((flags & 0x10) > 0 ? 1 : 0))
	                        return;
	                    String transferName = null;
	                    if (standard && (category != null) && (category.startsWith(Language.getMessage("TransferOperationBaseCategory")) || category.startsWith("["))) {
	                        transferName = category;
	                        category = null;
	                    }
	                    if (true != standard)
	                        flags = flags | 0x10;
	                    else
	                        flags = flags & (~0x10);
	                    if (transferName != null) {
	                        this.setCategory(transferName, account);
	                    }
	                    this.saved = false;
	                    syncTransferCounterpart();
	                }

	                    public final void setLocked(boolean state) {
		                if (state == ((flags & 1) > 0))
			                return;
	
		                if (state)
			                flags = flags | 1;
		                else
			                flags = flags & (~1);

		                this.saved = false;
                    }   
	                            
	    public final String getPayee() {
		        return payee;                    
	        }
	    /**
	     * A value equal under MoneyUtils.compareCollated is ignored, so saved and the counterpart
	     * stay as they were.
	     */
	    public final void setPayee(String payee) {
        	if (MoneyUtils.compareCollated(this.payee, payee) == 0)
	            return;

	        this.payee = payee;
	        this.saved = false;
	        syncTransferCounterpart();
        }
    public String getExternalId() {
		return externalId;
	}

	/**
	 * Unlike the other setters, this neither marks the operation unsaved nor syncs, and writeTo
	 * does not write externalId.
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
     
    
    
        public final String getCategory() {
	        return category;
        }
        /**
         * account's name becomes the counterpart's category, so no counterpart is made when it
         * is null.
         */
        public final void setCategory(String category, Account account) {
        	// The localized no-category label is stored as null.
        	if (category != null && category.equals(Language.getMessage("NoCategory"))) {
	        	category = null;
        	}
	        if (MoneyUtils.compareCollated(this.category, category) == 0)
		        return;

        	// Leaving a bracketed category removes the counterpart that shares this uuid from the
        	// account named between the brackets, so '[Savings]' looks up 'Savings'.
        	if (this.isStandard() && ((this.category != null) && (this.category.startsWith("[")))) {
        		Log.debug(TAG,"setCategory : Transfer detected, operation was=" + this.toString());
	        	String transferCategory = this.category;
	        	Account transferAccount = Account.findAccount(transferCategory.substring(1, transferCategory.length() - 1).trim());
	        	if (transferAccount != null) {
		        	transferAccount.removeBill(transferAccount.getBillById(this.uuid));
		        	transferAccount.getSortedBills();
	        	}
        	}

        	this.category = category;
	        this.saved = false;
	        // A category counts as a transfer when it starts with '[' or with the localized
	        // transfer prefix. In the prefix form the account name is the token after the first
	        // ':', trimmed, so 'X : Savings' names 'Savings'.
	        if (this.isStandard() && (this.category != null)
	        		&& (this.category.startsWith(Language.getMessage("TransferOperationBaseCategory")) || this.category.startsWith("["))) {
		        String transferCategory = null;
		        if (this.category.startsWith("[")) {
		        	transferCategory = category.substring(1, category.length() - 1).trim();
		        }
		        else
		        {
		        	StringTokenizer st = new StringTokenizer(this.category, ":");
		        	st.nextToken();
		        	transferCategory = st.nextToken().trim();
		        }
		        Account transferAccount = Account.findAccount(transferCategory);
		        // Only when the target account exists and account is non-null is the category
		        // normalized to '[name]' and a copy sharing this uuid added there under '[this
		        // account]'. Otherwise the text stays as it was set. syncTransferCounterpart then
		        // finds that copy by uuid and flips its amount, so -5000 here becomes 5000 there.
		        if (transferAccount != null && account != null) {
	        		this.category = "[" + transferCategory + "]";
	        		Transaction counterpart = new Transaction(this);
	        		counterpart.category = "[" + account.name + "]";
	        		transferAccount.addBill(counterpart);
	        		syncTransferCounterpart();
		        }
	        }
        }
                 /**
                  * Only bracketed categories resolve here; a category in the prefix form returns
                  * null.
                  */
                 public final Account getCategoryAccount() {
    	        if (category == null)
    		        return null;
	            if (category.startsWith("[")) {
		            return Account.findAccount(category.substring(1, category.length() - 1).trim());
                }
	            return null;
                }

                 
                // propage les modifications à l'opération liée du compte de transfert
                private void syncTransferCounterpart() {
			            Account transferAccount;
			            // Only a bracketed category links to a counterpart; nothing happens when
			            // the account or the clone with this uuid is not found.
			            if ((category == null) || (!category.startsWith("["))) {
				        return;
				        }
				            transferAccount = Account.findAccount(
					        category.substring(1, category.length() - 1).trim());
			        if (transferAccount == null) {
				            return;
				            }

				            Transaction clone = transferAccount.getBillById(uuid);
			        if (clone == null) {
				            return;
				        }

			                // A null text field here leaves the clone's value in place instead of
			                // clearing it.
			                if (memo != null) {
				                clone.memo = new String(memo);
			        }
				                if (payee != null) {
					                clone.payee = new String(payee);
				            }

				                if (num != null) {
					                clone.num = new String(num);
				        }

				                // The clone keeps its own cleared, reconciled, hidden and locked
				                // bits, and every other bit is copied: flags 0x82 here over clone
				                // flags 4 gives 0x84. Restoring a changed reconciled bit through
				                // setReconciled also rewrites the clone's reconBalance from the
				                // clone's own balance.
				                boolean savFlagCleared = clone.isCleared();
				                boolean savFlagReconciled = clone.isReconciled();
				                boolean savFlagHidden = clone.isHidden();
				                boolean savFlagLocked = (clone.flags & 1) > 0;

				                clone.flags = flags;

				                clone.setCleared(savFlagCleared);
				                clone.setReconciled(savFlagReconciled);
				                clone.setHidden(savFlagHidden);
				                clone.setLocked(savFlagLocked);

				                // The attachments array and the splits list end up shared by
				                // reference between the two operations.
				                clone.attachments = attachments;
				                clone.splits = splits;
							
				                clone.amount = -amount;
						
				                clone.saved = false;
						
				                transferAccount.getSortedBills();
	}
				                
	    public final String getNum() {
		                return num;                
	              }
	    public final void setNum(String num) {
		        if (MoneyUtils.compareCollated(this.num, num) == 0)
			        return;

		        this.num = num;
		        this.saved = false;
		        syncTransferCounterpart();                 
	             }
	    
	    public final String[] getAttachments() {
		        return attachments;                
	        }
	    /**
	     * Stores the array by reference; writeTo and toString read up to six of its slots,
	     * stopping at the first null.
	     */
	    public final void setAttachments(String[] attachments) {
		        this.attachments = attachments;
		        this.saved = false;
		        syncTransferCounterpart();
        }

	    public final List<OperationRecord> getSplits() {
		        return splits;                
	    }
	    public final void setSplits(List<OperationRecord> splits) {
		        this.splits = splits;
		        this.saved = false;
		        syncTransferCounterpart();
    }

			
		     /**
		      * str is the first line of the record, already read. Following lines are parsed until
		      * a '^' line, which is consumed, or the end of the stream, and a pending split is
		      * committed at the end. uuid stays null unless a U line appears, because this
		      * constructor does not generate one.
		      */
		     public Transaction(String str, BufferedReader bufferedReader) throws IOException {
		        parseLine(str);
		        for(; (str = bufferedReader.readLine()) != null && !str.startsWith("^");)
		            parseLine(str);

		        flushPendingSplit();
		    }

		     
		        private void flushPendingSplit() {
		            // A split is committed once it has a category, whatever the sign of its amount; the
		            // E, $ and % lines after its S line fill the same record.
		            if ((pendingSplit != null) && (pendingSplit.category != null)) {
		                this.addSplit(pendingSplit);
		                pendingSplit = null;
		            }
		        }
	
			
		        /**
		         * Dispatches on the first character and ignores unknown prefixes. E, $ and % are
		         * tested outside the else-if chain, but no prefix overlaps another, so each line
		         * fills at most one field.
		         */
		        private void parseLine(String str) {
		            if (str.startsWith("D")) {
		                try {
		                    // When the dateFormat parse throws, the value is parsed with
		                    // MoneyUtils.parseSlashDate instead.
		                    date = MoneyUtils.dateFormat.parse(str.substring(1));
		                } catch (Exception ex) {
		                    date = MoneyUtils.parseSlashDate(str.substring(1), false);
		                }
		            } else if (str.startsWith("T")) {
		                amount = MoneyUtils.parseAmount(str.substring(1));
		            } else if (str.startsWith("M")) {
		                memo = str.substring(1);
		            } else if (str.startsWith("*")) {
		                // A non-numeric flags value throws NumberFormatException out of the
		                // reading constructor.
		                flags = Integer.parseInt(str.substring(1));
		            } else if (str.startsWith("N")) {
		                num = str.substring(1);
		            } else if (str.startsWith("U")) {
		                uuid = UUID.fromString(str.substring(1));
		            } else if (str.startsWith("H")) {
		                this.hmoneyExt = str.substring(1);
		            } else if (str.startsWith("P")) {
		                this.payee = str.substring(1);
		            } else if (str.startsWith("L")) {
		                // The category is registered through Categories.addCategory and stored
		                // under its display name; a null label leaves the category unset.
		                CategoryLabel label = Categories.addCategory(str.substring(1));
		                if (label != null) {
		                    category = label.getDisplayName();
		                }
		            } else if (str.startsWith("A")) {
		                // Each A line fills the first empty slot of six, so a seventh A line is
		                // dropped.
		                if (attachments == null) {
		                    attachments = new String[6];
		                }
		                for (int j = 0; j < 6; j++) {
		                    if (attachments[j] != null) {
		                        continue;
		                    }
		                    attachments[j] = str.substring(1);
		                    break;
		                }
		            } else if (str.startsWith("S")) {
		                // An S line starts a split, so it first commits the pending one.
		                flushPendingSplit();
		                // A pending split without a category was not committed and is reused here,
		                // so its memo, amount or percent carry over: '$500' followed by 'SFood'
		                // gives one Food split of 500.
		                if (pendingSplit == null) {
		                    pendingSplit = new OperationRecord();
		                }
		                CategoryLabel label = Categories.addCategory(str.substring(1));
		                if (label != null) {
		                    pendingSplit.category = label.getDisplayName();
		                }
		            }
		            if (str.startsWith("E")) {
		                if (pendingSplit == null) {
		                    pendingSplit = new OperationRecord();
		                }
		                pendingSplit.memo = str.substring(1);
		            }
		            if (str.startsWith("$")) {
		                if (pendingSplit == null) {
		                    pendingSplit = new OperationRecord();
		                }
		                pendingSplit.amount = MoneyUtils.parseAmount(str.substring(1));
		            }
		            if (str.startsWith("%")) {
		                if (pendingSplit == null) {
		                    pendingSplit = new OperationRecord();
		                }
		                pendingSplit.percent = Float.parseFloat(str.substring(1));
		            }
		        }
			
			
			
			
			 /**
			  * Returns the value of the first item whose key matches among the '|'-separated
			  * items. Tokens are rejoined with '=' so values may contain it: item 'a=b=c' gives
			  * 'b=c' for key a. Items such as 'a=' with no value token are skipped.
			  */
			 public final String getHmoneyValue(String key) {
			        if (this.hmoneyExt == null)
			            return null;
			        StringTokenizer list = new StringTokenizer(hmoneyExt, "|");
			        String value = null;
			        // Tous les éléments de la liste sont visités
			        while (list.hasMoreTokens()) {
			            StringTokenizer item = new StringTokenizer(list.nextToken(), "=");
			            if ((item.countTokens() > 1) && (item.nextToken().equals(key))) {
			                while (item.hasMoreTokens()) {
			                    if (value == null) {
			                        value = item.nextToken();
			                    } else {
			                        value += "=" + item.nextToken();
			                    }
			                }
			                break;
			            }
			        }

			        return value;
			    }
			 
			 /**
			  * contains is only a substring pre-check, so a key that appears inside another key or
			  * value still goes through setExtra, which rebuilds the string and marks the
			  * operation unsaved.
			  */
			 private void removeExtra(String key) {
			        if ((this.hmoneyExt == null) || (!hmoneyExt.contains(key)))
			            return;
			        setExtra(key, null);
			    }

			    /**
			     * Rebuilds the string item by item, replacing key's value or dropping the item
			     * when value is null, and appends key=value when the key is absent. For 'a=1|b=2',
			     * ('a', null) gives 'b=2' and ('c','3') gives 'a=1|b=2|c=3'. Items with no value
			     * are dropped during the rebuild.
			     */
			    public final void setExtra(String key, String value) {
			        if (this.hmoneyExt == null) {
			            if (value != null) {
			                this.hmoneyExt = key + "=" + value;
			                this.saved = false;
			            }
			            return;
			        }
			        String newHm = "";
			        boolean found = false;
			        StringTokenizer list = new StringTokenizer(this.hmoneyExt, "|");
			        // Tous les éléments de la liste sont visités
			        while (list.hasMoreTokens()) {
			            StringTokenizer item = new StringTokenizer(list.nextToken(), "=");
			            if (item.countTokens() > 1) {
			                String subKey = item.nextToken();
			                String subValue = null;
			                while (item.hasMoreTokens()) {
			                    if (subValue == null) {
			                        subValue = item.nextToken();
			                    } else {
			                        subValue += "=" + item.nextToken();
			                    }
			                }
			                if (subKey.equals(key)) {
			                    if (value != null) {
			                        if (newHm.length() >= 2) {
			                            newHm += "|";
			                        } else {
			                            newHm = "";
			                        }
			                        newHm += key + "=" + value;
			                    }
			                    found = true;
			                    continue;
			                }
			                // Each kept item is at least 'k=v', so the length >= 2 test works as a
			                // non-empty check before a separator is added.
			                if (newHm.length() >= 2) {
			                    newHm += "|";
			                } else {
			                    newHm = "";
			                }
			                newHm += subKey + "=" + subValue;
			            }
			        }
			        if (!found) {
			            if (value != null) {
			                newHm += "|" + key + "=" + value;
			            }
			        }
			        // The operation is marked unsaved even when the call changes nothing, and a
			        // result shorter than two characters becomes null.
			        this.saved = false;
			        this.hmoneyExt = newHm.trim();
			        if (this.hmoneyExt.length() < 2) {
			            this.hmoneyExt = null;
			        }
			    }

}
