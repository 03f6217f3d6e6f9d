/*
 * Polls a JCThread. While that thread is alive, it sleeps intervaloMonitoramento milliseconds
 * (1000 by default) and then calls the task's monitora. Because the liveness check comes before
 * the sleep, monitora can run once more after the task has ended.
 */
package dominio.thread;

public class JCThreadMonitor extends Thread {

    private int intervaloMonitoramento = 1000;
    private JCThread thread;

    public JCThreadMonitor(JCThread aThread) {
        setThread(aThread);
    }

    @Override
    public void run() {

        while (getThread().isAlive()) {

            try {

                // An interrupt ends the sleep early; the stack trace is printed and monitora still
                // runs.
                sleep(getIntervaloMonitoramento());

            } catch (InterruptedException ex) {

                ex.printStackTrace();

            }

            getThread().getJIThread().monitora();

        }

    }

    public int getIntervaloMonitoramento() {
        return intervaloMonitoramento;
    }

    /**
     * A new value applies from the next sleep onward.
     */
    public void setIntervaloMonitoramento(int intervaloMonitoramento) {
        this.intervaloMonitoramento = intervaloMonitoramento;
    }

    public JCThread getThread() {
        return thread;
    }

    public void setThread(JCThread thread) {
        this.thread = thread;
    }

}
