package moneyview.gui;

final class WorkerThread extends Thread {
	@Override
	public final void run() {
		// Runs HomePanel.updateGraph on this thread with the stored URL string.
		HomePanel.updateGraph(updater, urlStr);
	}

	final HomePanel			updater;
	private final String	urlStr;

	WorkerThread(final HomePanel owner, final String aUrlStr) {
		super();
		updater = owner;
		urlStr = aUrlStr;
	}
}
