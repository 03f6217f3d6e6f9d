/*
 * Task contract: executa does the work, and monitora is called periodically while it runs.
 */
package dominio.thread;

public interface JIThread {
    
    int executa();
    
    int monitora();
    
}
