/*
 * Callback that an implementer supplies to be told that data is ready.
 */
package ambs;

public interface MemMapFileObserver {
     public void onDataReady();
}
