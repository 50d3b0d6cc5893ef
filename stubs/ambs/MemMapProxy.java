/*
 * Stand-in for MemMapProxy of the Windows-only native MemMapFile library: it listens for
 * MemMapFile.broadcast() made by this program or any other one on this machine, and calls the
 * observer's onDataReady once for each. A daemon thread watches the broadcast counter.
 */
package ambs;

public class MemMapProxy implements Runnable {

    private final MemMapFileObserver observer;

    /** broadcasts already handed on */
    private long seen;

    public MemMapProxy(MemMapFileObserver observer) {
        this.observer = observer;
        seen = MemMapFile.broadcasts();
        Thread listener = new Thread(this, "MemMapProxy");
        listener.setDaemon(true);
        listener.start();
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            for (long count = MemMapFile.broadcasts(); seen < count; seen++) {
                observer.onDataReady();
            }
        }
    }
}
