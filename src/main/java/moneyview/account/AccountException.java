package moneyview.account;

/**
 * Class for handling account exceptions
 *
 */

public final class AccountException
	extends Exception
{

	/**
	 * Checked exception carrying only a message.
	 */
	public AccountException(String msg)
	{
		super(msg);
	}

}
