/*
 * Shows a summary of all accounts as HTML in a read-only text pane laid over a painted background
 * image. The constructor preloads account-type and trend icons into the HTML document's image
 * cache under pseudo URLs, so img tags using the same strings show those scaled images. refresh
 * rebuilds the whole page with one section per account type, each filled by buildAccountRows. That
 * method adds each subtotal into the shared totalBalance, which refresh resets first and prints
 * last. Account names are links handled by AccountLinkListener, and getTrendImageName picks each
 * account's trend icon from a 30-day projection.
 */
package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.EditorKit;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.AccountGroup;
import moneyview.account.AccountsFuturData;
import moneyview.account.DatedAmount;
import moneyview.account.MoneyUtils;
import moneyview.locale.Language;

public class SummaryHtmlPanel extends JPanel
{
	/**
	 * Also used as the log tag by AccountLinkListener.
	 */
	static final String LOG_TAG = SummaryHtmlPanel.class.getSimpleName();
		
	private MainWindow mainWindow;
	private Image backgroundImage;
	private JTextPane htmlPane;
	/**
	 * These strings are both image cache keys and img src values in the generated HTML, so each
	 * pair must stay identical.
	 */
	private static final String bankUrlStr="http:\\bank.png";	
	private static final String cashUrlStr="http:\\cash.png";
	private static final String ccardUrlStr="http:\\ccard.png";
	private static final String liabUrlStr="http:\\liabilities.png";
	private static final String assetUrlStr="http:\\assets.png";
	
	
	/**
	 * getTrendImageName returns names that, prefixed with http:\ and suffixed with .png, must
	 * equal one of these six strings.
	 */
	private static final String greenUpUrlStr = "http:\\greenup.png";
	private static final String greenEqualUrlStr = "http:\\greenequal.png";
	private static final String greenDownUrlStr = "http:\\greendown.png";
	private static final String redUpUrlStr = "http:\\redup.png";
	private static final String redEqualUrlStr = "http:\\redequal.png";
	private static final String redDownUrlStr = "http:\\reddown.png";
	
	/**
	 * Grand total of shown balances; refresh sets it to zero and each buildAccountRows call adds
	 * its subtotal.
	 */
	long totalBalance=0;

	public SummaryHtmlPanel(MainWindow mainWindow)
	{
		this.mainWindow=mainWindow;
		
		this.backgroundImage = GuiUtil.getImageIcon("bgmoney.png").getImage();
		
		this.setLayout(new BorderLayout(20,20));
		JLabel title = new JLabel("<html><h1>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+Language.getMessage("SummaryHtmlPanel.13")+"<br>" +
		                                  "<font color=\"#D8D8D8\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+
										  Language.getMessage("SummaryHtmlPanel.15")+"</font></h1></html>");
		title.setFont(new Font("Tahoma",Font.BOLD,30));
		title.setForeground(Color.WHITE);
		this.add(title,BorderLayout.NORTH);
				
		htmlPane = new JTextPane();
		// The pane's HTML editor kit is set so setText parses the markup instead of showing it as
		// text.
		EditorKit editorKit = htmlPane.getEditorKitForContentType("text/html");
		htmlPane.setEditable(false);
		htmlPane.setEditorKit(editorKit);
		
		// Link clicks open the named account through the account menu items.
		htmlPane.addHyperlinkListener(new AccountLinkListener());
		
		JScrollPane sp=new JScrollPane(htmlPane,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		this.add(sp, BorderLayout.CENTER);
		
		try
		{						
			// Put images of appropriate type to cache
			// Load them as icons so they are quickly rescaleable (sharper image)
			Dictionary cache = (Dictionary)htmlPane.getDocument().getProperty("imageCache");
			// Swing's HTML image views look up image sources in this document property before
			// loading, so the entries below serve matching URLs without any network access.
			if (cache==null) {
				cache = new Hashtable();
				htmlPane.getDocument().putProperty("imageCache",cache);
			}

			// The image types:
			URL bankUrl = new URL(bankUrlStr);
			URL cashUrl = new URL(cashUrlStr);
			URL ccardUrl = new URL(ccardUrlStr);
			URL liabUrl = new URL(liabUrlStr);
			URL assetUrl = new URL(assetUrlStr);
			// Account-type icons are scaled to 64 by 64 pixels, trend icons below to 24 by 24.
			cache.put(bankUrl,GuiUtil.getAccountTypeIcon("Bank").getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
			cache.put(cashUrl,GuiUtil.getAccountTypeIcon("Cash").getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));		
			cache.put(ccardUrl,GuiUtil.getAccountTypeIcon("CCard").getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));		
			cache.put(liabUrl,GuiUtil.getAccountTypeIcon("Oth L").getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));		
			cache.put(assetUrl,GuiUtil.getAccountTypeIcon("Oth A").getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));		

			// The trend types:		
			URL greenUpUrl = new URL(greenUpUrlStr);
			URL greenEqualUrl = new URL(greenEqualUrlStr);
			URL greenDownUrl = new URL(greenDownUrlStr);
			URL redUpUrl = new URL(redUpUrlStr);
			URL redEqualUrl = new URL(redEqualUrlStr);
			URL redDownUrl = new URL(redDownUrlStr);
		
			cache.put(greenUpUrl,GuiUtil.getImageIcon("greenup.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
			cache.put(greenEqualUrl,GuiUtil.getImageIcon("greenequal.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
			cache.put(greenDownUrl,GuiUtil.getImageIcon("greendown.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
			cache.put(redUpUrl,GuiUtil.getImageIcon("redup.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
			cache.put(redEqualUrl,GuiUtil.getImageIcon("redequal.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
			cache.put(redDownUrl,GuiUtil.getImageIcon("reddown.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
			
		}
		catch (MalformedURLException e)
		{
		  Log.error(LOG_TAG,"SummaryHtmlPanel(): "+e);
		}
	}
		
	/**
	 * Paints only the background image, unscaled, at the top-left corner; the title and scroll
	 * pane are drawn over it as children.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		 // Background image paint
		 g.drawImage(backgroundImage, 0, 0, null);
	}
		
	public final void refresh()
	{
	   // With no accounts, a centered message replaces the page and the method returns early,
	   // after the same validate, repaint and cursor reset as the normal path.
	   if (Account.accounts.size()<=0)
	   {
		  htmlPane.setText("<html><body><center><h1><br><br><br>"+Language.getMessage("SummaryHtmlPanel.29")+"</h1></center></body></html>");
		  validate();
		  repaint();
		  GuiUtil.resetCursor();
		  return;
	   }
	  		
	   StringBuilder text = new StringBuilder();
	   text.append("<html><body bgcolor=\"#666666\"><center><table border='0' font color=\"#494429\" vertical-align:middle>");
	   text.append("<tr><td></td><td></td></tr>");
	   
	   List <String> types = new ArrayList <String> ();
	   
	   String type = "Bank";	   
	   buildAccountRows(type);
	   // Collects distinct account types in order of first appearance, so sections follow the
	   // order of Account.accounts.
	   for (Account a : Account.accounts)
	   {
		   if (!types.contains(a.accountType))
		   {
			   types.add(a.accountType);
		   }
	   }
	   
	    // Reset right before the sections are built, so the grand total equals the sum of the
	    // subtotals added below.
	    totalBalance=0;
	    for (String accType : types)
		{
		    // Each section row starts with the icon for its type, resolved from the preloaded
		    // cache by the shared URL string.
		    text.append("<tr bgcolor=\"#EEEEEE\"><td><img src=\""+ (accType.equals("Bank") ? bankUrlStr : 
		    	                               accType.equals("Cash") ? cashUrlStr :
		    	                               accType.equals("CCard") ? ccardUrlStr :
		       								   accType.equals("Oth L") ? liabUrlStr :
		    	                               accType.equals("Oth A") ? assetUrlStr : null) + "\"></td>");
	        	 
		    text.append("<table border='0' font color=\"#494429\">");                                                           
		    // Appends this type's account rows and subtotal, and adds that subtotal to
		    // totalBalance.
		    text.append(buildAccountRows(accType));	    
		    text.append("</table>");
		}
	   
	   text.append("<tr bgcolor=\"#CCCCCC\"><td></td>");
	   text.append("<table border='0' font color=\"#494429\">");
	     // Printed after all sections, once totalBalance holds every subtotal.
	     text.append("<tr><td width=\"500\"><td align=\"right\" width=\"250\">"+Language.getMessage("SummaryHtmlPanel.40")+"  </td><td align=\"right\" width=\"200\"><b>"+GuiUtil.formatAmountHtml(totalBalance)+"</b></td></tr>");
       text.append("</table>");
	   
	   text.append("</table></center></body></html>");	   
	   htmlPane.setText(text.toString());
	   validate();
	   repaint();
	   GuiUtil.resetCursor();
	}
	
	/**
	 * Builds the rows of all accounts of the given type plus a subtotal row, adds that subtotal to
	 * totalBalance and returns the HTML.
	 */
	private String buildAccountRows(String type)
	{
	    long totalBalanceBank =0;
	    StringBuilder text = new StringBuilder();
	    
	    for (Account a : Account.accounts)
		{
			if (a.accountType.equals(type))
			{				
	          text.append("<tr><td width=\"500\"><b><font size=\"5\"><a href=\"http://showAccount/"+a.name+"\">");
	          text.append(a.name+"</a></font></b></td>");
	 		  int count = a.getBillCount();
	 		  boolean oldReconcile =false;
	 		  // Only Bank, CCard and Cash accounts with at least one bill get the staleness check.
	 		  if (count>0 && ("Bank".equals(a.accountType) || "CCard".equals(a.accountType) || "Cash".equals(a.accountType)))
	 		  {
	 			GregorianCalendar gc =new GregorianCalendar();
	 			gc.add(GregorianCalendar.MONTH, -1);
	 			// The last bill is stale when today minus one month falls after its date; that
	 			// date is then shown in bold.
	 			oldReconcile = a.getBill(a.getBillCount()-1).getDate().before(gc.getTime());
	 		  }
	 		  
	 		  text.append("<td width=\"250\">"+Language.getMessage("SummaryHtmlPanel.49"));
	 		  // With no bills, message SummaryHtmlPanel.50 is shown instead of a date.
	 		  text.append((count>0 ?
	 		                new StringBuilder(oldReconcile ? "<b>" : "").append(MoneyUtils.getShortDateFormat().format(a.getBill(a.getBillCount()-1).getDate())).append(oldReconcile ? "</b>" : "").toString() :
	 				        Language.getMessage("SummaryHtmlPanel.50")));
	 		  
	 	      text.append("<br>");
	 	      
	 	      // Non empty bills count
	 	      int countNonEmpty = a.countNonEmptyBills();
	 	      // A positive count of non-empty bills is shown in yellow; otherwise the total bill
	 	      // count gets a lime background when the last bill is reconciled.
	 	      if (countNonEmpty > 0)
	 	      {
	 	          text.append("<b><FONT style=\"BACKGROUND-COLOR: yellow\">"+Language.getMessage("SummaryHtmlPanel.53")+"</font></b> / "+
	 	                       Language.getMessage("SummaryHtmlPanel.55")+" = "+
	 				           "<b><FONT style=\"BACKGROUND-COLOR: yellow\">"+countNonEmpty+"</font></b>" + " / " +count);
	 	      }
	 	      else
	 	      {	 	    	
	 	    	  text.append(Language.getMessage("SummaryHtmlPanel.53") + " / "+Language.getMessage("SummaryHtmlPanel.55")+" = "+countNonEmpty+" / ");
	 	    	 	    	  
	 	    	// Highlight the bill count when the last bill is reconciled
	 	    	  if (a.getBillCount()>0 && a.getBill(a.getBillCount()-1).isReconciled())
	 	          {
	 	    		text.append("<font style=\"BACKGROUND-COLOR: #"+GuiUtil.colorToHex(UiStyles.lime)+"\">"+count+"</font>");
	 	          }
	 	    	  else
	 	    	  {
	 	    		text.append(count);
	 	    	  }
	 	      }	 	         
	 	      
	 	      // Flagged bills count
	 	      int countFlagged = a.countFlaggedBills();
	 	      // Flagged bills add a coral line only when there is at least one.
	 	      if (countFlagged>0)
	 	      { 	    	  
	 	         text.append("<br><b><FONT style=\"COLOR: #"+GuiUtil.colorToHex(UiStyles.coral)+"\">"+Language.getMessage("SummaryHtmlPanel.54") + " : "+countFlagged+"</font></b>");
	 	      }
	 	      
	 	      text.append("</td>");
	 		  text.append("<td width=\"200\" align=\"right\">");
	 		  // Balance, subtotal and trend icon appear only for accounts that have bills and are
	 		  // flagged showsBalance. Other accounts add nothing to the subtotal.
	 		  if (count!=0 && a.showsBalance)
	 		  {
	 		    text.append("<b>"+GuiUtil.formatAmountHtml(a.balance)+"</b>");
	 		    totalBalanceBank += a.balance;
	
	 		    // A null name, from a failed or empty projection, leaves the icon cell empty.
	 		    String imgChange = getTrendImageName(a);  
	 		    text.append("</td>");		    
	 		  
	 			text.append("<td align=\"right\">");
	 			if (imgChange  != null)
	 			{
	 				// Rebuilds one of the six cached trend URL strings; for example, greenup gives
	 				// http:\greenup.png.
	 				text.append("<img src=\"http:\\"+imgChange+".png\"></td>");
	 			}
	 		  }
	 		  else
	 		  {
	 		      // This branch still emits a second cell, so every row has three cells like the
	 		      // balance branch.
	 		      text.append(Language.getMessage("SummaryHtmlPanel.50"));
	 		      text.append("</td><td>");
	 		  }
	 		  text.append("</td></tr>");
			}
		}
	    
	    // Total
	    text.append("<tr><td></td><td align=\"right\" >"+Language.getMessage("SummaryHtmlPanel.76")+"  </td><td align=\"right\"><b>"+GuiUtil.formatAmountHtml(totalBalanceBank)+"</b></td></tr>");
	    
	    // Subtotals from repeated calls accumulate, so totalBalance must be reset before a full
	    // pass.
	    totalBalance+=totalBalanceBank;
	    
	    return text.toString();
	}
 
   // Trend icon name ("red"/"green" + "down"/"up"/"equal") from the account's 30-day projection;
   // red when any projected amount after the first is negative
   private static String getTrendImageName(Account a)
   {
	  try
	  {
        // Projects this account alone over 30 days; the first and last amounts of the first group
        // are then compared.
        AccountsFuturData futurData = MoneyUtils.buildProjection(new String[]{a.name}, 30);
	    if (futurData != null)
	    {
	      AccountGroup accGroup = futurData.groups.get(0);
	    		    
	      if (accGroup != null)
	      {
	    	  boolean negativeAmount=false;
	    	  List <DatedAmount> amounts = accGroup.members;
	    	  // Starts at index 1, so a negative first amount alone does not make the icon red.
	    	  for (int i=1;i<amounts.size();i++)
	    	  {
	    		  if (amounts.get(i).amount<0)
	    		  {
	    			  negativeAmount=true;
	    			  break;
	    		  }
	    	  }
	    	  String colorStr = negativeAmount ? "red" : "green" ;	    	  
	    	  // More than 10% down
	    	  if (amounts.get(amounts.size()-1).amount < (amounts.get(0).amount <=0 ? amounts.get(0).amount*1.1: amounts.get(0).amount*0.9))
	    	  {
	    		 return colorStr+"down";	    		 
	    	  }
	    	  // More than 10%  up
	    	  if (amounts.get(amounts.size()-1).amount > (amounts.get(0).amount >=0 ? amounts.get(0).amount*1.1: amounts.get(0).amount*0.9))
	    	  {
	    		  // Up when the last amount exceeds the first moved 10% toward positive: 1000
	    		  // gives 1100 and -1000 gives -900. With a first amount of 0, any nonzero last
	    		  // amount is up or down.
	    		  return colorStr+"up";	
	    	  }
	    	  // Within both bounds, for example 950 against 1000, the trend is equal.
	    	  return colorStr+"equal";   
	      }		    
	    }	    
	  }
	  catch (Exception e)
      {
		Log.error(LOG_TAG, e.toString());
  	    e.printStackTrace();
  	    // Any failure, such as an empty amount list, is logged and yields no icon.
  	    return null;
	  }	
	  // Reached when the projection or its first group is null.
	  return null;
   }
}
