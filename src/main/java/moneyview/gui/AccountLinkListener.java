/*
 * Reacts only to activated hyperlinks. It splits the link URL on slashes and takes the token after
 * "showAccount" as an account name. It then clicks each account menu item whose text equals that
 * name, so opening the account goes through the same path as the menu.
 */
package moneyview.gui;

import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import moneyview.Log;

/**
 * Opens the account named in an activated "showAccount" link of the summary page.
 */
final class AccountLinkListener implements HyperlinkListener
{
  @Override
  public final void hyperlinkUpdate(HyperlinkEvent event)
  {
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      try
  	{
    	StringBuilder sb = new StringBuilder();
    	sb.append(event.getURL());
    	StringTokenizer st = new StringTokenizer(sb.toString(),"/");
	  
        while(st.hasMoreTokens())
        {
	    	String token = st.nextToken();		
	    	if (token.equals("showAccount"))
	    	{
	    		// If "showAccount" is the last token, this call throws and the catch below logs
	    		// it.
	    		String accountName = st.nextToken();		    		
	    		for (JMenuItem mi : MainWindow.accountMenuItems)
	    		{
	    			if (mi.getText().equals(accountName))
	    			{
	    	    		mi.doClick();
	    			}		    			
	    		}
	    	}			    	
        }
  	}
  	catch (Exception e)
  	{
  		Log.error(SummaryHtmlPanel.LOG_TAG, "HTMLListener.hyperlinkUpdate: "+e);
  	    e.printStackTrace();
  	}
    }
  }	
}
