/*
 * Calls the menu's refresh() forever, sleeping ten seconds between calls; exceptions are
 * swallowed, so one failure never ends the loop.
 */
package albevel;

final class KeepAliveRunnable
        implements Runnable {
    private final MenuScreen menu;

    KeepAliveRunnable(MenuScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        while (true) {
            try {
                this.menu.refresh();
                Thread.sleep(10000L);
            } catch (Exception ex) {
            }
        }
    }
}
