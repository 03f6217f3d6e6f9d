/*
 * Wraps a native compression library, loaded through JNA, in static helpers that return true when
 * a call reports success. The library keeps its own state between calls: a queued file list, a
 * password, a compression method and directory flags. CriaLib must run first. To compress, files
 * are queued with adicionarArquivosCompactacao and then compactar is called. Both compactar and
 * descompactar set the method and password, run the native operation, then reset the method to
 * deflate and clear the queued list, so the next call starts from the same defaults.
 */
package dominio.utilitarios.jna;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.File;

public class UtilCompactacao {
	
    /**
     * Native calls return an int code, and only 1 counts as success; any other value makes the
     * public methods return false.
     */
    public static final int SUCESSO = 1;
        
    /**
     * These codes are passed unchanged to set_compression_method, and DEFLATE is the value
     * restored after each operation.
     */
    public static final int METODO_COMPRESSAO_DEFLATE = 0;
    public static final int METODO_COMPRESSAO_DEFLATE64 = 1; 
    public static final int METODO_COMPRESSAO_PPMD = 2;
    public static final int METODO_COMPRESSAO_LZMA = 3;
        
    /**
     * The handle is null until CriaLib runs, and every helper dereferences it, so calling any of
     * them first throws NullPointerException.
     */
    private static Compacta_bricolsoft iLibCompactaBricolsoft;
    
    /**
     * Joins the directory and the DLL file name with a backslash, so the directory is expected
     * without a trailing separator.
     */
    public static void CriaLib(String asCaminhoDLL) {
        iLibCompactaBricolsoft = Native.load(asCaminhoDLL + "\\" + "compacta_bricolsoft.dll", Compacta_bricolsoft.class);
    }
        
    private static int addArquivos( String asArquivo ) {
        return iLibCompactaBricolsoft.Add_Arquivos(asArquivo);
    }
    
    private static int removerArquivos( String asArquivo ) {
        return iLibCompactaBricolsoft.Remove_Arquivos(asArquivo);
    }
    
    private static int compactarArquivo( String asZip ) { 
        return iLibCompactaBricolsoft.Compactar(asZip);
    }
    
    private static int descompactarArquivo( String asZip, String asDiretorioSaida) {
        return iLibCompactaBricolsoft.Descompactar(asZip, asDiretorioSaida);
    }

    private static void setSenha( String asSenha) {
        iLibCompactaBricolsoft.setSenha(asSenha);
    }

    private static void setMetodoCompressao( int aiMetodoCompressao) {
        iLibCompactaBricolsoft.set_compression_method(aiMetodoCompressao);
    }
    
    private static void limpaListaArquivos() {
        iLibCompactaBricolsoft.LimpaListaArquivos();
    }
    
    private static void setManterDiretorio(boolean abManterDiretorios) {
        iLibCompactaBricolsoft.set_manter_diretorios(abManterDiretorios);
    }
    
    private static void setManterDiretorioZip(boolean abManterDiretorios) {
        iLibCompactaBricolsoft.set_manter_diretorios_zip(abManterDiretorios);
    }
        
    /**
     * JNA stops serving a callback once its Java object is garbage collected, so the caller must
     * keep a reference for as long as the library may call it.
     */
    public static void setFuncaoCallBack( Compacta_bricolsoft.FuncaoCallbackCompacta aCallback) {        
        iLibCompactaBricolsoft.setFuncaoCallBack(aCallback);
    }
    
    /**
     * A path that does not exist on disk returns false without reaching the library, so it is
     * never queued.
     */
    public static Boolean adicionarArquivosCompactacao(String asArquivo) {
        Boolean lbRetorno = false;
        
        File lArquivo = new File(asArquivo);
        if(lArquivo.exists()) {
            lbRetorno = (addArquivos(asArquivo) == SUCESSO);
        }
        return lbRetorno;
    }
    
    /**
     * The password is the only setting not reset afterwards, which is why it is set on every call.
     * The list is cleared even though extraction does not use queued files.
     */
    public static Boolean descompactar(String asZip, String asDiretorioSaida, int aiMetodoCompressao, String asSenha) {
        Boolean lbRetorno = false;
        
        setMetodoCompressao(aiMetodoCompressao);
        
        // Sempre, para que uma senha vazia não deixe valendo a da chamada anterior
        setSenha(asSenha);          
                
        setManterDiretorio(false);
        lbRetorno = (descompactarArquivo(asZip, asDiretorioSaida) == SUCESSO);
        
        setMetodoCompressao(METODO_COMPRESSAO_DEFLATE);
        limpaListaArquivos();
        
        return lbRetorno;
    }
    
    /**
     * Compresses every file queued since the last clear into asArquivoSaida. If an exception is
     * caught, the result reached so far is returned, so a failure before the native call yields
     * false and leaves the list uncleared.
     */
    public static Boolean compactar(String asArquivoSaida, int aiMetodoCompressao, String asSenha) {        
        Boolean lbRetorno = false;
        
        try {
            setMetodoCompressao(aiMetodoCompressao);
            // Sempre, para que uma senha vazia não deixe valendo a da chamada anterior
            setSenha(asSenha);                
            
            setManterDiretorioZip(false);
            lbRetorno = (compactarArquivo(asArquivoSaida) == SUCESSO);
            
            setMetodoCompressao(METODO_COMPRESSAO_DEFLATE);
            limpaListaArquivos();
            
            return lbRetorno;
        }
        catch (Exception ex) {}        
        
        return lbRetorno;
    }
    
    /**
     * JNA maps each method to the exported function of the same name, so these names and parameter
     * types must match the DLL exactly.
     */
    public interface Compacta_bricolsoft
            extends Library {
  
        public interface FuncaoCallbackCompacta extends Callback {
            /**
             * Receives the name of the file being processed and its progress as a short.
             */
            void invoke(String asArquivo, short aiProgresso);
        }

        public int Add_Arquivos(String asArquivo);
        public int Remove_Arquivos(String asArquivo);

        public int Compactar(String asZip);
        public int Descompactar(String asZip, String asDiretorioSaida);

        public void setSenha(String asSenha);
        public void set_compression_method(int aiMetodoCompressao);

        public void set_manter_diretorios(boolean abManterDiretorios);
        public void set_manter_diretorios_zip(boolean abManterDiretorios);

        public void LimpaListaArquivos();

        public void setFuncaoCallBack(FuncaoCallbackCompacta aCallback);

    }  
}
