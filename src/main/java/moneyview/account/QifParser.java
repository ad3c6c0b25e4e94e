/*
 * Reads a QIF file as ISO-8859-1 records, each ended by a line starting with "^", and turns each
 * record into a Transaction whose fields are set by the first character of its lines. loadFile
 * passes each record's first line to parseRecord, which reads on from the same reader up to the
 * next "^" and hands every line to parseLine. A split's category, memo, amount and percent gather
 * in pendingSplit until flushSplit commits it. Header lines starting with "!" check the file type
 * and belong to the record that follows them, so the type line and the first transaction form one
 * record.
 */
package moneyview.account;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import moneyview.Log;

public class QifParser
{
   private static final String logTag = QifParser.class.getSimpleName();

   /**
    * Accumulates across calls on one instance; loadFile returns this list itself.
    */
   private List<Transaction> transactions = new ArrayList<Transaction>();

   /**
    * dayFirst picks the field order for D lines. imported enables L (category) lines, which are
    * otherwise not recognised.
    */
   public final List<Transaction> loadFile(String pathName, boolean dayFirst, boolean imported)
      throws IOException, AccountException
   {
      BufferedReader in = null;
      try
      {
         Log.info(logTag, new StringBuilder().append("loadFile(").append(pathName).append(", ").append(dayFirst).append(")").toString());

         in = new BufferedReader(new InputStreamReader(new FileInputStream(pathName), "ISO-8859-1"));

         String line;
         while ((line = in.readLine()) != null)
         {
            // parseRecord consumes the following lines as well, so each pass of this loop handles
            // a whole record.
            Transaction t = parseRecord(line, in, dayFirst, imported);

            if (t != null)
            {
               // A record with no P line takes its payee from the display memo, when there is one.
               if ((t.getPayee() == null) && (t.getDisplayMemo() != null))
               {
                  t.setPayee(t.getDisplayMemo());
               }
               if (t.getDate() == null)
               {
                  t.setDate(new Date());
               }
               t.setTagged();
               t.setStandard(false, null);
               this.transactions.add(t);
            }
         }
      }
      finally
      {
         if (in != null)
            in.close();
         // Runs even when parsing fails, after the file is closed.
         Categories.sort();
      }

      return this.transactions;
   }

   /**
    * A split is committed once it has a category, whatever the sign of its amount.
    */
   private static void flushSplit(Transaction r)
   {
      if ((r.pendingSplit != null) && (r.pendingSplit.category != null))
      {
         r.addSplit(r.pendingSplit);
         r.pendingSplit = null;
      }
   }

   private static Transaction parseRecord(String line, BufferedReader in, boolean dayFirst, boolean imported)
      throws IOException
   {
      Transaction r = new Transaction();

      boolean found = false;
      // The non-short-circuit |= makes every line get parsed even after one has been recognised.
      found |= parseLine(r, line, dayFirst, imported);

      // The "^" line is read here and discarded; end of file also ends the record.
      while (((line = in.readLine()) != null) && (!line.startsWith("^")))
      {
         found |= parseLine(r, line, dayFirst, imported);
      }

      // Commits the last split, which no later S line would flush.
      flushSplit(r);

      // Null when no line up to "^" or end of file was recognised, such as trailing blank lines;
      // loadFile drops such records.
      if (!found)
      {
         return null;
      }

      return r;
   }

   /**
    * Returns true when the line was recognised. Checked exceptions, including rejected account
    * types, leave through loadFile unchecked.
    */
   private static boolean parseLine(Transaction r, String line, boolean dayFirst, boolean imported)
   {
      try
      {
         if (line.startsWith("!"))
         {
            // "!Type:Bank" splits on ':' into the entity and the type name; the type name keeps
            // its inner space, as in "Oth A".
            StringTokenizer tok = new StringTokenizer(line, ":");
            if (tok.hasMoreTokens())
            {
               String entity = tok.nextToken();

               if (entity.equalsIgnoreCase("!Type"))
               {
                  if (tok.hasMoreTokens())
                  {
                     String typeName = tok.nextToken();
                     // The five names here are accepted with no effect, as is any name not tested
                     // at all; only the names in the next two branches stop the load.
                     if ((typeName.equalsIgnoreCase("Cash")) || (typeName.equalsIgnoreCase("Bank")) || (typeName.equalsIgnoreCase("CCard")) || (typeName.equalsIgnoreCase("Oth A")) || (typeName.equalsIgnoreCase("Oth L")))
                     {
                        ;
                     }
                     else if ((typeName.equalsIgnoreCase("Invst")) || (typeName.equalsIgnoreCase("Cat")) || (typeName.equalsIgnoreCase("Class")) || (typeName.equalsIgnoreCase("Memorized")))
                     {
                        throw new Exception("Account type is not handled by application: " + typeName);
                     }
                     else if (typeName.equalsIgnoreCase("Invoice"))
                     {
                        throw new Exception("Account type is not handled by application (Quicken for Business only): " + typeName);
                     }
                  }
               }
               else if (entity.equalsIgnoreCase("!Account"))
               {
                  throw new Exception("Cannot process '!Account' type QIF file");
               }
            }

            // Any other line starting with "!" is recognised and otherwise ignored.
            return true;
         }

         if (line.startsWith("D"))
         {
            // D, T, M, N and P lines carry their value after the one-letter code; for example
            // "T-1,234.56" sets the amount to -123456.
            r.setDate(MoneyUtils.parseSlashDate(line.substring(1), dayFirst));
            return true;
         }
         if (line.startsWith("T"))
         {
            r.setAmount(MoneyUtils.parseAmount(line.substring(1)));
            return true;
         }
         if (line.startsWith("M"))
         {
            r.setMemo(line.substring(1));
            return true;
         }
         if ((line.startsWith("*")) || (line.startsWith("C")) || (line.startsWith("R")) || (line.startsWith("X")))
         {
            // The flags come from anywhere in the line: "C" or "*" sets cleared, "R" or "X" sets
            // reconciled, so "CX" sets both.
            if ((line.contains("C")) || (line.contains("*")))
            {
               r.setCleared(true);
            }
            if ((line.contains("R")) || (line.contains("X")))
            {
               r.setReconciled(true);
            }
            return true;
         }
         if (line.startsWith("N"))
         {
            r.setNum(line.substring(1));
            return true;
         }
         if (line.startsWith("P"))
         {
            r.setPayee(line.substring(1));
            return true;
         }
         // Without imported, an L line matches none of the later tests and returns false.
         if ((line.startsWith("L")) && (imported))
         {
            CategoryLabel cl = Categories.addCategory(line.substring(1));
            if (cl != null)
            {
               r.category = cl.getDisplayName();
            }

            return true;
         }
         if (line.startsWith("A"))
         {
            if (r.attachments == null)
            {
               // Up to six attachments are kept in order; a seventh A line finds no free slot and
               // is dropped, though it still counts as recognised.
               r.attachments = new String[6];
            }
            for (int i = 0; i < 6; i++)
            {
               if (r.attachments[i] != null)
               {
                  continue;
               }
               r.attachments[i] = line.substring(1);
               break;
            }
            return true;
         }
         if (line.startsWith("F"))
         {
            r.setLocked(true);
            return true;
         }
         if (line.startsWith("S"))
         {
            // An S line starts a split, so it first commits the pending one; the E, $ and %
            // lines after it fill the same split.
            flushSplit(r);

            // After the flush pendingSplit is null, unless the old split still lacked a category;
            // that split is then reused, keeping its earlier memo and amount and taking this
            // category.
            if (r.pendingSplit == null)
            {
               r.pendingSplit = new OperationRecord();
            }

            // If addCategory returns null the split stays uncategorised, so the next flush will
            // not commit it.
            CategoryLabel p = Categories.addCategory(line.substring(1));
            if (p != null)
            {
               r.pendingSplit.category = p.getDisplayName();
            }

            return true;
         }
         if (line.startsWith("E"))
         {
            // An E, $ or % line that comes before any S line starts a split of its own.
            if (r.pendingSplit == null)
            {
               r.pendingSplit = new OperationRecord();
            }
            r.pendingSplit.memo = line.substring(1);
            return true;
         }
         if (line.startsWith("$"))
         {
            if (r.pendingSplit == null)
            {
               r.pendingSplit = new OperationRecord();
            }
            // Split amounts use the same hundredths scale as T lines.
            r.pendingSplit.amount = MoneyUtils.parseAmount(line.substring(1));
            return true;
         }
         if (line.startsWith("%"))
         {
            if (r.pendingSplit == null)
            {
               r.pendingSplit = new OperationRecord();
            }
            r.pendingSplit.percent = Float.parseFloat(line.substring(1));
            return true;
         }

         return false;
      }
      catch (Throwable e)
      {
         // An AccountException from parseSlashDate also passes through here as thrown, which is
         // why loadFile declares it.
         throw rethrowUnchecked(e);
      }
   }

   // rethrows any exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
   {
      // The cast has no effect at run time, so the throwable is thrown as it was; the return type
      // lets the caller end its catch block with throw.
      throw (T) thrown;
   }
}
