package moneyview.gui;

final class WorkerThread extends Thread {
	@Override
	public final void run() {
		// Runs Updater.updateWithURL on this thread with the stored URL string.
		updater.updateWithURL(urlStr);
	}

	final Updater			updater;
	private final String	urlStr;

	WorkerThread(final Updater owner, final String aUrlStr) {
		super();
		updater = owner;
		urlStr = aUrlStr;
	}
}
