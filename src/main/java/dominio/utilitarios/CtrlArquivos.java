/*
 * Writes byte or text buffers to files and reads text files line by line. All the gravar overloads
 * end in the byte-array version, which returns 1 on success and -1 on an I/O failure; the short
 * forms always append. Reading keeps state: abrir stores a BufferedReader in leitor, and lerLinha
 * and fechar work on that same reader, so they need a successful abrir first.
 */
package dominio.utilitarios;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CtrlArquivos {
    
    private BufferedReader leitor;

    public int gravar(String asArquivo, byte[] buffer, boolean abAppend){
        FileOutputStream lGravaDados = null;

        try {
            // The boolean picks append (true) or truncate (false); a missing file is created.
            lGravaDados = new FileOutputStream(new File(asArquivo),abAppend);
            lGravaDados.write(buffer);
        } catch (IOException e) {
            System.out.println("Erro gravando arquivo: " + asArquivo);
            e.printStackTrace();
            return -1;
        } finally {
            // The stream stays null when the constructor failed, so only an opened stream is
            // closed; a close failure is logged but does not change the result.
            if (lGravaDados!=null){
                try {
                    lGravaDados.close();
                } catch (IOException ex) {
                    Logger.getLogger(CtrlArquivos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return 1;
    }

    public int gravar(String asArquivo, String buffer, boolean abAppend){
        // getBytes() uses the platform default charset, so the bytes written depend on the machine
        // running the code.
        return gravar(asArquivo, buffer.getBytes(),abAppend);
    }
    
    public int gravar(String asArquivo, String buffer){
        return gravar(asArquivo, buffer,true);
    }

    public int gravar(String asArquivo, byte[] buffer){
        return gravar(asArquivo, buffer,true);
    }

    public int abrir (String asArquivo){

        File file = new File(asArquivo);
        FileReader reader = null;

        try {
            reader = new FileReader(file);
        } catch (FileNotFoundException ex){
            // On failure the earlier reader, if any, stays in leitor.
            return -1;
        }

        // A new reader replaces any earlier one without closing it.
        this.setLeitor(new BufferedReader(reader));

        return 1;

    }

    public String lerLinha(){

        try {
            // Gives null once the end of the file is reached, and also after a read error.
            return this.getLeitor().readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
           
    }

    public int fechar(){
        
        try {
            this.getLeitor().close();
            return 1;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }

    }

    public boolean existe(String asArquivo){
        File lFile = new File(asArquivo);
        return lFile.exists();
    }

    public BufferedReader getLeitor() {
        return leitor;
    }

    public void setLeitor(BufferedReader leitor) {
        this.leitor = leitor;
    }
    
}
