/*
 * Thread whose run calls executa on the JIThread it was given and discards the returned value.
 */
package dominio.thread;

public class JCThread extends Thread {
    
    private JIThread jIThread;
    
    public JCThread(JIThread aThread) {
        setJIThread(aThread);
    }

    @Override
    public void run() {
        getJIThread().executa();
    }

    public JIThread getJIThread() {
        return jIThread;
    }

    public void setJIThread(JIThread jIThread) {
        this.jIThread = jIThread;
    }

}
