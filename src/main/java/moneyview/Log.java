package moneyview;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Log messages can be sent to the console depending on the severity
 *
 */
public class Log {
	/**
	 * Severities rise with the number; write() compares them numerically, so this order must hold.
	 */
	public final static int VERBOSE=0;
	public final static int DEBUG=1;
	public final static int INFO=2;
	public final static int WARN=3;
	public final static int ERROR=4;

	private final static String tag=Log.class.getSimpleName();
	private final static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");

	/**
	 * Package-visible; stays INFO until setWarnLevel() is called.
	 */
	static int level=INFO;
	
	/** Set the log level to WARN: messages with a lower severity are omitted */
	public static void setWarnLevel() {
		level=WARN;

		// Falls back to "unknown level" when level matches no constant.
		String levelName="unknown level";
		switch (level) {
			case VERBOSE: levelName="VERBOSE"; break;
			case DEBUG: levelName="DEBUG"; break;
			case INFO: levelName="INFO"; break; 
			case WARN: levelName="WARN"; break; 
			case ERROR: levelName="ERROR"; break;
		}
		write(INFO, tag, "setLevel: new log level="+levelName);
	}

	/** Log a message for debugging purpose
	 * @param logTag id of the module issuing the log
	 * @param message text message
	 */
	public static void verbose(String logTag, String message)
	{
		write(VERBOSE, logTag, message);
	}

	/** Log a message for debugging purpose
	 * @param logTag id of the module issuing the log
	 * @param message text message
	 */
	public static void debug(String logTag, String message)
	{
		write(DEBUG, logTag, message);
	}

	/** Log an arbitrary message that can be interesting to read
	 * @param logTag id of the module issuing the log
	 * @param message text message
	 */
	public static void info(String logTag, String message)
	{
		write(INFO, logTag, message);
	}

	/** Log an error that does not prevent the app from working
	 * @param logTag id of the module issuing the log
	 * @param message text message
	 */
	public static void warn(String logTag, String message)
	{
		write(WARN, logTag, message);
	}

	/** Log an error
	 * @param logTag id of the module issuing the log
	 * @param message text message
	 */
	public static void error(String logTag, String message)
	{
		write(ERROR, logTag, message);
	}

	/** Format a log before printing it
	 * @param severity target error log level
	 * @param logTag id of the module issuing the log
	 * @param message text message
	 */
	private static void write(int severity, String logTag, String message)
	{
		// Drops only lower severities: with level WARN (3), INFO (2) is skipped while WARN and
		// ERROR print.
		if (level>severity) return;

		String sevLabel="unknown level";
		switch (severity) {
			// Each label is nine characters wide so the tags line up in the console.
			case VERBOSE: sevLabel="verbose- "; break;
			case DEBUG: sevLabel="Debug--- "; break;
			case INFO: sevLabel="INFO---- "; break; 
			case WARN: sevLabel="! WARN-- "; break; 
			case ERROR: sevLabel="***ERR** ";
		}
		// Every severity, errors included, goes to standard output.
		System.out.println(dateFormat.format(new Date())+" "+sevLabel+logTag+": "+message);
	}
}
