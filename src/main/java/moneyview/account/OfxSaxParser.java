/*
 * Loads an OFX statement written as well-formed XML with a SAX parser that has external entities
 * turned off, using this object as the event handler. startElement opens a fresh text buffer for
 * each element other than STMTTRN, and characters appends to it. endElement copies the text into
 * the bank id, the account id or the Transaction begun at the last STMTTRN start, then drops the
 * buffer. Each finished STMTTRN is dated now if it has no date, marked tagged and non-standard,
 * and added to the list that loadFile returns.
 */
package moneyview.account;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import moneyview.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OfxSaxParser extends DefaultHandler
{

   private static final String logTag = OfxSaxParser.class.getSimpleName();

   public String bankId = null;

   public String accountId = null;

   private List<Transaction> transactions = new ArrayList<Transaction>();

   /**
    * Non-null only between an element's start and its end, or until a child element starts; text
    * outside that window is dropped.
    */
   private StringBuffer textBuffer;

   private Transaction currentTransaction;

   public final List<Transaction> loadFile(String pathName)
      throws IOException, ParserConfigurationException, SAXException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // external entities are not resolved
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser parser = factory.newSAXParser();

         Log.info(logTag, new StringBuilder().append("loadFile(").append(pathName).append(")").toString());

         // The stream is closed whether or not parsing throws; parse errors and the handler's
         // SAXExceptions leave through loadFile.
         try (FileInputStream is = new FileInputStream(pathName))
         {
            parser.parse(is, this);
         }
      }
      finally
      {
         // Runs even when parsing fails.
         Categories.sort();
      }

      return this.transactions;
   }

   @Override
   public void startElement(String nsURI, String lName, String qName, Attributes attrs)
   {

      // Element names are matched by exact, case-sensitive qualified name.
      if (qName.equals("STMTTRN"))
      {
         this.currentTransaction = new Transaction();
         return;
      }

      // A child's start replaces its parent's buffer, so only leaf elements keep their text.
      textBuffer = new StringBuffer();
   }

   @Override
   public void endElement(String namespaceURI, String sName, String qName) throws SAXException
   {

      if (qName.equals("BANKID"))
      {
         this.bankId = this.textBuffer.toString();
         this.textBuffer = null;
      }
      else if (qName.equals("ACCTID"))
      {
         this.accountId = this.textBuffer.toString();
         this.textBuffer = null;
      }

      // This test is not chained to the BANKID and ACCTID tests, but a name can match only one of
      // them.
      if (qName.equals("STMTTRN"))
      {

         if (this.currentTransaction.getDate() == null)
         {
            this.currentTransaction.setDate(new Date());
         }

         this.currentTransaction.setTagged();
         this.currentTransaction.setStandard(false, null);
         this.transactions.add(this.currentTransaction);

         textBuffer = null;
         return;
      }

      if (qName.equals("DTPOSTED"))
      {
         // A date failure is swallowed: the date stays unset and the transaction is dated now.
         try
         {
            this.currentTransaction.setDate(MoneyUtils.parseCompactDate(this.textBuffer.toString()));
         }
         catch (Exception e)
         {
            /** ignored. */
         }
         textBuffer = null;
         return;
      }
      if (qName.equals("TRNAMT"))
      {
         try
         {
            this.currentTransaction.setAmount(MoneyUtils.parseAmount(this.textBuffer.toString()));
         }
         catch (Exception e)
         {
            // A malformed amount aborts the load, as it does in the line parser.
            throw new SAXException("Bad amount: " + this.textBuffer, e);
         }
         textBuffer = null;

         return;
      }
      if (qName.equals("MEMO"))
      {
         this.currentTransaction.setMemo(this.textBuffer.toString());
         textBuffer = null;
        
      }
      else if (qName.equals("CHECKNUM"))
      {
         this.currentTransaction.setNum(this.textBuffer.toString());
         textBuffer = null;
      }
      else if (qName.equals("REFNUM"))
      {
         // REFNUM fills the number only if no CHECKNUM came first; a later CHECKNUM overwrites it.
         if ((this.currentTransaction.getNum() == null) || (this.currentTransaction.getNum().length() <= 0))
         {
            this.currentTransaction.setNum(this.textBuffer.toString());
         }
         textBuffer = null;
      }
      else if (qName.equals("NAME"))
      {
         this.currentTransaction.setPayee(this.textBuffer.toString());
         textBuffer = null;
      }

      if (qName.equals("TRNTYPE"))
      {
      }
   }

   @Override
   public void characters(char[] buf, int offset, int len)
   {
      // A parser may deliver one element's text over several calls, hence appending.
      String s = new String(buf, offset, len);
      if (textBuffer != null)
      {
         textBuffer.append(s);
      }
   }

   @Override
   public void startDocument()
   {
      Log.debug(logTag, "startDocument()");
   }

   @Override
   public void endDocument()
   {
      Log.debug(logTag, "endDocument()");
   }

}
