/*
 * Runs a JIThread task on a new thread and starts a second thread that calls the task's monitora
 * while the first is alive.
 */
package dominio.thread;

public class CtrlThread {

    private JCThread executaThread;
    private JCThreadMonitor monitorThread;

    /**
     * Each call replaces both stored threads and returns 1.
     */
    public int executa(JIThread aThread) {

        executaThread = new JCThread(aThread);
        monitorThread = new JCThreadMonitor(executaThread);

        getExecutaThread().start();
        getMonitorThread().start();

        return 1;

    }

    public JCThreadMonitor getMonitorThread() {
        return monitorThread;
    }

    public JCThread getExecutaThread() {
        return executaThread;
    }

}
