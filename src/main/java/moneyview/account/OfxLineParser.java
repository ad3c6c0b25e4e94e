/*
 * Reads an OFX statement as plain ISO-8859-1 lines, matching tags at the start of each trimmed
 * line, so values need not be closed on the same line. loadFile records the bank and account ids
 * wherever they appear. On each STMTTRN opening line it hands the same reader to parseTransaction,
 * which consumes lines up to the closing STMTTRN tag and returns one Transaction. Results gather
 * in the instance's own list, which loadFile returns as is, so a second call on one parser appends
 * to the first result.
 */
package moneyview.account;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import moneyview.Log;

public class OfxLineParser
{

   private static final String logTag = OfxLineParser.class.getSimpleName();

   public String bankId = null;

   public String accountId = null;

   private List<Transaction> transactions = new ArrayList<Transaction>();

   public final List<Transaction> loadFile(String pathName)
      throws IOException
   {
      BufferedReader in = null;

      try
      {
         Log.info(logTag, new StringBuilder().append("loadFile(").append(pathName).append(")").toString());

         in = new BufferedReader(new InputStreamReader(new FileInputStream(pathName), "ISO-8859-1"));

         String line;

         while ((line = in.readLine()) != null)
         {

            // Trimming lets indented tags pass the startsWith tests.
            line = line.trim();

            if (line.startsWith("<BANKID>"))
            {
               this.bankId = extractValue("<BANKID>", line);
            }
            if (line.startsWith("<ACCTID>"))
            {
               this.accountId = extractValue("<ACCTID>", line);
            }

            if (line.startsWith("<STMTTRN>"))
            {
               Transaction t = parseTransaction(in);
               // A DTPOSTED value that fails to parse has already become today, so null here means
               // the block had no DTPOSTED line.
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
         // Runs even when reading fails, after the file is closed.
         Categories.sort();
      }

      return this.transactions;
   }

   private static String extractValue(String tagStart, String line)
   {
      // Drops the opening tag and anything from the first "</" on: an amount line closed on the
      // same line gives just "-12.50", and an unclosed NAME line keeps all the text after the tag.
      String s = line.substring(tagStart.length());
      int pos = s.indexOf("</");
      if (pos >= 0)
      {
         s = s.substring(0, pos);
      }

      return s;
   }

   private static Transaction parseTransaction(BufferedReader in) throws IOException
   {
      Transaction r = new Transaction();

      String line;
      while (true)
      {
         line = in.readLine();
         if (line != null)
         {
            line = line.trim();
         }
         // End of file also ends the block, so a truncated last transaction is still returned.
         if ((line == null) || (line.startsWith("</STMTTRN>")))
         {
            break;
         }

         if (line.startsWith("<DTPOSTED>"))
         {
            r.setDate(MoneyUtils.parseCompactDate(extractValue("<DTPOSTED>", line)));
         }
         else if (line.startsWith("<TRNAMT>"))
         {
            // Malformed amount text throws NumberFormatException, which aborts the whole load.
            r.setAmount(MoneyUtils.parseAmount(extractValue("<TRNAMT>", line)));
         }
         else if (line.startsWith("<MEMO>"))
         {
            r.setMemo(extractValue("<MEMO>", line));
         }
         else if (line.startsWith("<CHECKNUM>"))
         {
            r.setNum(extractValue("<CHECKNUM>", line));
         }
         else if (line.startsWith("<REFNUM>"))
         {
            // REFNUM fills the number only if no CHECKNUM came first; a CHECKNUM after it
            // overwrites it.
            if ((r.getNum() == null) || (r.getNum().length() <= 0))
            {
               r.setNum(extractValue("<REFNUM>", line));
            }
         }
         else if (line.startsWith("<NAME>"))
         {
            r.setPayee(extractValue("<NAME>", line));
         }
         else if (line.startsWith("<TRNTYPE>"))
         {
         }
      }
      return r;
   }

}
